/*
 * Reuses FavVideoAdapter's binding with a row layout that also has a favorite button; clicking the
 * button appends that row's video to the favorites stored by SessionManager and shows a short
 * toast.
 */
package com.talrivik.videoplayer.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.talrivik.videoplayer.DTO.Videos;
import com.talrivik.videoplayer.R;
import com.talrivik.videoplayer.utils.SessionManager;

import java.util.ArrayList;

/**
 * A FavVideoAdapter row with a "Favorite" button that stores its video.
 */
public class VideoListAdapter extends FavVideoAdapter {

    public VideoListAdapter(Context context, ArrayList<Videos> videoses) {
        super(context, videoses);
        // Set after super so that onCreateViewHolder inflates this layout with its button.
        layout = R.layout.video_list_item;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // A new listener is set on every bind, so a recycled row stores the video it now shows,
        // not an earlier one.
        final Videos videos = videoses.get(position);
        holder.itemView.findViewById(R.id.btn_favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click appends, so clicking the same row twice stores two copies.
                new SessionManager(context).addFavVideoList(videos);
                Toast.makeText(context, "Added to favorites", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
