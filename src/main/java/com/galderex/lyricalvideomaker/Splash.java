/*
 * Launch screen. onCreate goes fullscreen, schedules SplashRunnable to run after 3000 ms and
 * starts AdvertisingIdTask, which reads the advertising ID off the main thread and only logs it.
 * checkPermissions asks for external storage read and write on Android 6.0 and later.
 * onRequestPermissionsResult either finishes the activity or calls proceedAfterPermissions, which
 * loads a Facebook interstitial. loadAdMobAd loads an AdMob interstitial instead, and openHome
 * closes this screen and starts Home.
 */
package com.galderex.lyricalvideomaker;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class Splash extends AppCompatActivity {

    InterstitialAd interstitialAd;
    Context context;
    /**
     * onRequestPermissionsResult ignores results that do not carry this same code.
     */
    int permissionRequestCode = 101;
    String[] requiredPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private void loadInterstitialAd() {
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");
        interstitialAd = new InterstitialAd(this, AdConfig.interstitialPlacementId);
        interstitialAd.setAdListener(new SplashInterstitialListener(this));
        interstitialAd.loadAd();
    }

    com.google.android.gms.ads.InterstitialAd admobInterstitial;

    final void loadAdMobAd() {
        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        admobInterstitial.setAdUnitId(getResources().getString(R.string.admobInterstitialAdUnitId));
        admobInterstitial.loadAd(new AdRequest.Builder().build());
        admobInterstitial.setAdListener(new SplashAdListener(this));
    }

    final void checkPermissions() {
        // SDK_INT above LOLLIPOP_MR1 means API 23 or later, where these permissions are requested
        // at run time. Earlier versions grant them at install, so it goes straight on.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            requestPermissions(this.requiredPermissions, permissionRequestCode);
        } else {
            proceedAfterPermissions();
        }
    }

    private void scheduleSplashExit() {
        // The Handler is bound to the main thread's looper, so SplashRunnable runs on the UI
        // thread 3000 ms after onCreate.
        new Handler().postDelayed(
                new SplashRunnable(this), 3000);
    }

    public void openHome() {
        // finish() comes first, so Back from Home does not return to the splash screen.
        finish();
        Intent intent = new Intent(context, Home.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void fetchAdvertisingId() {
        String adid;
        AdvertisingIdClient.Info adInfo = null;
        // getAdvertisingIdInfo blocks, which is why this runs from AdvertisingIdTask. For each of
        // the three caught exceptions adInfo stays null and the method returns at the null check;
        // only the repairable case prints a stack trace.
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this);
        } catch (IOException | GooglePlayServicesNotAvailableException e) {
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        }
        if (adInfo == null) {
            return;
        }
        adid = adInfo.getId();
        adInfo.isLimitAdTrackingEnabled();
        Log.d("RRR","testing id ----> " +adid);
    }

    public void proceedAfterPermissions() {
        loadInterstitialAd();
    }

    @Override
    public void onBackPressed() {
        // Back ends the whole app process, not just this screen.
        System.exit(0);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.context = this;
        scheduleSplashExit();
        // AsyncTask runs doInBackground on a worker thread, so the blocking ID lookup stays off
        // the UI thread.
        new AdvertisingIdTask().execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.permissionRequestCode) {
            return;
        }
        // Every result must be PERMISSION_GRANTED, and one denial finishes the activity. An empty
        // array, which Android returns when the request is interrupted, also finishes it.
        if (grantResults.length > 0) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    finish();
                    return;
                }
            }
            proceedAfterPermissions();
            return;
        }
        finish();
    }

    /**
     * Inner, not static, so it can call fetchAdvertisingId on the Splash instance that started it.
     */
    public class AdvertisingIdTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            Splash.this.fetchAdvertisingId();
            return null;
        }
    }
}
