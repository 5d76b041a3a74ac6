/*
 * Binds a list of Videos to rows inflated from the layout field, writing each video's name,
 * duration and size into three TextViews that a ViewHolder looks up once and keeps for reuse. A
 * subclass can assign another layout in its constructor before any holder is created, and it keeps
 * this binding as long as that layout has the same three text ids.
 */
package com.talrivik.videoplayer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrivik.videoplayer.DTO.Videos;
import com.talrivik.videoplayer.R;

import java.util.ArrayList;

/**
 * Shows each video's display name, duration and size, a cell each.
 */
public class FavVideoAdapter extends RecyclerView.Adapter<FavVideoAdapter.ViewHolder> {
    Context context;
    ArrayList<Videos> videoses;
    /**
     * Left non-final so a subclass constructor can swap the row layout; it is read each time a
     * holder is created.
     */
    int layout = R.layout.fav_video_item;

    public FavVideoAdapter(Context context, ArrayList<Videos> videoses) {
        this.context = context;
        this.videoses = videoses;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params are resolved.
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Videos videos = videoses.get(position);
        holder.txt_name.setText(videos.getDisplay_name());
        holder.txt_duration.setText(videos.getDuration());
        holder.txt_size.setText(videos.getSize());
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list, so the list given to the constructor must not be
        // null.
        return videoses.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_name;
        TextView txt_duration;
        TextView txt_size;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            txt_duration = (TextView) itemView.findViewById(R.id.txt_duration);
            txt_size = (TextView) itemView.findViewById(R.id.txt_size);
        }
    }
}
