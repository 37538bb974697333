/*
 * Handles the splash screen's first interstitial from the com.facebook.ads SDK. On an error it
 * hands over to Splash.loadAdMobAd, on load it shows the ad, and dismissing the ad opens Home. The
 * click, impression and display callbacks do nothing.
 */
package com.galderex.lyricalvideomaker;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class SplashInterstitialListener implements InterstitialAdListener {
  final Splash splash;

  SplashInterstitialListener(Splash splash) {
    this.splash = splash;
  }

  @Override
  public void onError(Ad ad, AdError adError) {
    // Home is not opened here; what follows is left to loadAdMobAd.
    splash.loadAdMobAd();
  }

  @Override
  public void onAdLoaded(Ad ad) {
    if (splash.interstitialAd.isAdLoaded()) {
      splash.interstitialAd.show();
    }
  }

  @Override
  public void onAdClicked(Ad ad) {
  }

  @Override
  public void onLoggingImpression(Ad ad) {
  }

  @Override
  public void onInterstitialDisplayed(Ad ad) {
  }

  @Override
  public void onInterstitialDismissed(Ad ad) {
    splash.openHome();
  }
}
