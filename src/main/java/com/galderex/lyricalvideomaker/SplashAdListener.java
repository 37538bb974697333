package com.galderex.lyricalvideomaker;

import com.google.android.gms.ads.AdListener;

//: SplashAdListener.java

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
  public void d() {
    if (splash.admobInterstitial.a_7()) {
      splash.admobInterstitial.a_6();
    }
  }  @Override  public void a() {        splash.openHome();  }

  @Override
  public void onAdFailedToLoad(int errorCode) {
   // A failed load still opens Home, so an ad error does not hold up the splash.
   splash.openHome();
  }
}
