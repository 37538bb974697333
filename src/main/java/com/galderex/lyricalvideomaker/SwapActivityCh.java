/*
 * Screen for ordering the photos chosen in GalleryActivityCh and turning them into canvas-sized
 * JPEGs. The photos appear in a DynamicGridViewCh: a long press enters edit mode, each drag move
 * reorders imagePaths, and a drop or Back leaves edit mode. createBlurImages empties the blur and
 * temp folders under MediaUtils.getTempFolder and runs BlurImagesTask. That task fills
 * blurredPaths in the current order and then calls SwapNextListener. The lists and outputPath are
 * static, so they outlive this activity instance.
 */
package com.galderex.lyricalvideomaker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.galderex.lyricalvideomaker.dynamicGrid.DynamicGridViewCh;
import com.galderex.lyricalvideomaker.util.AppConstants;
import com.galderex.lyricalvideomaker.util.MediaUtils;

import id.zelory.compressor.Compressor;
import imaging.ImageFilter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SwapActivityCh extends AppCompatActivity {

    /**
     * Absolute paths of the JPEGs from the last BlurImagesTask, in imagePaths order without
     * skipped photos; onPreExecute clears it before each run.
     */
    public static ArrayList<String> blurredPaths = new ArrayList<>();
    /**
     * Set to the current instance in onCreate.
     */
    public static Activity activity;
    /**
     * Photo paths in display order; the grid adapter and BlurImagesTask both read it.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Absolute path of the blur folder, set by createBlurImages before the task starts.
     */
    public static String outputPath;
    Context context;
    DynamicGridViewCh gridView;
    int screenHeight; int screenWidth;
    com.galderex.lyricalvideomaker.dynamicGrid.PhotoGridAdapter gridAdapter;
    InterstitialAd interstitialAd;
    LoadingDialog loadingDialog;
    RelativeLayout containerLayout;
    ImageView previewView;
    LinearLayout loadingLayout;
    TextView titleText;

    private void applyGridSpacing() {
        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Margins and spacing scale with screen width at 59/1080, using integer division: 1080 px
        // gives 59, and 720 px gives 42480 / 1080 = 39.
        gridParams.setMargins(this.screenWidth * 59 / 1080, this.screenWidth * 59 / 1080, this.screenWidth * 59 / 1080, this.screenWidth * 59 / 1080);
        this.gridView.setLayoutParams(gridParams);
        this.gridView.setHorizontalSpacing((this.screenWidth * 59) / 1080);
        this.gridView.setVerticalSpacing((this.screenWidth * 59) / 1080);
    }

    private AdView adBanner;

    private void loadBannerAd() {
        this.adBanner = (AdView) findViewById(R.id.ad_view1);
        AdRequest adRequest = new AdRequest.Builder().build();
        this.adBanner.loadAd(adRequest);
    }

    private void setupGrid() {
        this.titleText.setText(R.string.swap_images_title);
        // Assigns the reference, not a copy, so GalleryActivityCh.selectedImages, this field and
        // later AppConstants.imagePaths are one list, and every drag reorder changes all of them.
        imagePaths = GalleryActivityCh.selectedImages;
        this.gridAdapter = new com.galderex.lyricalvideomaker.dynamicGrid.PhotoGridAdapter(this.context, imagePaths, 2);
        this.gridView.setAdapter(this.gridAdapter);
        setupGridListeners();
    }

    private void showOptionAd() {
        // The loading dialog is shown before the interstitial starts loading; nothing in this
        // method hides it again.
        this.loadingDialog.show();
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getResources().getString(R.string.admobInterstitialAdUnitId));
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
        this.interstitialAd.setAdListener(new SwapAdListener(this));
    }

    private void setupGridListeners() {
        this.gridView.setOnDropListener(new DropListener());
        this.gridView.setOnDragListener(new DragReorderListener());
        this.gridView.setOnItemClickListener(new ItemClickListener());
        this.gridView.setOnItemLongClickListener(new ItemLongClickListener());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so that its font settings apply to the views
        // this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public void back(View v) {
        onBackPressed();
    }

    /**
     * Hides the preview, prepares fresh output folders and starts the blur task; onResume shows
     * the preview again when the user returns.
     */
    public void createBlurImages() {
        this.previewView.setVisibility(View.INVISIBLE);
        AppConstants.imagePaths = imagePaths;
        String tempFolder = MediaUtils.getTempFolder(this.context);
        File saveDir = new File(tempFolder, "blur");
        // Each folder is deleted with its contents and recreated, so files from an earlier run
        // cannot mix with the new image0.jpg, image1.jpg and so on.
        MediaUtils.deleteRecursive(saveDir);
        saveDir.mkdirs();
        File tempDir = new File(tempFolder, "temp");
        MediaUtils.deleteRecursive(tempDir);
        tempDir.mkdirs();
        outputPath = saveDir.getAbsolutePath();
        // The container layout serves as the task's progress view, and SwapNextListener receives
        // the completion call.
        new BlurImagesTask(this.context, this.containerLayout, saveDir, new SwapNextListener(this)).execute();
    }

    public void nothing(View v) {
    }

    @Override
    public void onBackPressed() {
        // Back first leaves drag edit mode; only a Back outside edit mode closes the screen.
        if (this.gridView.isEditMode()) {
            this.gridView.exitEditMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swap2);
        activity = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.context = this;
        this.titleText = (TextView) findViewById(R.id.titleText);
        this.previewView = (ImageView) findViewById(R.id.previewView);
        this.loadingDialog = new LoadingDialog(this);
        this.previewView.setOnClickListener(new SwapOptionClickListener(this));
        this.gridView = (DynamicGridViewCh) findViewById(R.id.grid);
        this.containerLayout = (RelativeLayout) findViewById(R.id.containerLayout);
        this.loadingLayout = (LinearLayout) findViewById(R.id.progressLayout);
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = getResources().getDisplayMetrics().heightPixels;
        // screenWidth must be read before applyGridSpacing, which derives every margin and spacing
        // from it.
        applyGridSpacing();
        setupGrid();
        loadBannerAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.previewView.setVisibility(View.VISIBLE);
    }

    public void option(View v) {
        showOptionAd();
    }

    class DragReorderListener implements DynamicGridViewCh.ItemDragListener {
        DragReorderListener() {
        }

        @Override
        public void onItemMoved(int from, int to) {
            MediaUtils.logMessage(from + " : " + to);
            // Moves one path by remove then insert: [A, B, C] with from 0 and to 2 becomes [B, C]
            // and then [B, C, A].
            String path = SwapActivityCh.imagePaths.get(from);
            SwapActivityCh.imagePaths.remove(from);
            SwapActivityCh.imagePaths.add(to, path);
        }

        @Override
        public void onItemDragStart(int position) {
            MediaUtils.logMessage("" + position);
        }
    }

    class DropListener implements DynamicGridViewCh.ItemDropListener {
        DropListener() {
        }

        @Override
        public void onDrop() {
            // A drop ends edit mode, so another long press is needed before dragging again.
            SwapActivityCh.this.gridView.exitEditMode();
        }
    }

    /**
     * Background task that reads imagePaths and writes one JPEG per readable image into
     * outputDir. It appends the absolute path of each file to blurredPaths in order and calls
     * doneListener on completion.
     */
    public static class BlurImagesTask extends AsyncTask<Void, Void, Void> {
        RelativeLayout progressLayout;
        /**
         * Counts the files written and names each one, so skipped photos leave no gap in the image
         * numbers.
         */
        int savedCount = 0;
        Context context;
        File outputDir;
        OnDoneListener doneListener;

        public interface OnDoneListener {
            void onComplete();
        }

        public BlurImagesTask(Context context, RelativeLayout progressLayout, File outputDir, OnDoneListener listener) {
            this.context = context;
            this.outputDir = outputDir;
            this.progressLayout = progressLayout;
            this.doneListener = listener;
        }

        @Override
        protected Void doInBackground(Void... params) {
            Bitmap scaledImage;
            int current = 0;
            int total = SwapActivityCh.imagePaths.size();
            // The size is read once, before the loop. current equals i at the top of each pass,
            // because success increments it and the catch sets it to i + 1. With three photos
            // where the second is unreadable: pass 0 writes image0.jpg and its look-ahead on photo
            // 2 throws. Pass 1 fails on photo 2 again, and pass 2 writes photo 3 as image1.jpg.
            for (int i = 0; i < total && current < total; i++) {
                MediaUtils.logTagged("PPP", SwapActivityCh.imagePaths.get(current));
                try {
                    Bitmap orgImage = MediaUtils.scaleBitmapToRatio(new Compressor(this.context).compressToBitmap(new File(SwapActivityCh.imagePaths.get(current))), AppConstants.canvasHeight, AppConstants.canvasWidth);
                    Bitmap blur = ImageFilter.blurBackground(orgImage, AppConstants.canvasHeight, AppConstants.canvasWidth);
                    Bitmap bitmapNew = ImageFilter.composeOnBackground(this.context, orgImage, blur, AppConstants.canvasHeight, AppConstants.canvasWidth);
                    blur.recycle();
                    orgImage.recycle();
                    System.gc();
                    File tempFile = new File(this.outputDir + "/image" + this.savedCount + ".jpg");
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                    FileOutputStream fOut = new FileOutputStream(tempFile);
                    bitmapNew.compress(Bitmap.CompressFormat.JPEG, 50, fOut);
                    fOut.close();
                    SwapActivityCh.blurredPaths.add(tempFile.getAbsolutePath());
                    this.savedCount++;
                    current++;
                    // Also processes the next image, if there is one; the result is not kept
                    if (current < total) {
                        scaledImage = MediaUtils.scaleBitmapToRatio(new Compressor(this.context).compressToBitmap(new File(SwapActivityCh.imagePaths.get(current))), AppConstants.canvasHeight, AppConstants.canvasWidth);
                        Bitmap blur2 = ImageFilter.blurBackground(scaledImage, AppConstants.canvasHeight, AppConstants.canvasWidth);
                        ImageFilter.composeOnBackground(this.context, scaledImage, blur2, AppConstants.canvasHeight, AppConstants.canvasWidth);
                        blur2.recycle();
                        scaledImage.recycle();
                    }
                } catch (Exception e) {
                    // A photo that can't be read or processed is skipped, so the later ones are
                    // still processed.
                    current = i + 1;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void status) {
            super.onPostExecute(status);
            // Runs on the UI thread after every photo has been tried.
            this.doneListener.onComplete();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressLayout.setVisibility(View.VISIBLE);
            // Runs on the UI thread before the background work, so the progress view is visible
            // and the list is empty before any path is added.
            SwapActivityCh.blurredPaths.clear();
        }
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {
        ItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        }
    }

    class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
        ItemLongClickListener() {
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Returning true consumes the long press so it is not also handled as a click; edit
            // mode starts on the pressed item.
            SwapActivityCh.this.gridView.enterEditMode(position);
            return true;
        }
    }
}
