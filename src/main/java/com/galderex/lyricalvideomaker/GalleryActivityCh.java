/*
 * Lets the user pick images from folders on the device for a video. A background AsyncTask loads
 * the folder list and the first folder's image paths, and its onPostExecute fills a horizontal
 * folder strip and a three-column image grid, then hides the loading view. Tapping a folder
 * reloads the grid with that folder's paths on the main thread. Tapping an image toggles it in the
 * static selectedImages list, capped at AppConstants.maxSelection, and updateSelectedView then
 * rebuilds the vertical selected list. option() moves on to SwapActivityCh only when exactly
 * maxSelection images are chosen.
 */
package com.galderex.lyricalvideomaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeBannerAd;

import com.galderex.lyricalvideomaker.util.AppConstants;
import com.galderex.lyricalvideomaker.util.Folder;
import com.galderex.lyricalvideomaker.util.GridSpacingDecoration;
import com.galderex.lyricalvideomaker.util.MediaUtils;
import com.galderex.lyricalvideomaker.util.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class GalleryActivityCh extends AppCompatActivity {
    /**
     * Static so that the static updateSelectedView can reach it; it holds the view of the most
     * recently created instance.
     */
    public static RecyclerView selectedRecycler;
    /**
     * Filled by GalleryLoadTask on a background thread; its indexes match the item positions in
     * folderRecycler, which the folder click listener relies on.
     */
    ArrayList<Folder> folders = new ArrayList<>();
    /**
     * Paths currently shown in the grid; a grid position is an index into this list, so the image
     * click listener reads the tapped path from here.
     */
    ArrayList<String> folderImages = new ArrayList<>();
    VideoListAdapter folderAdapter;
    /**
     * Shared selection that outlives this activity; Home.clearTempData empties it.
     */
    public static ArrayList<String> selectedImages = new ArrayList<>();

    public static GalleryAdapter selectedAdapter;
    public static ImageListAdapter imageAdapter;
    public static RecyclerView imageRecycler;
    RecyclerView folderRecycler;
    /**
     * Reset to 0 in setupRecyclers, to match the first folder that GalleryLoadTask loads.
     */
    public static int selectedFolderPosition;
    TextView titleText;
    LinearLayout contentLayout;
    ImageView backIcon;
    Context context;
    RelativeLayout loadingLayout;
    int screenWidth, screenHeight;
    NativeBannerAd bannerAd;
    private com.facebook.ads.NativeAdLayout adContainer;
    private LinearLayout adLayout;

    /**
     * Builds a new adapter each time rather than notifying the old one, and hides the list when
     * nothing is selected. It then refreshes the grid. imageAdapter must already exist, which
     * holds once GalleryLoadTask has finished, and selectedRecycler must have been found in
     * onCreate.
     */
    public static void updateSelectedView(Context context){
        if(selectedAdapter!=null){
            selectedAdapter = null;
        }

        if(selectedImages.size()>0){
            selectedAdapter = new GalleryAdapter(context, selectedImages);
            selectedRecycler.setAdapter(selectedAdapter);
            selectedRecycler.setVisibility(View.VISIBLE);
        }else{
            selectedRecycler.setVisibility(View.GONE);
        }

        imageAdapter.refresh();
    }

    public static Activity activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_ch);
        activity = GalleryActivityCh.this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = this;

        titleText = findViewById(R.id.title);
        contentLayout = findViewById(R.id.linear_containter);
        backIcon = findViewById(R.id.back);
        folderRecycler = findViewById(R.id.folder_list);
        imageRecycler = findViewById(R.id.image_list);
        selectedRecycler = findViewById(R.id.selected_list);
        loadingLayout = findViewById(R.id.loading);

        // Layout values are written for a 1080x1920 screen and scaled by these pixel sizes.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        // Runs after screenWidth and screenHeight are read, because it uses both.
        sizeFolderRecycler();
        setupRecyclers();
        loadBannerAd();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void sizeFolderRecycler(){
        // 1080*screenWidth/1080 equals screenWidth, so the strip spans the full width. The bottom
        // margin is 5 px on a screen 1920 px tall and 5*1280/1920 = 3 px on one 1280 px tall,
        // after integer division.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1080*screenWidth/1080, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,0,0,5*screenHeight/1920);
        folderRecycler.setLayoutParams(params);

        selectedRecycler.setVisibility(View.VISIBLE);
    }

    private void setupRecyclers(){
        titleText.setText(R.string.app_name);
        selectedFolderPosition = 0;

        folderRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        folderRecycler.setItemAnimator(new DefaultItemAnimator());

        // Both lists stay hidden behind the loading view until onPostExecute shows them again.
        folderRecycler.setVisibility(View.GONE);
        imageRecycler.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);

        // The task runs asynchronously, so the rest of this method, listeners included, is set up
        // before any folders or images exist.
        new GalleryLoadTask().execute();

        selectedRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        selectedRecycler.setItemAnimator(new DefaultItemAnimator());
        // Built from the shared selectedImages, so images chosen before the gallery was reopened
        // appear here again.
        selectedAdapter = new GalleryAdapter(context, selectedImages);
        selectedRecycler.setAdapter(selectedAdapter);

        setItemListeners();
    }

    /**
     * Reads folders and image paths off the main thread, then builds both adapters on it. The
     * fields assigned in doInBackground are read only in onPostExecute, after the background step
     * has returned.
     */
    public class GalleryLoadTask extends AsyncTask<Void, Void, Void>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            folders = MediaUtils.getImageFolders(context);
            // with no image folders on the device the image list stays empty
            if (!folders.isEmpty()) {
                // Only the first folder is loaded up front, matching selectedFolderPosition 0.
                folderImages = MediaUtils.getImagePathsInFolder(context, folders.get(0).getId());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            folderAdapter = new VideoListAdapter(context, folders);
            folderRecycler.setAdapter(folderAdapter);

            imageRecycler.setLayoutManager(new GridLayoutManager(context, 3));

            //add spacing between grid items
            int spanCount = 3;
            // Spacing scales from 10 px at a width of 1080 px; at 720 px it is 7200/1080 = 6 px
            // after integer division.
            int spacingInPixels = 10*getResources().getDisplayMetrics().widthPixels/1080;
            imageRecycler.addItemDecoration(new GridSpacingDecoration(spanCount, spacingInPixels, true));

            imageAdapter = new ImageListAdapter(context, folderImages);
            imageRecycler.setAdapter(imageAdapter);

            //update layout
            loadingLayout.setVisibility(View.GONE);
            folderRecycler.setVisibility(View.VISIBLE);
            imageRecycler.setVisibility(View.VISIBLE);
        }
    }

    private void setItemListeners(){
        folderRecycler.addOnItemTouchListener(new RecyclerItemClickListener(context, folderRecycler, new GalleryFolderClickListener()));
        imageRecycler.addOnItemTouchListener(new RecyclerItemClickListener(context, imageRecycler, new GalleryImageSelectListener()));
    }

    /**
     * Switches the grid to the tapped folder. Unlike the first load, the paths are read on the
     * main thread here. A new ImageListAdapter replaces the old one, so the static imageAdapter
     * that updateSelectedView refreshes now refers to the new folder.
     */
    class GalleryFolderClickListener implements RecyclerItemClickListener.OnItemClickListener{
        @Override
        public void onItemClick(View view, int position) {
            selectedFolderPosition = position;
            folderAdapter.refresh();
            folderImages = MediaUtils.getImagePathsInFolder(context, folders.get(position).getId());
            imageAdapter = new ImageListAdapter(context, folderImages);
            imageRecycler.setAdapter(imageAdapter);
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }
    }

    /**
     * Toggles a grid image in or out of the selection. The item's selectedOverlay visibility serves
     * as its selected state and has to agree with selectedImages.
     */
    class GalleryImageSelectListener implements RecyclerItemClickListener.OnItemClickListener{
        @Override
        public void onItemClick(View view, int position) {
            // Stays true unless the cap blocks an addition, so a refused tap leaves the selected
            // list alone.
            boolean shouldUpdateView = true;
            RelativeLayout selectionLayout = view.findViewById(R.id.selectedOverlay);

            // Removing by value drops the first entry in selectedImages equal to the tapped path.
            if(selectionLayout.getVisibility()==View.VISIBLE){
                selectedImages.remove(folderImages.get(position));
                selectionLayout.setVisibility(View.GONE);
            }else{
                // Adding is allowed only while fewer than maxSelection paths are selected. When
                // the list already holds maxSelection paths, the tap only shows the toast.
                if(selectedImages.size()<AppConstants.maxSelection){
                    selectedImages.add(folderImages.get(position));

                    selectionLayout.setVisibility(View.VISIBLE);
                }else{
                    MediaUtils.showToast(context, "Select total "+AppConstants.maxSelection+" images to make a video");
                    shouldUpdateView=false;
                }
            }

            if(shouldUpdateView){
                updateSelectedView(context);
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }
    }

    public void nothing(View v){

    }
    /**
     * Goes through onBackPressed, so the back icon and the system back key behave the same.
     */
    public void back(View v){
        onBackPressed();
    }
    public void option(View v){
        // Requires exactly maxSelection images; any other count, including zero, shows the same
        // toast as the grid's cap.
        if(selectedImages.size()==AppConstants.maxSelection){
            startActivity(new Intent(context, SwapActivityCh.class));
        }else{
            MediaUtils.showToast(context, "Select total "+AppConstants.maxSelection+" images to make a video");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    private void loadBannerAd(){
        //load facebook ad
        bannerAd = new NativeBannerAd(this, AdConfig.bannerPlacementId);
        // Loading is asynchronous, and the banner container stays empty until an ad arrives.
        bannerAd.setAdListener(new GalleryAdListener(this));
        bannerAd.loadAd();
    }
    /**
     * Inflates native_banner into banner_container and adds the ad choices view. It then copies
     * the ad's call to action, advertiser name, social context and sponsored label into the
     * layout, and registers it with the icon view so that only the title and the button react to
     * clicks.
     */
    void populateBannerAd(NativeBannerAd ad) {
        // Unregister last ad
        ad.unregisterView();

        adContainer = findViewById(R.id.banner_container);

        // Inflate Native Banner Ad into Container
        LayoutInflater inflater = LayoutInflater.from(GalleryActivityCh.this);
        adLayout = (LinearLayout) inflater.inflate(R.layout.native_banner, adContainer, false);
        adContainer.addView(adLayout);

        // Adding the Ad Choices icon
        RelativeLayout adChoicesContainer = adLayout.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(GalleryActivityCh.this, ad, adContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView adTitle = adLayout.findViewById(R.id.native_banner_ad_title);
        TextView adBody = adLayout.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adLayout.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIcon = adLayout.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adLayout.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the banner keeps its size when
        // the ad has no call to action.
        nativeAdCallToAction.setVisibility(
                ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        adTitle.setText(ad.getAdvertiserName());
        adBody.setText(ad.getAdSocialContext());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(adTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        ad.registerViewForInteraction(
                adLayout,
                nativeAdIcon,
                clickableViews);
    }
}
