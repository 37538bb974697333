package com.galderex.lyricalvideomaker;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

/**
 * Native ad listener.
 */
class HomeAdListener implements NativeAdListener {

    /**
     * Concrete Activity.
     */
    final Home home;

    /**
     * Constructor.
     *
     * @param home Concrete Activity. Notice that access is not private.
     */
    HomeAdListener(
            final Home home) {

        /*
         * Save object.
         */
        this.home = home;
    }

    /**
     * Callback triggered by the SDK when it finishes fetching ad creative assets.
     *
     * @param ad The Ad Object that has been loaded.
     */
    @Override
    public void onMediaDownloaded(
            final Ad ad) {
    }

    /**
     * Invoked when ad is loaded and ready to be displayed.
     *
     * @param ad Ad that is ready.
     */
    @Override
    public void onAdLoaded(
            final Ad ad) {

        /*
         * Check if ad was not null.
         */
        if (this.home.nativeAd != null) {

            /*
             * Correct ad was loaded.
             */
            if (this.home.nativeAd == ad) {

                /*
                 * Ad has been loaded.
                 */
                this.home.populateNativeAd(this.home.nativeAd);
            }
        }
    }

    /**
     * Invoked when ad was clicked.
     *
     * @param ad Clicked ad.
     */
    @Override
    public void onAdClicked(
            final Ad ad) {

    }

    /**
     * Invoked if error happened.
     *
     * @param ad    Ad instance.
     * @param error Error instance.
     */
    @Override
    public void onError(
            final Ad ad,
            final AdError error) {

    }

    /**
     * Impressions need no handling. Only onAdLoaded acts, and it calls populateNativeAd only when the
     * loaded ad is the same instance as home.nativeAd, so callbacks from any other ad are ignored.
     */
    @Override
    public void onLoggingImpression(
            final Ad ad) {

    }
}
