package com.galderex.lyricalvideomaker;

import com.google.android.gms.ads.AdListener;

/**
 * Interstitial listener.
 */
class HomeInterstitialAdListener extends AdListener {

    /**
     * Concrete Activity.
     */
    final Home home;

    /**
     * Constructor.
     *
     * @param home Concrete Activity. Notice that access not private.
     */
    HomeInterstitialAdListener(
            final Home home) {

        /*
         * Save object.
         */
        this.home = home;
    }

    /**
     * Dismisses the dialog first, then routes by pendingGallery. Only the exact string
     * "fullVideoActivity" opens the full gallery; anything else opens the square one.
     */
    @Override
    public void onAdClosed() {
        /*
         * Remove progress dialog.
         */
        home.loadingDialog.dismiss();

        /*
         * Check pending gallery.
         */
        if (home.pendingGallery.equals("fullVideoActivity")) {

            /*
             * Open full video gallery.
             */
            home.openGallery();

        } else {

            /*
             * Open square video gallery.
             */
            home.openSquareGallery();

        }
    }


    /**
     * Same routing as above, so a failed ad load still moves on to the chosen gallery.
     */
    @Override
    public void onAdFailedToLoad(int i) {
        /*
         * Remove progress dialog.
         */
        home.loadingDialog.dismiss();

        /*
         * Check pending gallery.
         */
        if (home.pendingGallery.equals("fullVideoActivity")) {

            /*
             * Open full video gallery.
             */
            home.openGallery();

        } else {

            /*
             * Open square video gallery.
             */
            home.openSquareGallery();

        }
    }

    /**
     * Dismisses the dialog without opening any gallery.
     */
    @Override
    public void onAdLoaded() {

        /*
         * Remove progress dialog.
         */
        home.loadingDialog.dismiss();

        home.interstitialAd.show();
    }
}
