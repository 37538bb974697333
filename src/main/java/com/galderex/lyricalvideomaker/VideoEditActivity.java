/*
 * Runs the screen where a lyric video is previewed and styled before export. setupLayout scales
 * views from a 1080x1920 reference to the real screen, and setupEditor prepares the audio player.
 * Once the preview has been laid out, setupEditor sizes it to the first blurred image and starts
 * playback and frame loading. Corner, font and colour controls restyle the text overlay; a corner
 * change sets needsReset so loadFrames cancels both tasks and wipes the temp frames before
 * capturing again from frame 0. FramePreviewTask grabs 34 bitmaps of captureLayout off the UI
 * thread through captureView. FrameSaveTask writes a frame list as scaled, filtered JPEGs. State
 * is shared through static fields here and in AppConstants and SwapActivityCh.
 */
package com.galderex.lyricalvideomaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import com.galderex.lyricalvideomaker.color.ColorPickerDialog;
import com.galderex.lyricalvideomaker.util.AppConstants;
import com.galderex.lyricalvideomaker.util.MediaUtils;
import com.github.hiteshsondhi88.libffmpeg.FFmpegNotSupportedException;
import imaging.ImageFilter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class VideoEditActivity extends AppCompatActivity {

    /**
     * Folder "blur" inside the temp folder, holding blurred backgrounds named image<N>.jpg. It is
     * set in setupEditor and read by FramePreviewTask.
     */
    static File blurDir;
    /**
     * These static views are reassigned in onCreate, so code in other classes that reads them sees
     * the views of the most recently created instance.
     */
    public static RelativeLayout captureLayout;
    public static ArrayList<String> blurredPaths = new ArrayList<String>();
    public static int frameIndex = 0;
    TextView nameText, extText;
    public static RelativeLayout previewLayout;
    RelativeLayout optionsLayout, topBar;
    Context context;
    ImageView playIcon;
    LinearLayout positionPanel, mainLayout, controlsLayout;
    /**
     * Read by startPlayback to compute the ticker delay, and copied to AppConstants.fps by
     * startExport, which refuses 0.
     */
    int fps = 4;
    ImageView positionIcon, fontIcon, textColorIcon, bgColorIcon, alignIcon1, alignIcon2, alignIcon3, alignIcon4;
    public static View overlay;
    View divider1, divider2;
    int textColor, bgColor;
    String audioPath;
    TextView titleText;
    LinearLayout headerLayout;
    ImageView toolbarIcon;
    public static ImageView backIcon;
    int screenWidth, screenHeight;
    LinearLayout textLayoutA;
    public static ImageView previewImage;
    LinearLayout textLayoutB;
    TextView secondaryName, secondaryExt;
    Animation nameAnim, extAnim, secondaryNameAnim, secondaryExtAnim;
    Handler handler;
    Typeface typeface;
    int previewWidth, previewHeight;
    MediaPlayer player;
    Runnable playbackRunnable;
    /**
     * A boxed Boolean that stays null until setupEditor sets it. loadFrames unboxes it, so calling
     * loadFrames before setupEditor throws a NullPointerException.
     */
    Boolean needsReset;
    /**
     * The last save and preview tasks started. loadFrames and onBackPressed cancel them before
     * wiping the temp folder.
     */
    FrameSaveTask saveTask;
    FramePreviewTask previewTask;
    /**
     * When true, showOptions goes straight on to startExport. Every reset path puts it back to
     * false.
     */
    boolean exportPending;
    com.github.hiteshsondhi88.libffmpeg.FFmpeg ffmpeg;
    /**
     * The frame counters that every reset path sets to 0. currentFrame also picks the blurred
     * image and lyric that FramePreviewTask shows.
     */
    int currentFrame, startIndex;
    /**
     * Replaced in setupEditor by the AppConstants.lyrics reference, so both names point to the
     * same list object.
     */
    public static ArrayList<String> lyrics = new ArrayList<>();
    int playbackPosition;
    /**
     * Starts at 1, so the first tap in play() takes the stop branch. stopPlayback sets it to 0.
     */
    int playing = 1;

    /**
     * Snapshots a view into a new ARGB_8888 bitmap. The drawing is posted to the UI thread while
     * the calling background thread blocks on the latch, so the caller must not be the UI thread.
     * The view must already be laid out with a nonzero width and height, because
     * Bitmap.createBitmap rejects zero sizes. If the wait is interrupted, the error is logged and
     * the bitmap is returned as is.
     */
    public static Bitmap captureView(final Activity context, final View view) {
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        final CountDownLatch drawn = new CountDownLatch(1);
        // View.draw must run on the UI thread, so only the Canvas work is sent there. The latch is
        // released once that drawing is complete.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.draw(canvas);
                drawn.countDown();
            }
        });
        // give the UI thread time to draw the view into the bitmap
        try {
            Thread.sleep(100);
            // A UI thread busy for longer is waited for, so the bitmap is never returned blank.
            drawn.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Log.d("ERRORRRR", e.getMessage());
        }
        return bitmap;
    }

    /**
     * Opens the colour picker at initColor. ColorPickListener receives this activity and the same
     * flag, so it can tell text colour from background colour. The matching toolbar icon shows its
     * selected image while the dialog is open.
     */
    private void showColorPicker(int initColor, final boolean isBackground) {
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(context, false, initColor, new ColorPickListener(this, isBackground));
        colorPickerDialog.show();
        if (isBackground) {
            bgColorIcon.setImageResource(R.drawable.bgcolor_selected);
        } else {
            textColorIcon.setImageResource(R.drawable.txtcolor_selected);
        }
        Dialog dialog = colorPickerDialog.getDialog();
        // The dismiss listener goes on the underlying Dialog, so cancelling and picking a colour
        // both restore the normal icon.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isBackground)
                    bgColorIcon.setImageResource(R.drawable.bgcolor);
                else
                    textColorIcon.setImageResource(R.drawable.txtcolor);
            }
        });

    }

    private LinearLayout adView;
    private NativeAdLayout nativeAdLayout;
    NativeBannerAd nativeBannerAd;
    /**
     * Fills the banner layout once the ad in loadAds has loaded. The order matters: the ad is
     * unregistered from any earlier views, its layout is inflated into the container, and its
     * fields are filled in. Only then are the views registered for clicks.
     */
    void populateBannerAd(NativeBannerAd nativeBannerAd){
        nativeBannerAd.unregisterView();

        this.nativeAdLayout = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);

        //Setting native ad
        this.adView = (LinearLayout) inflater.inflate(R.layout.banner_ad_layout, nativeAdLayout, false);
        this.nativeAdLayout.addView(adView);

        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The container is cleared before the AdOptionsView is put at index 0, so repeated calls
        // do not stack several option views.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView advertiser = adView.findViewById(R.id.native_ad_title);
        TextView socialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel= adView.findViewById(R.id.native_ad_sponsored_label);

        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE, so the button keeps its space in the row when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

        advertiser.setText(nativeBannerAd.getAdvertiserName());
        socialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        //clickable view
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(advertiser);
        clickableViews.add(nativeAdCallToAction);

        //register all view
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }
    /**
     * Splits a label at its last dot and keeps the dot in the name part. For example, "song.mp3"
     * shows "song." in nameText and "mp3" in extText, and both get animated. "song." (dot at the
     * end) and "song" (no dot) show the whole text and hide extText. The animation used is
     * whichever set the last corner button picked.
     */
    void setNameLabel(String name) {
        int index;
        // The assignment inside the condition only runs when a dot exists. Because of the
        // inequality, a trailing dot counts as having no extension.
        if (name.contains(".") && (index = name.lastIndexOf(".") + 1) != name.length()) {
            String namePart = name.substring(0, index);
            String extPart = name.substring(index, name.length());
            nameText.setText(namePart);
            extText.setVisibility(View.VISIBLE);
            extText.setText(extPart);
            extText.startAnimation(extAnim);
        } else {
            nameText.setText(name);
            extText.setVisibility(View.GONE);
        }
        nameText.startAnimation(nameAnim);
    }

    /**
     * Works the same way as setNameLabel, but fills the second text row and uses its own
     * animations. FramePreviewTask calls it for the label of currentFrame.
     */
    private void setSecondaryLabel(String name) {
        int index;
        if (name.contains(".") && (index = name.lastIndexOf(".") + 1) != name.length()) {
            String namePart = name.substring(0, index);
            String extPart = name.substring(index, name.length());

            secondaryName.setText(namePart);
            secondaryExt.setVisibility(View.VISIBLE);
            secondaryExt.setText(extPart);
            secondaryExt.startAnimation(secondaryExtAnim);
        } else {
            secondaryName.setText(name);
            secondaryExt.setVisibility(View.GONE);
        }
        secondaryName.startAnimation(secondaryNameAnim);
    }

    /**
     * Prepares editor state in an order that later steps depend on. needsReset is set before
     * anything can reach loadFrames, and the shared path and lyric lists are taken from the
     * earlier screen and AppConstants. The player is prepared synchronously, and a failure is only
     * logged, so the player may be left unprepared. Sizing waits for a post on previewLayout.
     */
    private void setupEditor() {
        titleText.setText(R.string.edit_video_title);
        loadFfmpeg();
        textColor = getResources().getColor(R.color.edit_default_text_color);
        bgColor = getResources().getColor(R.color.default_bg_color);
        needsReset = false;
        exportPending = false;
        // A reference assignment, so both classes point to the same list object.
        blurredPaths = SwapActivityCh.blurredPaths;
        lyrics = AppConstants.lyrics;
        blurDir = new File(MediaUtils.getTempFolder(context), "blur");

        nameAnim = AnimationUtils.loadAnimation(context, R.anim.alpha_anim);
        extAnim = AnimationUtils.loadAnimation(context, R.anim.alpha_anim);
        secondaryNameAnim = AnimationUtils.loadAnimation(context, R.anim.alpha_anim);
        secondaryExtAnim = AnimationUtils.loadAnimation(context, R.anim.alpha_anim);

        updateAlignIcons(0);
        playbackPosition = 0;
        // The audio is loaded only when AppConstants.audioPath is set; without it the player stays
        // idle.
        player = new MediaPlayer();
        if (AppConstants.audioPath != null) {
            audioPath = AppConstants.audioPath;
            try {
                player.reset();
                player.setDataSource(audioPath);
                player.prepare();
            } catch (Exception e) {
                MediaUtils.logTagged("EEE", e.toString());
            }
        }
        playbackPosition = 0;

        // Posting defers the work until previewLayout has been measured; before layout its width
        // and height read 0.
        previewLayout.post(new Runnable() {
            @Override
            public void run() {
                previewHeight = previewLayout.getHeight();
                previewWidth = previewLayout.getWidth();
                // Decodes blur/image0.jpg and fits it to the preview area. The preview and capture
                // layouts are then resized to that bitmap, so every captured frame has the
                // background's proportions.
                final Bitmap bitmap = MediaUtils.fitBitmap(context, BitmapFactory.decodeFile(blurDir.getAbsolutePath() + "/image" + 0 + ".jpg"), previewWidth, previewHeight);
                previewLayout.getLayoutParams().width = bitmap.getWidth();
                previewLayout.getLayoutParams().height = bitmap.getHeight();
                captureLayout.getLayoutParams().width = bitmap.getWidth();
                captureLayout.getLayoutParams().height = bitmap.getHeight();
                // Each text row gets half of the fitted image height. The corner handlers reuse
                // this height when they move the rows.
                textLayoutA.getLayoutParams().height = bitmap.getHeight() / 2;
                textLayoutB.getLayoutParams().height = bitmap.getHeight() / 2;
                // Playback starts before resetPreview queues the first 34-frame capture from index
                // 0.
                startPlayback();
                resetPreview();
            }
        });
    }

    /**
     * Gets the shared FFmpeg instance and loads its binary; FfmpegLoadCallback receives the
     * result. An unsupported device only causes the exception to be swallowed, and ffmpeg stays
     * assigned.
     */
    private void loadFfmpeg() {
        ffmpeg = com.github.hiteshsondhi88.libffmpeg.FFmpeg.getInstance(context);
        try {
            ffmpeg.loadBinary(new FfmpegLoadCallback(this));
        } catch (FFmpegNotSupportedException e) {
        }
    }

    /**
     * Shows the font list in a dialog sized from a 1080x1920 reference. On a 720x1280 screen the
     * panel becomes 900*720/1080 = 600 px wide and 1310*1280/1920 = 873 px tall, and the header
     * 124*1280/1920 = 82 px tall. The close icon is sized from the width alone, so it stays
     * square.
     */
    private void showFontDialog() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = layoutInflater.inflate(R.layout.font_list_view, null, false);
        final Dialog dialog = new Dialog(context, R.style.Theme_BitmapDialog_NoActionBar);
        dialog.setContentView(view);
        ListView listView = view.findViewById(R.id.fontList);
        ImageView cross = view.findViewById(R.id.closeIcon);
        LinearLayout topLayout = view.findViewById(R.id.topLayout);
        LinearLayout parentLayout = view.findViewById(R.id.parentLayout);
        TextView titleView = view.findViewById(R.id.fontTitle);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (900 * (float) screenWidth / 1080), (int) (1310 * (float) screenHeight / 1920));
        params.gravity = Gravity.CENTER;
        parentLayout.setLayoutParams(params);
        topLayout.setLayoutParams(new LinearLayout.LayoutParams((int) (900 * (float) screenWidth / 1080), (int) (124 * (float) screenHeight / 1920)));
        titleView.setPadding((int) (40 * (float) screenWidth / 1080), 0, 0, 0);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams((int) (80 * (float) screenWidth / 1080), (int) (80 * (float) screenWidth / 1080));
        params1.setMargins(0, 0, (int) (40 * (float) screenWidth / 1080), 0);
        cross.setLayoutParams(params1);
        cross.setPadding(0, 0, 0, 0);
        FontListAdapter fontListAdapter = new FontListAdapter(context, AppConstants.fontNames);
        listView.setAdapter(fontListAdapter);
        cross.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // FontSelectListener gets this activity and the dialog, so a choice can restyle the text
        // and close the list.
        listView.setOnItemClickListener(new FontSelectListener(this, dialog));
        dialog.show();
        fontIcon.setImageResource(R.drawable.font_selected);
        // The listener is set after show(). It puts the font icon back to normal however the
        // dialog is closed.
        dialog.setOnDismissListener(new DialogDismissListener());
    }

    /**
     * Hides the options overlay and hands the chosen fps to the Play screen through AppConstants.
     * Zero is refused with a toast, and the options stay hidden.
     */
    final void startExport() {
        overlay.setVisibility(View.GONE);
        optionsLayout.setVisibility(View.GONE);
        // The fps value is handed on to Play. Zero is refused before any screen is closed.
        AppConstants.fps = fps;
        if (AppConstants.fps == 0) {
            MediaUtils.showToast(context, "FPS can't be 0.");
            return;
        }
        // Export mode 0 is set before Play starts, so Play can read it when it is created.
        AppConstants.exportMode = 0;
        startActivity(new Intent(context, Play.class));
        // Finishes the earlier screens through their static references. An exception from one call
        // skips the later calls in this block, but execution still reaches finish() below.
        try {
            GalleryActivityCh.activity.finish();
            AudioList.activity.finish();

            SwapActivityCh.activity.finish();
        } catch (Exception e) {
            e.toString();
        }
        finish();
    }

    /**
     * Sets the counters and flags back to zero. needsReset is false at the loadFrames call, so
     * existing temp frames are kept and only a new capture from startIndex 0 is queued.
     */
    private void resetPreview() {
        currentFrame = 0;
        startIndex = 0;
        needsReset = false;
        exportPending = false;
        loadFrames(startIndex);
    }

    /**
     * Sizes the chrome for the canvas. When canvasHeight is 720, the top bar is made screenWidth
     * tall (a square area) and mainLayout fills its parent. For any other height, the top bar
     * wraps its content with weight 1. All pixel values scale from 1080x1920; for example, the top
     * margin of 20 becomes 13 px on a 1280-tall screen.
     */
    private void setupLayout() {
        LinearLayout.LayoutParams paramsProgress, params;
        if (AppConstants.canvasHeight == 720) {
            paramsProgress = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        } else {
            paramsProgress = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsProgress.weight = 1;
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        paramsProgress.setMargins(0, (int) (20 * (float) screenHeight / 1920), 0, 0);
        topBar.setLayoutParams(paramsProgress);
        topBar.setPadding(0, (int) (11 * (float) screenHeight / 1920), 0, (int) (11 * (float) screenHeight / 1920));

        mainLayout.setLayoutParams(params);

        // The play icon is sized from the width for both sides, so it stays square at 126
        // reference pixels.
        RelativeLayout.LayoutParams paramsImg = new RelativeLayout.LayoutParams((int) (126 * (float) screenWidth / 1080), (int) (126 * (float) screenWidth / 1080));
        paramsImg.addRule(RelativeLayout.CENTER_IN_PARENT);
        playIcon.setLayoutParams(paramsImg);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Both text rows share one LayoutParams object and start at the top left, matching
        // updateAlignIcons(0) in setupEditor.
        textLayoutA.setLayoutParams(params1);
        textLayoutB.setLayoutParams(params1);
        textLayoutA.setPadding(0, (int) (20 * (float) screenHeight / 1920), (int) (100 * (float) screenWidth / 1080), 0);
        textLayoutB.setPadding(0, (int) (20 * (float) screenHeight / 1920), (int) (100 * (float) screenWidth / 1080), 0);

        // Dividers are 2 reference pixels wide and 20 tall, so they stay visible as thin lines on
        // most screens.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams((int) (2 * (float) screenWidth / 1080), (int) (20 * (float) screenHeight / 1920));
        divider1.setLayoutParams(params2);
        divider2.setLayoutParams(params2);

        extText.setPadding((int) (10 * (float) screenWidth / 1080), (int) (10 * (float) screenWidth / 1080), (int) (10 * (float) screenWidth / 1080), (int) (10 * (float) screenWidth / 1080));
        secondaryExt.setPadding((int) (10 * (float) screenWidth / 1080), (int) (10 * (float) screenWidth / 1080), (int) (10 * (float) screenWidth / 1080), (int) (10 * (float) screenWidth / 1080));
        nameText.setPadding((int) (10 * (float) screenWidth / 1080), (int) (10 * (float) screenWidth / 1080), (int) (10 * (float) screenWidth / 1080), (int) (10 * (float) screenWidth / 1080));
        secondaryName.setPadding((int) (10 * (float) screenWidth / 1080), (int) (10 * (float) screenWidth / 1080), (int) (10 * (float) screenWidth / 1080), (int) (10 * (float) screenWidth / 1080));

        // Alignment icons are sized from screen height for both sides, so they stay square: 85
        // reference pixels, or 56 px on a 1280-tall screen.
        positionPanel.getLayoutParams().height = (int) (169 * (float) screenHeight / 1920);
        LinearLayout.LayoutParams alignParams = new LinearLayout.LayoutParams((int) (85 * (float) screenHeight / 1920), (int) (85 * (float) screenHeight / 1920));
        alignIcon2.setLayoutParams(alignParams);
        alignIcon1.setLayoutParams(alignParams);
        alignIcon3.setLayoutParams(alignParams);
        alignIcon4.setLayoutParams(alignParams);
    }

    /**
     * Requests a native banner ad. Only onAdLoaded acts: it fills the layout through
     * populateBannerAd. Errors are logged and the other callbacks do nothing.
     */
    private void loadAds() {
        nativeBannerAd = new NativeBannerAd(this, AdConfig.bannerPlacementId);
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("Error: ", adError.getErrorMessage());
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeBannerAd == null || nativeBannerAd != (ad)) {
                    return;
                }
                populateBannerAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression

            }
        });

        // Request an ad
        nativeBannerAd.loadAd();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Marks one of the four corner icons as selected: 0 top left, 1 top right, 2 bottom left, 3
     * bottom right. Any other value leaves every icon unchanged.
     */
    public void updateAlignIcons(int position) {
        switch (position) {
            case 0:
                alignIcon1.setImageResource(R.drawable.tleft_selected);
                alignIcon2.setImageResource(R.drawable.tright);
                alignIcon3.setImageResource(R.drawable.bleft);
                alignIcon4.setImageResource(R.drawable.bright);
                break;
            case 1:
                alignIcon1.setImageResource(R.drawable.tleft);
                alignIcon2.setImageResource(R.drawable.tright_selected);
                alignIcon3.setImageResource(R.drawable.bleft);
                alignIcon4.setImageResource(R.drawable.bright);
                break;
            case 2:
                alignIcon1.setImageResource(R.drawable.tleft);
                alignIcon2.setImageResource(R.drawable.tright);
                alignIcon3.setImageResource(R.drawable.bleft_selected);
                alignIcon4.setImageResource(R.drawable.bright);
                break;
            case 3:
                alignIcon1.setImageResource(R.drawable.tleft);
                alignIcon2.setImageResource(R.drawable.tright);
                alignIcon3.setImageResource(R.drawable.bleft);
                alignIcon4.setImageResource(R.drawable.bright_selected);
                break;
        }
    }

    /**
     * Stops the ticker and audio before the back handling runs its own cleanup.
     */
    public void back(View v) {
        stopPlayback();
        onBackPressed();
    }

    /**
     * Closes the position panel before opening the background colour picker at the current
     * bgColor.
     */
    public void bgcolor(View v) {
        hidePositionPanel();
        showColorPicker(bgColor, true);
    }

    /**
     * Moves both text rows to the bottom left, then restarts the preview. The row height is kept
     * from textLayoutA's current params. Padding moves to the right and bottom edges, so text
     * keeps clear of the opposite side.
     */
    public void bleft(View v) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, textLayoutA.getLayoutParams().height);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        textLayoutA.setLayoutParams(params);
        textLayoutA.setHorizontalGravity(Gravity.START);
        textLayoutA.setVerticalGravity(Gravity.BOTTOM);
        textLayoutB.setLayoutParams(params);
        textLayoutB.setHorizontalGravity(Gravity.START);
        textLayoutB.setVerticalGravity(Gravity.BOTTOM);
        textLayoutA.setPadding(0, 0, (int) (100 * (float) screenWidth / 1080), (int) (20 * (float) screenHeight / 1920));
        textLayoutB.setPadding(0, 0, (int) (100 * (float) screenWidth / 1080), (int) (20 * (float) screenHeight / 1920));

        // Left corners use the short alpha animation; bright and tright switch to the slow one.
        setShortAnimations();
        stopPlayback();
        startPlayback();
        // needsReset is set just before loadFrames, so earlier tasks are cancelled and the frames
        // captured with the old position are deleted.
        needsReset = true;
        loadFrames(0);
        updateAlignIcons(2);
    }

    /**
     * The bottom-right version of bleft. Text is end-aligned and the padding sits on the left and
     * bottom.
     */
    public void bright(View v) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, textLayoutA.getLayoutParams().height);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        textLayoutA.setLayoutParams(params);
        textLayoutA.setHorizontalGravity(Gravity.END);
        textLayoutA.setVerticalGravity(Gravity.BOTTOM);
        textLayoutB.setLayoutParams(params);
        textLayoutB.setHorizontalGravity(Gravity.END);
        textLayoutB.setVerticalGravity(Gravity.BOTTOM);
        textLayoutA.setPadding((int) (100 * (float) screenWidth / 1080), 0, 0, (int) (20 * (float) screenHeight / 1920));
        textLayoutB.setPadding((int) (100 * (float) screenWidth / 1080), 0, 0, (int) (20 * (float) screenHeight / 1920));

        setLongAnimations();
        stopPlayback();
        startPlayback();
        needsReset = true;
        loadFrames(0);
        updateAlignIcons(3);
    }

    /**
     * Starts a FramePreviewTask at initFrame, with a FrameListCallback tied to the temp folder.
     * When needsReset is true, any running preview and save tasks are cancelled first and the temp
     * folder is wiped, so frames from old settings cannot mix with new ones.
     */
    public void loadFrames(final int initFrame) {
        if (needsReset) {
            if (previewTask != null) previewTask.cancel(true);
            if (saveTask != null) saveTask.cancel(true);
            // mkdirs before the delete only makes sure the path exists. It is called again below
            // so the folder exists whatever deleteRecursive removed.
            File tmpDir = new File(MediaUtils.getTempFolder(context), "temp");
            tmpDir.mkdirs();
            MediaUtils.deleteRecursive(tmpDir);
            currentFrame = 0;
            startIndex = 0;
            needsReset = false;
            exportPending = false;
            MediaUtils.logTagged("CCC", "All Reset...");
        }
        // Without a reset, an earlier task is not cancelled here; only its reference is replaced.
        previewTask = null;
        saveTask = null;
        File tmpDir = new File(MediaUtils.getTempFolder(context), "temp");
        tmpDir.mkdirs();
        previewTask = new FramePreviewTask(context, initFrame, new FrameListCallback(this, tmpDir));
        previewTask.execute();
    }

    /**
     * Hides the position panel and restores its toolbar icon. It is called before opening any
     * other dialog.
     */
    public void hidePositionPanel() {
        positionPanel.setVisibility(View.INVISIBLE);
        positionIcon.setImageResource(R.drawable.position);
    }

    /**
     * Fresh Animation objects are loaded for every label view. setNameLabel and setSecondaryLabel
     * pick up the new ones on their next call.
     */
    public void setShortAnimations() {
        nameAnim = AnimationUtils.loadAnimation(context, R.anim.alpha_anim);
        extAnim = AnimationUtils.loadAnimation(context, R.anim.alpha_anim);
        secondaryNameAnim = AnimationUtils.loadAnimation(context, R.anim.alpha_anim);
        secondaryExtAnim = AnimationUtils.loadAnimation(context, R.anim.alpha_anim);
    }

    public void setLongAnimations() {
        nameAnim = AnimationUtils.loadAnimation(context, R.anim.slow_alpha);
        extAnim = AnimationUtils.loadAnimation(context, R.anim.slow_alpha);
        secondaryNameAnim = AnimationUtils.loadAnimation(context, R.anim.slow_alpha);
        secondaryExtAnim = AnimationUtils.loadAnimation(context, R.anim.slow_alpha);
    }

    public void font(View v) {
        hidePositionPanel();
        showFontDialog();
    }

    /**
     * Stops playback and shows the options overlay. If exportPending was set, the export starts at
     * once instead of waiting for a choice.
     */
    public void showOptions() {
        stopPlayback();
        overlay.setVisibility(View.VISIBLE);
        optionsLayout.setVisibility(View.VISIBLE);
        if (exportPending)
            startExport();
    }

    /**
     * Restarts from position 0 with a new Handler on the calling thread's looper. The ticker is
     * posted with no delay.
     */
    public void startPlayback() {
        playbackPosition = 0;
        // fps is multiplied, not divided. The default of 4 gives 4000, which PlaybackTicker
        // receives.
        int delay = Math.round(fps * 1000);
        handler = new Handler();
        playbackRunnable = new PlaybackTicker(this, delay);
        handler.postDelayed(playbackRunnable, 0);
    }

    /**
     * Does nothing unless startPlayback has run, because both the handler and the runnable must
     * exist.
     */
    public void stopPlayback() {
        if (handler != null && playbackRunnable != null) {
            if (player.isPlaying()) {
                // A stopped MediaPlayer must be prepared again before it can start, so the same
                // file is reset, set and prepared again. Errors are only logged.
                player.stop();

                if (AppConstants.audioPath != null) {
                    audioPath = AppConstants.audioPath;
                    try {
                        player.reset();
                        player.setDataSource(audioPath);
                        player.prepare();
                    } catch (Exception e) {
                        MediaUtils.logTagged("EEE", e.toString());
                    }
                }
            }

            playing = 0;
            playIcon.setImageResource(R.drawable.play);
            handler.removeCallbacks(playbackRunnable);
            // removeCallbacksAndMessages(null) also drops any other messages queued on this
            // handler, not just the ticker.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void nothing(View v) {

    }

    /**
     * Runs the same cleanup as a reset in loadFrames, and also stops playback. Any exception is
     * swallowed so the screen can still close; super and finish both run.
     */
    @Override
    public void onBackPressed() {
        try {
            stopPlayback();
            if (previewTask != null) previewTask.cancel(true);
            if (saveTask != null) saveTask.cancel(true);
            File tmpDir = new File(MediaUtils.getTempFolder(context), "temp");
            tmpDir.mkdirs();
            MediaUtils.deleteRecursive(tmpDir);
            currentFrame = 0;
            startIndex = 0;
            needsReset = false;
            exportPending = false;
            MediaUtils.logTagged("CCC", "All Reset...");
        } catch (Exception E) {
        }
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_video);
        // Full screen and keep-screen-on stay in effect for the life of this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;
        headerLayout = findViewById(R.id.headerLayout);
        titleText = findViewById(R.id.titleText);
        toolbarIcon = findViewById(R.id.toolbarIcon);
        backIcon = findViewById(R.id.backIcon);
        textLayoutA = (LinearLayout) findViewById(R.id.textLayoutA);
        nameText = findViewById(R.id.name);
        extText = findViewById(R.id.ext);
        previewLayout = findViewById(R.id.previewLayout);
        optionsLayout = findViewById(R.id.optionsLayout);
        topBar = findViewById(R.id.topBar);
        playIcon = findViewById(R.id.playIcon);
        overlay = findViewById(R.id.overlay);
        positionPanel = findViewById(R.id.positionPanel);
        mainLayout = findViewById(R.id.mainLayout);
        controlsLayout = findViewById(R.id.controlsLayout);
        positionIcon = findViewById(R.id.position);
        fontIcon = findViewById(R.id.font);
        textColorIcon = findViewById(R.id.textcolor);
        bgColorIcon = findViewById(R.id.bgcolor);
        alignIcon1 = findViewById(R.id.align1);
        alignIcon2 = findViewById(R.id.align2);
        alignIcon3 = findViewById(R.id.align3);
        alignIcon4 = findViewById(R.id.align4);
        divider1 = findViewById(R.id.divider1);
        divider2 = findViewById(R.id.divider2);
        previewImage = findViewById(R.id.previewImage);
        textLayoutB = findViewById(R.id.textLayoutB);
        secondaryName = findViewById(R.id.secondaryName);
        secondaryExt = findViewById(R.id.secondaryExt);
        captureLayout = findViewById(R.id.captureLayout);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        setupLayout();
        setupEditor();
        loadAds();
    }

    @Override
    protected void onPause() {
        stopPlayback();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }

    public void option(View v) {
        showOptions();
    }

    /**
     * Chooses between stop and start using the playing flag. stopPlayback sets it to 0, and
     * startPlayback does not set it back itself.
     */
    public void play(View v) {
        if (playing == 1) {
            playIcon.setImageResource(R.drawable.play);
            stopPlayback();
        } else {
            playIcon.setImageResource(R.drawable.pause);
            startPlayback();
        }
    }

    /**
     * Toggles the corner-position panel and swaps its icon to match.
     */
    public void position(View v) {
        if (positionPanel.getVisibility() == View.VISIBLE) {
            positionPanel.setVisibility(View.INVISIBLE);
            positionIcon.setImageResource(R.drawable.position);
        } else {
            positionPanel.setVisibility(View.VISIBLE);
            positionIcon.setImageResource(R.drawable.position_updated);
        }
    }

    /**
     * Like bgcolor, but opens the picker at the current text colour.
     */
    public void textcolor(View v) {
        hidePositionPanel();
        showColorPicker(textColor, false);
    }

    /**
     * The top-left case, also used at start-up. Padding sits on the top and right edges, and the
     * short animation is used.
     */
    public void tleft(View v) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, textLayoutA.getLayoutParams().height);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        textLayoutA.setLayoutParams(params);
        textLayoutA.setHorizontalGravity(Gravity.START);
        textLayoutA.setVerticalGravity(Gravity.TOP);
        textLayoutB.setLayoutParams(params);
        textLayoutB.setHorizontalGravity(Gravity.START);
        textLayoutB.setVerticalGravity(Gravity.TOP);
        textLayoutA.setPadding(0, (int) (20 * (float) screenHeight / 1920), (int) (100 * (float) screenWidth / 1080), 0);
        textLayoutB.setPadding(0, (int) (20 * (float) screenHeight / 1920), (int) (100 * (float) screenWidth / 1080), 0);

        setShortAnimations();
        stopPlayback();
        startPlayback();
        needsReset = true;
        loadFrames(0);
        updateAlignIcons(0);
    }

    /**
     * The top-right case. Text is end-aligned, padding sits on the left and top edges, and the
     * slow animation is used.
     */
    public void tright(View v) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, textLayoutA.getLayoutParams().height);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        textLayoutA.setLayoutParams(params);
        textLayoutA.setHorizontalGravity(Gravity.END);
        textLayoutA.setVerticalGravity(Gravity.TOP);
        textLayoutB.setLayoutParams(params);
        textLayoutB.setHorizontalGravity(Gravity.END);
        textLayoutB.setVerticalGravity(Gravity.TOP);
        textLayoutA.setPadding((int) (100 * (float) screenWidth / 1080), (int) (20 * (float) screenHeight / 1920), 0, 0);
        textLayoutB.setPadding((int) (100 * (float) screenWidth / 1080), (int) (20 * (float) screenHeight / 1920), 0, 0);

        setLongAnimations();
        stopPlayback();
        startPlayback();
        needsReset = true;
        loadFrames(0);
        updateAlignIcons(1);
    }

    /**
     * Receives the index reached and the captured bitmaps when a FramePreviewTask finishes.
     */
    interface FrameListener {
        void onFramesReady(int index, ArrayList<Bitmap> frames);
    }

    /**
     * Writes a list of frames to <dir>/image<i>.jpg off the UI thread. Each frame is scaled to the
     * canvas size, passed through ImageFilter, and saved as JPEG at quality 50. An existing file
     * with that name is deleted first, and a write error is logged without stopping the loop.
     * callback.onSaved runs on the UI thread only when the task was not cancelled, because
     * AsyncTask then calls onCancelled instead.
     */
    public static class FrameSaveTask extends AsyncTask<Void, Void, Void> {
        int index = 0;
        Context context;
        File dir;
        SaveCallback callback;
        int startIndex;
        ArrayList<Bitmap> frames;
        Bitmap bitmap;

        public FrameSaveTask(Context context, File dir, ArrayList<Bitmap> frames, int endIndex, SaveCallback callback) {
            this.context = context;
            this.dir = dir;
            this.callback = callback;
            // The file numbering ends just before endIndex. For endIndex 34 and 34 frames, files
            // image0 to image33 are written.
            startIndex = endIndex - 34;
            this.frames = frames;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The loop counter i names the file, while index walks the list from 0. A list shorter
            // than 34 still reads each entry exactly once.
            for (int i = startIndex; i < startIndex + frames.size(); i++) {
                if (isCancelled())
                    break;
                bitmap = frames.get(index);
                bitmap = MediaUtils.scaleBitmapToRatio(bitmap, AppConstants.canvasHeight, AppConstants.canvasWidth);
                bitmap = ImageFilter.applyFilter(bitmap, AppConstants.canvasHeight, AppConstants.canvasWidth);
                File file = new File(dir + "/image" + i + ".jpg");
                try {
                    if (file.exists())
                        file.delete();
                    FileOutputStream out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                    out.close();
                } catch (Exception e) {
                    MediaUtils.logTagged("PPP", e.toString());
                }
                index++;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            callback.onSaved();
        }

        public interface SaveCallback {
            public void onSaved();
        }
    }

    /**
     * Captures 34 snapshots of captureLayout starting at startIndex, and hands them with the final
     * count to the listener on the UI thread. Each capture waits at least 100 ms in captureView,
     * so one batch takes at least 3.4 s. Cancelling stops between captures, and no frames are
     * delivered.
     */
    public class FramePreviewTask extends AsyncTask<Void, Void, Void> {
        Context context;
        File tempDir;
        FrameListener listener;
        ArrayList<Bitmap> frames = new ArrayList<>();
        int startIndex, count;

        public FramePreviewTask(Context context, int startIndex, FrameListener listener) {
            this.context = context;
            this.listener = listener;
            this.startIndex = startIndex;
            // count starts at startIndex and grows once per capture. Starting at 0, a full batch
            // reports 34.
            count = startIndex;
            tempDir = new File(MediaUtils.getTempFolder(context), "temp");
            tempDir.mkdirs();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The list is cleared before any capture, so a reused task object would not deliver
            // stale frames.
            frames.clear();
            secondaryName.clearAnimation();
            secondaryExt.clearAnimation();
            secondaryExt.setText("");
            secondaryExt.setVisibility(View.GONE);
            // These run on the UI thread before capturing starts. The preview shows the blurred
            // image and the label for currentFrame. lyrics must contain an entry at
            // currentFrame, or get() throws.
            previewImage.setImageURI(Uri.parse(blurDir.getAbsolutePath() + "/image" + currentFrame + ".jpg"));
            setSecondaryLabel(lyrics.get(currentFrame));
        }

        @Override
        protected Void doInBackground(Void... voids) {
            for (int i = startIndex; i < startIndex + 34; i++) {
                if (isCancelled())
                    break;
                count++;
                // Captures run on the background thread, which blocks while the UI thread draws
                // each one.
                frames.add(captureView(VideoEditActivity.this, captureLayout));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread. Because of the cancellation check, count can be lower than
            // startIndex + 34 only if the task was cancelled, and in that case AsyncTask skips
            // this method.
            listener.onFramesReady(count, frames);
        }
    }

    /**
     * Puts the font toolbar icon back to its normal image when the font dialog closes.
     */
    class DialogDismissListener implements DialogInterface.OnDismissListener {

        DialogDismissListener() {
        }

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            fontIcon.setImageResource(R.drawable.font);
        }
    }


}
