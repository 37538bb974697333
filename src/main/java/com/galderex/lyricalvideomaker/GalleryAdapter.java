/*
 * RecyclerView adapter that shows each string in items as an image loaded by Glide, sized from the
 * screen width, with a remove button. The button's RemoveImageClickListener edits
 * GalleryActivityCh's selection and asks it to refresh, instead of changing items here.
 */
package com.galderex.lyricalvideomaker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> {
    Context context;
    ArrayList<String> items;
    int screenWidth;
    int screenHeight;

    /**
     * Screen dimensions are read once here, and every later bind uses these cached values.
     */
    public GalleryAdapter(final Context context, final ArrayList<String> items) {
        super();
        this.context = context;
        this.items = items;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        return new GalleryViewHolder(((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_selected_image, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final GalleryViewHolder galleryViewHolder, final int position) {
        // All sizes scale with screenWidth/1080: outer box 235x245, inner box 213x221, remove
        // button 55x55. On a 720-wide screen, integer division makes the outer box 156x163.
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.screenWidth * 235 / 1080, this.screenWidth * 245 / 1080);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.setMargins(this.screenWidth * 20 / 1080, this.screenWidth * 23 / 1080, 0, this.screenWidth * 17 / 1080);
        galleryViewHolder.itemLayout.setLayoutParams(layoutParams);
        final RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(this.screenWidth * 213 / 1080, this.screenWidth * 221 / 1080);
        // The inner layout is centred in the outer one, and the remove button is aligned to its
        // parent's right edge.
        layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
        galleryViewHolder.imageLayout.setLayoutParams(layoutParams2);
        final RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(this.screenWidth * 55 / 1080, this.screenWidth * 55 / 1080);
        layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        galleryViewHolder.removeButton.setLayoutParams(layoutParams3);
        // Glide loads asynchronously, so the thumbnail can appear after binding finishes.
        Glide.with(this.context).load(this.items.get(position)).into(galleryViewHolder.thumbnail);
        // The listener captures the position at bind time and removes that index when clicked.
        galleryViewHolder.removeButton.setOnClickListener(new RemoveImageClickListener(this, position));
    }

    /**
     * Caches a row's child views, found once when the holder is created.
     */
    public class GalleryViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView removeButton;
        RelativeLayout imageLayout;
        RelativeLayout itemLayout;

        public GalleryViewHolder(final View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            this.removeButton = (ImageView) view.findViewById(R.id.removeButton);
            this.imageLayout = (RelativeLayout) view.findViewById(R.id.imageLayout);
            this.itemLayout = (RelativeLayout) view.findViewById(R.id.itemLayout);
        }
    }
}
