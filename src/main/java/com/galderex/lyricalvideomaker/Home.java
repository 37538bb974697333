/*
 * Start screen that resets the shared video state and opens the next screens. onCreate loads a
 * native ad, attaches listener classes that hold this activity to the four buttons, and calls
 * resetState. clearTempData runs again in every onResume, so selections, lyrics, audio and temp
 * files from a previous run are wiped whenever Home returns to the front. openGallery and
 * openSquareGallery set the static canvas size before opening the same gallery, and the back key
 * opens ExitActivity.
 */
package com.galderex.lyricalvideomaker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import com.galderex.lyricalvideomaker.util.AppConstants;
import com.galderex.lyricalvideomaker.util.MediaUtils;
import com.galderex.lyricalvideomaker.util.ThemedPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Home extends AppCompatActivity {
  SharedPreferences preferences;
  ThemedPopupWindow popupWindow;
  private ImageView startButton;
  private ImageView secondButton;
  private ImageView thirdButton;
  ImageView fourthButton;
  NativeAd nativeAd;
  private LinearLayout adLayout;
  private com.facebook.ads.NativeAdLayout adContainer;
  InterstitialAd interstitialAd;
  LoadingDialog loadingDialog;
  String pendingGallery = "";
  Context context;

  /**
   * Inflates native_ad into native_ad_container and adds the ad choices view. It copies the ad's
   * text fields into the layout, and registers the media view and icon with only the title and the
   * call-to-action button as clickable views.
   */
  void populateNativeAd(NativeAd ad) {
    // Unregister last ad
    ad.unregisterView();
    adContainer = findViewById(R.id.native_ad_container);
    // Inflate Native Ad into Container
    LayoutInflater inflater = LayoutInflater.from(Home.this);
    adLayout = (LinearLayout) inflater.inflate(R.layout.native_ad, adContainer, false);
    adContainer.addView(adLayout);

    // Adding the Ad Choices icon
    LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
    AdOptionsView adOptionsView = new AdOptionsView(Home.this, ad, adContainer);
    adChoicesContainer.removeAllViews();
    adChoicesContainer.addView(adOptionsView, 0);

    // Create native UI using the ad metadata.
    AdIconView nativeAdIcon = adLayout.findViewById(R.id.native_ad_icon);
    TextView nativeAdTitle = adLayout.findViewById(R.id.native_ad_title);
    MediaView nativeAdMedia = adLayout.findViewById(R.id.native_ad_media);
    TextView nativeAdSocialContext = adLayout.findViewById(R.id.native_ad_social_context);
    TextView nativeAdBody = adLayout.findViewById(R.id.native_ad_body);
    TextView sponsoredLabel = adLayout.findViewById(R.id.native_ad_sponsored_label);
    Button nativeAdCallToAction = adLayout.findViewById(R.id.native_ad_call_to_action);

    // Setting the Text
    nativeAdCallToAction.setText(ad.getAdCallToAction());
    // INVISIBLE rather than GONE keeps the layout the same size when the ad has no call to action.
    nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
    nativeAdTitle.setText(ad.getAdvertiserName());
    nativeAdBody.setText(ad.getAdBodyText());
    nativeAdSocialContext.setText(ad.getAdSocialContext());
    sponsoredLabel.setText(ad.getSponsoredTranslation());

    // You can use the following to specify the clickable areas.
    List<View> clickableViews = new ArrayList<>();
    clickableViews.add(nativeAdTitle);
    clickableViews.add(nativeAdCallToAction);

    // Register the Title and CTA button to listen for clicks.
    ad.registerViewForInteraction(
        adLayout,
        nativeAdMedia,
        nativeAdIcon,
        clickableViews);
  }

  /**
   * Sends a POST with a null JSON body. The response and any error go to listener classes holding
   * this activity, and the request is tagged json_obj_req in the app-wide queue.
   */
  private void sendRequest(String requestUrl) {
    JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, requestUrl, null,
        new HomeResponseListener(this),
        new HomeErrorListener(this));

    // Adding request to request queue
    AppController.getInstance().addToRequestQueue(jsonRequest, "json_obj_req");
  }

  /**
   * Resets the shared state of one video: image and item lists, font, fps, export mode, background
   * bitmap, audio path and lyrics. It then deletes the temp folder tree and empties the gallery
   * selection. The canvas size is not reset here.
   */
  private void clearTempData() {
    AppConstants.imagePaths = new ArrayList<>();
    AppConstants.selectedItems = new ArrayList<>();

    AppConstants.fontName = "";
    AppConstants.fps = 0;
    AppConstants.exportMode = 0;
    AppConstants.backgroundBitmap = null;
    AppConstants.audioPath = null;

    AppConstants.imagePaths.clear();
    AppConstants.selectedItems.clear();
    AppConstants.lyrics.clear();

    // getTempFolder uses the context field, which onCreate sets before resetState runs.
    File folder = new File(MediaUtils.getTempFolder(context));
    MediaUtils.deleteRecursive(folder);

    if (GalleryActivityCh.selectedImages != null) {
      GalleryActivityCh.selectedImages.clear();
    }
  }

  private void resetState() {
    clearTempData();
    popupWindow = new ThemedPopupWindow();
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  /**
   * Shows the loading dialog first, then starts loading the interstitial. The listener is attached
   * after loadAd, and what follows a load or a failure is left to HomeInterstitialAdListener.
   */
  final void showInterstitial() {
    loadingDialog.show();

    //load interstitial ad
    interstitialAd = new InterstitialAd(this);
    interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));

    // Create ad request.
    AdRequest adRequest = new AdRequest.Builder().build();

    // Begin loading your interstitial.
    interstitialAd.loadAd(adRequest);

    interstitialAd.setAdListener(new HomeInterstitialAdListener(this));
  }

  public void openGallery() {
    // Landscape canvas of 1920x1080, against 720x720 in the square variant below. The values stay
    // in AppConstants for the later screens.
    AppConstants.canvasWidth = 1920;
    AppConstants.canvasHeight = 1080;
    startActivity(new Intent(context, GalleryActivityCh.class));
  }

  public void openSquareGallery() {
    AppConstants.canvasWidth = 720;
    AppConstants.canvasHeight = 720;
    startActivity(new Intent(context, GalleryActivityCh.class));
  }

    public void mycreation(View view){
      // clearTempData resets exportMode to 0 when Home resumes again.
      AppConstants.exportMode = 1;
      startActivity(new Intent(context, MyCreation.class));

    }

  @Override
  public void onBackPressed() {
    // super is not called, so Home stays on the back stack beneath ExitActivity.
    startActivity(new Intent(this, ExitActivity.class));
  }

  private void loadNativeAd() {
    AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
    // Instantiate a NativeAd object.
    nativeAd = new NativeAd(this, AdConfig.nativeAdPlacementId);
    nativeAd.setAdListener(new HomeAdListener(this));

    nativeAd.loadAd();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.home);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);

    context = this;
    // Started before the rest of the screen is built; onDestroy releases this ad.
    loadNativeAd();

    preferences = getSharedPreferences("Apps", MODE_PRIVATE);
    loadingDialog = new LoadingDialog(Home.this);

    thirdButton = findViewById(R.id.toasted);
    fourthButton = findViewById(R.id.action);
    secondButton=findViewById(R.id.open_image_mycreation);
    startButton = findViewById(R.id.open_image);
    // Runs after context is set, because clearTempData needs it. onResume then runs clearTempData
    // again right after onCreate.
    resetState();

    startButton.setOnClickListener(new HomeFullVideoClickListener(this));
    secondButton.setOnClickListener(new HomeSquareVideoClickListener(this));
    thirdButton.setOnClickListener(new HomeToastClickListener(this));
    fourthButton.setOnClickListener(new HomeActionClickListener(this));

    //check if we have internet and request url
    if (AdConfig.hasInternet(this)) {
      sendRequest(AdConfig.requestUrl);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    nativeAd.destroy();
  }


  @Override
  protected void onResume() {
    super.onResume();
    try {
      // Only a request to the garbage collector; the empty catch keeps a failure from skipping
      // clearTempData below.
      System.gc();
    } catch (Exception e) {
    }
    // Wiping here, and not only in onCreate, clears the selection and temp files whenever the user
    // comes back from a later screen.
    clearTempData();
  }
}
