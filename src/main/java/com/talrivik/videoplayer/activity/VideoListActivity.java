/*
 * Receives a list of videos through the intent and shows it in a vertical RecyclerView whose rows
 * come from VideoListAdapter, so each row can store its video as a favorite through
 * SessionManager. The favorites menu item reads the stored favorites and opens
 * FavoriteVideoListActivity with them under the same "videoList" extra key that this screen reads.
 */
package com.talrivik.videoplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.talrivik.videoplayer.DTO.Videos;
import com.talrivik.videoplayer.R;
import com.talrivik.videoplayer.adapter.VideoListAdapter;
import com.talrivik.videoplayer.utils.SessionManager;

import java.util.ArrayList;

/**
 * Shows the "videoList" extra that the splash hands on, a row each.
 */
public class VideoListActivity extends AppCompatActivity {
    private ArrayList<Videos> videoses;
    private RecyclerView recycle_vw;
    private RecyclerView.LayoutManager llm;
    SessionManager sessionManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fav_video_list);

        init();
    }

    private void init() {
        sessionManager = new SessionManager(this);
        // An empty list is the default, so the adapter gets a list even when the extra is absent
        // and the screen then shows no rows.
        videoses = new ArrayList<>();

        if (getIntent().hasExtra("videoList")) {
            videoses = getIntent().getParcelableArrayListExtra("videoList");
        }
        // The activity is passed as the adapter's context; the row buttons use it to build a
        // SessionManager and to show toasts.
        VideoListAdapter adapter = new VideoListAdapter(VideoListActivity.this, videoses);

        recycle_vw = (RecyclerView) findViewById(R.id.recycle_vw);
        llm = new LinearLayoutManager(getApplicationContext());
        recycle_vw.setLayoutManager(llm);
        recycle_vw.setAdapter(adapter);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_video_list, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Favorites are read at click time, so videos starred on this screen just before are
        // included.
        if (item.getItemId() == R.id.menu_favorite) {
            Intent i = new Intent(VideoListActivity.this, FavoriteVideoListActivity.class);
            i.putExtra("videoList", sessionManager.getFavVideoList());
            startActivity(i);
            return true;
        }
        // Any other item, such as home, goes to the superclass handling.
        return super.onOptionsItemSelected(item);
    }
}
