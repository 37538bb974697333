package com.galderex.lyricalvideomaker;

import android.view.View;

/**
 * Square video click listener.
 */
class HomeSquareVideoClickListener implements View.OnClickListener {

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
    HomeSquareVideoClickListener(
            final Home home) {

        /*
         * Save object.
         */
        this.home = home;
    }

    /**
     * Any pendingGallery other than "fullVideoActivity" leads HomeInterstitialAdListener to the square
     * gallery; it is set before the interstitial.
     */
    @Override
    public void onClick(
            final View view) {

        /*
         * Square video.
         */
        home.pendingGallery = "squareVideoActivity";

        /*
         * Show interstitial.
         */
        home.showInterstitial();
    }
}
