package com.galderex.lyricalvideomaker;

import android.view.View;

/**
 * Full video click listener.
 */
class HomeFullVideoClickListener implements View.OnClickListener {

    /**
     * Concrete Activity.
     *
     */
    final Home home;

    /**
     * Constructor.
     *
     * @param home Concrete Activity. Notice that access is not private.
     */
    HomeFullVideoClickListener(
            final Home home) {

        /*
         * Save object.
         */
        this.home = home;
    }

    /**
     * The target is stored before the interstitial runs, because HomeInterstitialAdListener reads
     * pendingGallery afterwards to choose the gallery.
     */
    @Override
    public void onClick(
            final View view) {

        /*
         * Full video.
         */
        home.pendingGallery = "fullVideoActivity";

        /*
         * Show interstitial.
         */
        home.showInterstitial();
    }
}
