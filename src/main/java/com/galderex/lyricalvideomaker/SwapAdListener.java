/*
 * Drives the interstitial shown from SwapActivityCh. Each callback dismisses the loading dialog,
 * and blur image creation starts whether the ad was closed or failed to load, so the flow goes on
 * without an ad.
 */
package com.galderex.lyricalvideomaker;

import com.google.android.gms.ads.AdListener;

class SwapAdListener extends AdListener {
  final SwapActivityCh swapActivity;

  SwapAdListener(SwapActivityCh swapActivity) {
    super();
    this.swapActivity = swapActivity;
  }

  /**
   * Hides the loading dialog and shows the interstitial.
   */
  @Override
  public void onAdLoaded() {
    swapActivity.loadingDialog.dismiss();
    // show() is called without an isLoaded check; this callback is taken to mean the ad is ready.
    swapActivity.interstitialAd.show();

  }

  @Override
  public void onAdClosed() {
    swapActivity.loadingDialog.dismiss();
    swapActivity.createBlurImages();
  }

  @Override
  public void onAdFailedToLoad(int errorCode) {
    swapActivity.loadingDialog.dismiss();
    swapActivity.createBlurImages();
  }
}
