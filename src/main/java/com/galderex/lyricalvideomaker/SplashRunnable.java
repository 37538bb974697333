/*
 * Runnable that calls Splash.checkPermissions when run, holding the Splash instance so that the
 * call can be scheduled.
 */
package com.galderex.lyricalvideomaker;

class SplashRunnable implements Runnable {
  final Splash splash;

  SplashRunnable(Splash splash) {
    this.splash = splash;
  }

  @Override
  public void run() {
    splash.checkPermissions();
  }
}
