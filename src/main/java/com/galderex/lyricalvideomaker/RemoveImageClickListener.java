/*
 * Click listener bound to one gallery row. It removes that position from
 * GalleryActivityCh.selectedImages, then asks GalleryActivityCh to rebuild the selected view using
 * the adapter's context.
 */
package com.galderex.lyricalvideomaker;

import android.view.View;

 class RemoveImageClickListener implements View.OnClickListener {
    final GalleryAdapter adapter;
    final int position;

    RemoveImageClickListener(final GalleryAdapter adapter, final int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        GalleryActivityCh.selectedImages.remove(this.position);
        GalleryActivityCh.updateSelectedView(this.adapter.context);
    }
}
