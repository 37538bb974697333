/*
 * Receives a loaded native ad, makes it the Play activity's current nativeAd, and shows it in the
 * fl_adplaceholder frame.
 */
package com.galderex.lyricalvideomaker;

import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

class PlayNativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    /**
     * Concrete Activity.
     *
     */
    final Play play;

    /**
     * Constructor.
     *
     * @param play Concrete Activity. Notice that access is not private.
     */
    PlayNativeAdLoadedListener(
            final Play play) {

        /*
         * Save object.
         */
        this.play = play;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // Show the ad.

        if (play.nativeAd != null) {
            // The previous ad is destroyed before its reference is overwritten, because after the
            // swap nothing here still holds it.
            play.nativeAd.destroy();
        }

        play.nativeAd = unifiedNativeAd;
        FrameLayout frameLayout =
                (FrameLayout) play.findViewById(R.id.fl_adplaceholder);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) play.getLayoutInflater()
                .inflate(R.layout.ad_unified, null);
        // The view is filled before it is attached.
        play.populateAdView(unifiedNativeAd, adView);
        // Clearing the frame first leaves only one ad view in it when ads load repeatedly.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);

    }
}
