/*
 * Shows a list of Videos in a two-column grid and lets the user search the saved favourites. init
 * builds the list from the "videoList" intent extra. When the intent carries ACTION_SEARCH, it
 * also adds the SessionManager favourites whose names match the query, then hands the result to
 * FavVideoAdapter. The menu's SearchView is tied to this activity's searchable configuration, so a
 * submitted query arrives as such an intent.
 */
package com.talrivik.videoplayer.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import com.talrivik.videoplayer.DTO.Videos;
import com.talrivik.videoplayer.R;
import com.talrivik.videoplayer.adapter.FavVideoAdapter;
import com.talrivik.videoplayer.utils.SessionManager;

import java.util.ArrayList;

public class FavoriteVideoListActivity extends AppCompatActivity {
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
        getSupportActionBar().setTitle("Favorite Videos");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Starts empty so the search branch below has a list to add to when no extra is passed.
        videoses = new ArrayList<>();

        if (getIntent().hasExtra("videoList")) {
            // When present, this list replaces the empty one, and any search matches are then
            // appended after its items.
            videoses = getIntent().getParcelableArrayListExtra("videoList");
        }
        // A query submitted in the SearchView comes back here; the stored favourites are searched.
        if (Intent.ACTION_SEARCH.equals(getIntent().getAction())) {
            sessionManager = new SessionManager(this);
            // Matching is case-insensitive on both sides: query "Cat" becomes "cat" and matches a
            // favourite named "My_Cat.mp4", lowercased to "my_cat.mp4".
            String query = getIntent().getStringExtra(SearchManager.QUERY).toLowerCase();
            for (Videos videos : sessionManager.getFavVideoList()) {
                if (videos.getDisplay_name().toLowerCase().contains(query)) {
                    videoses.add(videos);
                }
            }
        }
        FavVideoAdapter adapter = new FavVideoAdapter(FavoriteVideoListActivity.this, videoses);

        recycle_vw = (RecyclerView) findViewById(R.id.recycle_vw);
        // Two columns per row, so items fill the grid left to right, then down.
        llm = new GridLayoutManager(getApplicationContext(), 2);
        recycle_vw.setLayoutManager(llm);
        recycle_vw.setAdapter(adapter);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Configure the search info
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchMenuItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        // Binds the SearchView to this component's searchable configuration, which routes a
        // submitted query back as an ACTION_SEARCH intent.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;
        switch (item.getItemId()) {

            // The Up button closes this screen
            case android.R.id.home:
                finish();
                retValue = true;
                break;
            default:
                // Items other than Up fall through to the parent's handling, whose result is
                // returned.
                retValue = super.onOptionsItemSelected(item);
        }
        return retValue;
    }
}
