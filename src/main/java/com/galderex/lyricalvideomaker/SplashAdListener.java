/*
 * Listener for the AdMob interstitial on the splash screen: it shows the ad once it has loaded,
 * and opens Home when the ad closes or fails to load, so the app moves on either way.
 */
package com.galderex.lyricalvideomaker;

import com.google.android.gms.ads.AdListener;

class SplashAdListener extends AdListener {
  final Splash splash;

  SplashAdListener(Splash splash) {
    super();
    this.splash = splash;
  }

  /**
   * Shows the interstitial once it is ready.
   */
  @Override
  public void onAdLoaded() {
    if (splash.admobInterstitial.isLoaded()) {
      splash.admobInterstitial.show();
    }
  }

  @Override
  public void onAdClosed() {
    splash.openHome();
  }

  @Override
  public void onAdFailedToLoad(int errorCode) {
   splash.openHome();
  }
}
