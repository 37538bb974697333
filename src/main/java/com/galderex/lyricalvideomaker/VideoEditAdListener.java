/*
 * Listens for a native banner ad on VideoEditActivity. Only onAdLoaded acts: when the loaded ad is
 * the activity's own nativeBannerAd, it calls populateBannerAd. Errors, clicks, impressions and
 * media downloads are ignored.
 */
package com.galderex.lyricalvideomaker;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

class VideoEditAdListener implements NativeAdListener {
    final VideoEditActivity activity;

    VideoEditAdListener(VideoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (this.activity.nativeBannerAd != null && this.activity.nativeBannerAd == ad) {
            this.activity.populateBannerAd(this.activity.nativeBannerAd);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
