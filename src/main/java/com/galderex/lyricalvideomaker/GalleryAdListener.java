package com.galderex.lyricalvideomaker;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

/**
 * Native ad listener.
 */
class GalleryAdListener implements NativeAdListener {

    /**
     * Concrete Activity.
     */
    final GalleryActivityCh activity;

    /**
     * Constructor.
     *
     * @param activity Concrete Activity. Notice that access is not private.
     */
    GalleryAdListener(
            final GalleryActivityCh activity) {

        /*
         * Save object.
         */
        this.activity = activity;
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
        if (this.activity.bannerAd != null) {

            /*
             * Correct ad was loaded.
             */
            if (this.activity.bannerAd == ad) {

                /*
                 * Ad has been loaded.
                 */
                this.activity.populateBannerAd(this.activity.bannerAd);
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
     * Impressions need no handling. Only onAdLoaded acts, and it forwards to populateBannerAd only when
     * the loaded ad is the same instance as activity.bannerAd, so callbacks from a replaced or
     * cleared ad are dropped.
     */
    @Override
    public void onLoggingImpression(
            final Ad ad) {

    }
}
