/*
 * Shows image paths in a RecyclerView grid. Each thumbnail is loaded with Glide and marked as
 * chosen when its path is in the static GalleryActivityCh.selectedImages collection. The adapter
 * keeps the caller's list object rather than a copy, so after the list or the selection changes,
 * the caller calls refresh to rebind every row. Cell sizes are derived from the screen width
 * against a 1080-pixel reference.
 */
package com.galderex.lyricalvideomaker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import com.bumptech.glide.Glide;

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageViewHolder> {

    Context context;
    /**
     * Same list object the caller passed; getItemCount and onBindViewHolder read it live.
     */
    ArrayList<String> names;
    int screenWidth, screenHeight;

    public ImageListAdapter(Context context, ArrayList<String> names) {
        this.context = context;
        this.names = names;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Rebinds all items, which also re-evaluates every selection overlay after selectedImages
     * changes.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.item_image_gallery, parent, false);
        ImageViewHolder holder = new ImageViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // Square cell of width*215/1080 pixels: 215 on a 1080-wide screen, 143 on a 720-wide one
        // (143.3 truncated).
        holder.container.setLayoutParams(new LinearLayout.LayoutParams(screenWidth * 215 / 1080, screenWidth * 215 / 1080));


        // The icon edge is 102/215 of the cell edge, and the icon is centered in its parent.
        RelativeLayout.LayoutParams lpIcon = new RelativeLayout.LayoutParams(screenWidth * 102 / 1080, screenWidth * 102 / 1080);
        lpIcon.addRule(RelativeLayout.CENTER_IN_PARENT);
        holder.selectedIcon.setLayoutParams(lpIcon);

        // The same string is the Glide load source and the lookup key in selectedImages, so both
        // must use the same form of the path.
        String name = names.get(position);

        Glide.with(context)
                .load(name)
                .into(holder.thumbnail);

        // Both branches set visibility because holders are recycled; without the else, a reused
        // row could keep the overlay of an earlier item.
        if (GalleryActivityCh.selectedImages.contains(name)) {
            holder.selectedOverlay.setVisibility(View.VISIBLE);
        } else {
            holder.selectedOverlay.setVisibility(View.GONE);
        }
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail, selectedIcon;
        RelativeLayout selectedOverlay;
        FrameLayout container;
        CardView cardView;

        /**
         * Views are looked up once per holder and reused on each bind.
         */
        public ImageViewHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView.findViewById(R.id.container);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            selectedIcon = (ImageView) itemView.findViewById(R.id.selectedIcon);
            selectedOverlay = (RelativeLayout) itemView.findViewById(R.id.selectedOverlay);
        }
    }
}
