/*
 * Shows folders in a RecyclerView, each as a thumbnail from the folder's image path with its name.
 * The cell whose position equals the static GalleryActivityCh.selectedFolderPosition gets a
 * highlight background; the caller changes that field and calls refresh to redraw. Sizes scale
 * with screen width against a 1080-pixel reference, and some vertical offsets scale with screen
 * height against 1920.
 */
package com.galderex.lyricalvideomaker;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galderex.lyricalvideomaker.util.Folder;

import java.util.ArrayList;

import com.bumptech.glide.Glide;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {

    Context context;
    /**
     * Held by reference, so the caller's changes appear after refresh.
     */
    ArrayList<Folder> items;
    int screenWidth, screenHeight;

    public VideoListAdapter(Context context, ArrayList<Folder> items) {
        this.context = context;
        this.items = items;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Used only for the frame's top margin and padding; every other size uses width.
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Rebinds every cell, which re-applies the highlight after selectedFolderPosition changes.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.item_video_gallery, parent, false);
        VideoViewHolder holder = new VideoViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {

        // Both branches set the background because holders are recycled; a reused cell would
        // otherwise keep the highlight of another position.
        if (GalleryActivityCh.selectedFolderPosition == position) {
            holder.container.setBackgroundResource(R.drawable.item_selected_background);
        } else {
            holder.container.setBackgroundColor(Color.TRANSPARENT);
        }



        // The cell is 278 by 304 on a 1080-wide screen; on a 720-wide screen it is 185 by 202
        // after truncation.
        LinearLayout.LayoutParams lpContainer = new LinearLayout.LayoutParams(screenWidth * 278 / 1080, screenWidth * 304 / 1080);

        lpContainer.setMargins(screenWidth * 20 / 1080, screenWidth * 18 / 1080, screenWidth * 6 / 1080, screenWidth * 5 / 1080);


        holder.container.setLayoutParams(lpContainer);

        RelativeLayout.LayoutParams lpFrame = new RelativeLayout.LayoutParams(screenWidth * 262 / 1080, screenWidth * 262 / 1080);
        // The top margin is 8 at 1920 screen height and 5 at 1280 (5.33 truncated).
        lpFrame.setMargins(0, screenHeight * 8 / 1920, 0, 0);
        lpFrame.addRule(RelativeLayout.CENTER_HORIZONTAL);

        holder.thumbnailFrame.setLayoutParams(lpFrame);

        // Padding for frame

        holder.thumbnailFrame.setPadding(screenHeight * 16 / 1920, screenHeight * 16 / 1920, screenHeight * 16 / 1920, screenHeight * 16 / 1920);


        // Glide loads asynchronously into the ImageView and replaces any earlier request on it, so
        // a recycled cell does not show a stale thumbnail.
        Glide.with(context)
                .load(items.get(position).getImagePath())

                .into(holder.thumbnail);
        holder.titleView.setText(items.get(position).getName());
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        TextView titleView;
        RelativeLayout container;
        LinearLayout thumbnailFrame;


        /**
         * Views are looked up once here and reused on each bind.
         */
        public VideoViewHolder(View itemView) {
            super(itemView);

            container = (RelativeLayout) itemView.findViewById(R.id.container);
            thumbnailFrame = (LinearLayout) itemView.findViewById(R.id.thumbnail_frame);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            titleView = (TextView) itemView.findViewById(R.id.title);

        }
    }
}
