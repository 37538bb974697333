/*
 * Turns the rendered frame images in the temp folder into an MP4 with ffmpeg, mixes in the chosen
 * audio track when there is one, and then plays the result. With any other export mode it only
 * plays the file named by the "path" extra. In export mode, initVideo leads to prepareExport,
 * buildFfmpegCommand and runFfmpeg. FfmpegExecCallback then either plays the video at once or
 * starts VideoAudioMixTask, whose ExportProgressListener calls playVideo when the mix is done.
 * outputPath is reassigned at each stage, the progress bar moves through fixed steps, and any
 * failure reaches exportFailed, which closes the activity.
 */
package com.galderex.lyricalvideomaker;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.FFmpegNotSupportedException;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.galderex.lyricalvideomaker.util.AppConstants;
import com.galderex.lyricalvideomaker.util.MediaUtils;
import com.galderex.lyricalvideomaker.util.VideoAudioMixTask;

import java.io.File;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Play extends AppCompatActivity {

    /**
     * Replaced in initVideo by AppConstants.fps whenever that value is nonzero.
     */
    int fps = 4;
    ImageView backButton;
    Typeface typeface;
    Context context;
    Bitmap coverImage;
    private FloatingActionButton shareFab;
    /**
     * Length of the encoded video in whole seconds. It is set from a millisecond value by integer
     * division, so 8999 ms gives 8.
     */
    long duration;
    /**
     * Copied from AppConstants.audioPath in prepareExport. A null or empty value means the audio
     * mix step is skipped.
     */
    String audioPath = "";
    FloatingActionButton nextFab;
    ImageView playButton;
    LinearLayout loadingLayout, topBar, videoLayout;
    String[] ffmpegArgs;
    FFmpeg ffmpeg;
    /**
     * The current video file. It is "<name>.mp4" in the temp folder after encoding, "<name>2.mp4"
     * after mixing, and then the app-folder copy; outside mode 0 it is the "path" extra. Playback,
     * sharing and option all read it.
     */
    String outputPath;
    ImageView logoView;
    String notificationText, notificationTitle;
    VideoView videoView;
    RelativeLayout overlayLayout;
    File tempDir;
    TextView loadingText, statusText;
    int screenHeight, screenWidth;
    ProgressBar progressBar;
    /**
     * 0 means the video is encoded here. handleExit treats 1 as "return to the previous screen".
     */
    int exportMode = 0;
    /**
     * True between onPause and onResume. If the export finishes while it is set, playVideo posts a
     * notification.
     */
    boolean inBackground;
    UnifiedNativeAd nativeAd;

    /**
     * The mix task's start and finish callbacks are posted with runOnUiThread because they touch
     * views.
     */
    class ExportProgressListener implements VideoAudioMixTask.MixListener {
        /**
         * Marks the start of the mix: the bar moves from 60, which was set when encoding
         * succeeded, to 78.
         */
        class ExportProgressRunnable implements Runnable {
            @Override
            public void run() {
                Play.this.progressBar.setProgress(78);
                Play.this.loadingText.setText(R.string.saving_text);
            }
        }

        /**
         * The mixed "<name>2.mp4" now at outputPath goes to playVideo, which copies it into the
         * app folder.
         */
        class ExportDoneRunnable implements Runnable {
            @Override
            public void run() {
                Play.this.progressBar.setProgress(100);
                Play.this.playButton.setVisibility(View.INVISIBLE);
                Play.this.playVideo();
            }
        }

        @Override
        public void onMixFinished() {
            Play.this.runOnUiThread(new ExportDoneRunnable());
        }

        @Override
        public void onMixStarted() {
            Play.this.runOnUiThread(new ExportProgressRunnable());
        }

        @Override
        public void onMixFailed() {
            // Called from onPostExecute, which already runs on the UI thread.
            Play.this.exportFailed();
        }
    }

    /**
     * Playback starts as soon as the file is prepared, and starts again whenever the reported
     * video size changes.
     */
    class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
        class VideoSizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                mp.start();
            }
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            mp.start();
            // The size listener is attached only after the first prepare, so the first start
            // always comes from onPrepared.
            mp.setOnVideoSizeChangedListener(new VideoSizeChangedListener());
        }
    }

    /**
     * Reaching the end of playback triggers nothing in this activity.
     */
    class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
        }
    }

    /**
     * Only logs the result of loading the ffmpeg binary; neither outcome changes the export flow.
     */
    class FfmpegLoadCallback extends LoadBinaryResponseHandler {
        @Override
        public void onFailure() {
            MediaUtils.logMessage("FFmpeg Load Failed");
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onSuccess() {
            MediaUtils.logMessage("FFmpeg Load Successful");
        }
    }

    /**
     * Callbacks of the frame-encoding command. Start sets the bar to 45, success either finishes
     * or hands off to the audio mix, and failure closes the activity.
     */
    class FfmpegExecCallback extends ExecuteBinaryResponseHandler {
        @Override
        public void onStart() {
            Play.this.progressBar.setProgress(45);
        }

        @Override
        public void onSuccess(String s) {
            // With no audio chosen, the encoded file is final: the bar jumps 90 then 100 and the
            // video plays without a mix.
            if (Play.this.audioPath == null || TextUtils.isEmpty(Play.this.audioPath)) {
                Play.this.progressBar.setProgress(90);
                Play.this.loadingText.setText(R.string.saving_text);
                Play.this.progressBar.setProgress(100);
                Play.this.playButton.setVisibility(View.INVISIBLE);
                Play.this.playVideo();
                return;
            }
            Play.this.progressBar.setProgress(60);
            Play.this.loadingText.setText(R.string.mixing_text);
            // Measured on the freshly encoded file before startAudioExport reassigns outputPath.
            // For example, 8500 ms becomes 8 seconds.
            Play.this.duration = MediaUtils.getVideoDuration(Play.this.context, Play.this.outputPath) / 1000;
            MediaUtils.logTagged("TTT", Play.this.duration + " duration");
            Play.this.startAudioExport();
        }

        @Override
        public void onProgress(String s) {
        }

        /**
         * The ffmpeg error text is logged, then exportFailed shows a toast and finishes.
         */
        @Override
        public void onFailure(String s) {
            MediaUtils.logTagged("TTT", "Error : " + s);
            Play.this.exportFailed();
        }

        @Override
        public void onFinish() {
        }
    }

    /**
     * Copies outputPath into the app folder under a timestamped .mp4 name and returns the new
     * path. The destination path is set only after the copy, so a failed copy returns the original
     * path.
     */
    private String copyToMp4() {
        String path = this.outputPath;
        try {
            File file = new File(path);
            File dst = new File(MediaUtils.getAppFolder(this.context), System.currentTimeMillis() + ".mp4");
            MediaUtils.copyFile(file, dst);
            path = dst.getAbsolutePath();
            return path;
        } catch (Exception ex) {
            MediaUtils.logTagged("EEE", ex.toString());
            return path;
        }
    }

    /**
     * Hidden optional assets use INVISIBLE, which keeps the layout in place. Only the icon uses
     * GONE.
     */
    void populateAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView adView) {
        // Every asset view is registered before setNativeAd is called at the end, so the ad is
        // attached to a fully filled view.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        if (unifiedNativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
        }
        if (unifiedNativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        }
        if (unifiedNativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (unifiedNativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(unifiedNativeAd.getPrice());
        }
        if (unifiedNativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(unifiedNativeAd.getStore());
        }
        if (unifiedNativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(unifiedNativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (unifiedNativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(unifiedNativeAd);
        VideoController vc = unifiedNativeAd.getVideoController();
        // The lifecycle callback is registered only for ads with video. Its onVideoEnd adds
        // nothing beyond the default.
        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

    /**
     * If another ffmpeg command is still running, this export is abandoned through exportFailed
     * rather than queued.
     */
    private void runFfmpeg(String[] args) {
        try {
            this.ffmpeg.execute(args, new FfmpegExecCallback());
        } catch (FFmpegCommandAlreadyRunningException e) {
            exportFailed();
        }
    }

    /**
     * Ends the progress screen when ffmpeg can't run or fails: the user is told, and Play closes
     * as the exit dialog's buttons close it.
     */
    void exportFailed() {
        Toast.makeText(getApplicationContext(), "Video export failed", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Requests one native ad. PlayNativeAdLoadedListener receives the loaded ad.
     */
    private void loadAds() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.ad_unified));
        builder.forUnifiedNativeAd(new PlayNativeAdLoadedListener(this));
        // Video ads start with sound on.
        builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().setStartMuted(false).build()).build());
        // The listener overrides nothing, so a failed ad load has no effect on this screen.
        builder.withAdListener(new AdListener() {
        });
        builder.build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Sizes the preview box to the canvas shape. With canvasHeight 720 it is a square of
     * screenWidth. Otherwise its height is 1200/1920 of the screen, so a 1080x2160 screen gives
     * 1080x1350. The 20/1920 top margin gives 22 px there, and the 11/1920 padding gives 12 px.
     */
    private void setupVideoLayout() {
        LinearLayout.LayoutParams layoutParams;
        if (AppConstants.canvasHeight == 720) {
            layoutParams = new LinearLayout.LayoutParams(this.screenWidth, this.screenWidth);
        } else {
            layoutParams = new LinearLayout.LayoutParams(this.screenWidth, (this.screenHeight * 1200) / 1920);
        }
        layoutParams.setMargins(0, (this.screenHeight * 20) / 1920, 0, 0);
        this.overlayLayout.setLayoutParams(layoutParams);
        this.overlayLayout.setPadding(0, (this.screenHeight * 11) / 1920, 0, (this.screenHeight * 11) / 1920);
    }

    /**
     * Swaps the video area for the loading panel before the asynchronous encoding starts.
     */
    private void prepareExport() {
        this.playButton.setVisibility(View.INVISIBLE);
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.videoLayout.setVisibility(View.GONE);
        this.loadingText.setText(R.string.preparing_text);
        this.progressBar.setProgress(0);
        this.progressBar.setMax(100);
        // The export inputs are read from the shared AppConstants at this moment, so later changes
        // there do not affect a running export.
        this.audioPath = AppConstants.audioPath;
        this.coverImage = AppConstants.backgroundBitmap;
        // This is the same "temp" subfolder that buildFfmpegCommand reads the image%d.jpg frames
        // from.
        this.tempDir = new File(MediaUtils.getTempFolder(context), "temp");
        this.progressBar.setProgress(30);
        // Returns as soon as ffmpeg is started; the rest happens in FfmpegExecCallback.
        buildFfmpegCommand();
    }

    /**
     * exportMode comes from AppConstants.exportMode. 0 renders the frames now; any other value
     * plays an existing file from the "path" extra.
     */
    private void initVideo() {
        this.statusText.setText(R.string.exporting_text);
        this.exportMode = AppConstants.exportMode;
        this.inBackground = false;
        // The binary load is requested here, before prepareExport issues the first execute.
        loadFfmpeg();
        this.notificationTitle = this.context.getString(R.string.app_name);
        // Used only when the export finishes while the activity is paused.
        this.notificationText = "Lyrical Video Created SuccessFully";
        if (AppConstants.fps != 0) {
            this.fps = AppConstants.fps;
        }
        if (this.exportMode == 0) {
            this.playButton.setVisibility(View.INVISIBLE);
            prepareExport();
            return;
        }
        this.playButton.setVisibility(View.INVISIBLE);
        this.backButton.setVisibility(View.VISIBLE);
        // Existing videos skip encoding and go straight to playback.
        this.outputPath = getIntent().getStringExtra("path");
        playVideo();
    }

    /**
     * Uses the library's ffmpeg instance for this context. The load result is only logged by
     * FfmpegLoadCallback.
     */
    private void loadFfmpeg() {
        this.ffmpeg = FFmpeg.getInstance(this.context);
        try {
            this.ffmpeg.loadBinary(new FfmpegLoadCallback());
        } catch (FFmpegNotSupportedException e) {
        }
    }

    /**
     * Called from playVideo after setVideoURI, so the listeners apply to the file just set.
     */
    private void setupPlayer() {
        this.videoView.setOnPreparedListener(new VideoPreparedListener());
        this.videoView.setOnCompletionListener(new PlaybackCompletionListener());
    }

    /**
     * In mode 0 the file must be copied out before the temp folder is deleted, because outputPath
     * lies inside that folder. A failed copy leaves outputPath there, so the folder is kept.
     */
    private void playVideo() {
        MediaUtils.logTagged("CCC", "Video Making Finished");
        if (this.exportMode == 0) {
            String exported = this.outputPath;
            this.outputPath = copyToMp4();
            if (!this.outputPath.equals(exported)) {
                MediaUtils.deleteRecursive(new File(MediaUtils.getTempFolder(this.context)));
            }
            // A notification is posted only when the export finished while the activity was
            // paused.
            if (this.inBackground) {
                showNotification(this.context, this.notificationTitle, this.notificationText);
            }
        }
        this.loadingLayout.setVisibility(View.GONE);
        this.videoLayout.setVisibility(View.VISIBLE);
        this.videoView.setVideoURI(Uri.parse(this.outputPath));
        this.videoView.requestFocus();
        setupPlayer();
        // Gives the user seek and pause controls anchored to the video view.
        MediaController mediaController = new MediaController(this.context);
        mediaController.setAnchorView(this.videoView);
        this.videoView.setMediaController(mediaController);
        StrictMode.VmPolicy.Builder policyBuilder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(policyBuilder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            policyBuilder.detectFileUriExposure();
        }
    }

    /**
     * The notification opens Home in a new task and cancels itself when tapped. On Android O and
     * later it uses the channel "notification_id".
     */
    public void showNotification(Context ctx, String title, String body) {
        PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, new Intent(ctx, Home.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0);
        Notification.Builder builder;
        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later a notification must belong to an existing channel, so the
            // channel is created before notify is called.
            NotificationChannel notificationChannel = new NotificationChannel("notification_id", "notification", NotificationManager.IMPORTANCE_HIGH);
            builder = new Notification.Builder(ctx, "notification_id").setSmallIcon(R.drawable.ic_notification_1).setChannelId("notification_id").setContentIntent(contentIntent).setContentTitle(title).setContentText(body).setAutoCancel(true);
            builder.build().flags |= Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_AUTO_CANCEL;
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        } else {
            builder = new Notification.Builder(ctx).setSmallIcon(R.drawable.ic_notification_1).setPriority(Notification.PRIORITY_HIGH).setContentIntent(contentIntent).setContentTitle(title).setContentText(body).setAutoCancel(true);
            builder.build().flags |= Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_AUTO_CANCEL;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.ic_notification_1);
            // The accent color tints the notification on Lollipop and later.
            builder.setColor(ctx.getResources().getColor(R.color.colorAccent2));
        } else {
            builder.setSmallIcon(R.drawable.ic_notification_1);
        }
        builder.build().flags |= Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_AUTO_CANCEL;
        if (notificationManager != null) {
            // The id comes from the current time cast to int, so each call posts a separate
            // notification instead of replacing the last one.
            notificationManager.notify((int) System.currentTimeMillis(), builder.build());
        }
    }

    /**
     * Wraps the base context with CalligraphyContextWrapper so the library's font handling applies
     * to this activity's views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Clears inBackground, then follows the same exit path as the system back key.
     */
    public void back(View view) {
        this.inBackground = false;
        onBackPressed();
    }

    /**
     * Pauses the video and shows a dialog that cannot be cancelled, so the user must press one of
     * its three buttons. Sizes are scaled from a 1080x1920 layout; a 1080x1920 screen gives an
     * 842x579 box and 310x100 buttons.
     */
    void showExitDialog() {
        this.videoView.pause();
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit_dialog);
        dialog.setCancelable(false);
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.layoutAlert);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        linearLayout.setLayoutParams(new RelativeLayout.LayoutParams((width * 842) / 1080, (height * 579) / 1920));
        TextView titleText = (TextView) dialog.findViewById(R.id.txt_Title);
        ImageView btnExit = (ImageView) dialog.findViewById(R.id.btnExitWithoutSaving);
        ImageView btnContinueEdit = (ImageView) dialog.findViewById(R.id.btnContinueEdit);
        ImageView btnSaveAndExit = (ImageView) dialog.findViewById(R.id.btnSaveAndExit);
        TextView textView = (TextView) dialog.findViewById(R.id.txt_Discard);
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams((width * 310) / 1080, (height * 100) / 1920);
        buttonLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        btnExit.setLayoutParams(buttonLayoutParams);
        btnContinueEdit.setLayoutParams(buttonLayoutParams);
        titleText.setTypeface(this.typeface);
        textView.setTypeface(this.typeface);
        int margin = (width * 40) / 1080;
        RelativeLayout.LayoutParams saveAndExit = new RelativeLayout.LayoutParams((width * 65) / 1080, (height * 65) / 1920);
        saveAndExit.addRule(RelativeLayout.CENTER_VERTICAL);
        saveAndExit.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        saveAndExit.setMargins(0, 0, margin, 0);
        btnSaveAndExit.setLayoutParams(saveAndExit);
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Resets BackPressCounter.count so that the next back press in a new Play shows
                // the dialog again.
                fb.BackPressCounter.count = 0;
                Play.this.finish();
            }
        });
        btnContinueEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Resumes the playback that was paused when the dialog opened.
                Play.this.videoView.start();
            }
        });
        btnSaveAndExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Like the exit button, this only resets the counter and closes Play.
                dialog.dismiss();
                fb.BackPressCounter.count = 0;
                Play.this.finish();
            }
        });
        dialog.show();
    }

    /**
     * Output goes to "<name>.mp4" in the temp folder. "-r 272/32" reads the frames at 8.5 per
     * second, so each image lasts about 0.118 s, and "-y" overwrites any earlier file. A 720
     * canvas keeps its size; any other canvas is scaled to 1080x1920. Both commands encode H.264
     * with the yuv420p pixel format and the ultrafast preset.
     */
    public void buildFfmpegCommand() {
        String inputFolder = MediaUtils.getTempFolder(this.context);
        this.outputPath = inputFolder + "/" + AppConstants.outputFileName + ".mp4";
        String iPath = new File(inputFolder, "temp").getAbsolutePath() + "/image%d.jpg";
        if (AppConstants.canvasHeight == 720) {
            this.ffmpegArgs = new String[]{"-y", "-r", "272/32", "-i", iPath, "-vcodec", "libx264", "-pix_fmt", "yuv420p", "-preset", "ultrafast", this.outputPath};
        } else {
            this.ffmpegArgs = new String[]{"-y", "-r", "272/32", "-i", iPath, "-vcodec", "libx264", "-pix_fmt", "yuv420p", "-vf", "scale=1080:1920", "-preset", "ultrafast", this.outputPath};
        }
        runFfmpeg(this.ffmpegArgs);
    }

    /**
     * The mix writes to a new "<name>2.mp4" in the temp folder. It gets the video length plus one
     * second, so 8 s becomes 9. The listener moves the UI updates onto the main thread.
     */
    public void startAudioExport() {
        this.outputPath = MediaUtils.getTempFolder(this.context) + "/" + AppConstants.outputFileName + "2.mp4";
        new VideoAudioMixTask(this.context, this.audioPath, this.outputPath, this.duration + 1, new ExportProgressListener()).execute();
    }

    public void handleExit() {
        // the first back press only shows the exit dialog
        if (fb.BackPressCounter.count == 0) {
            fb.BackPressCounter.count++;
            showExitDialog();
            return;
        }
        // Mode 1 returns to the previous screen. Every other mode opens Home as a new task.
        if (this.exportMode == 1) {
            super.onBackPressed();
        } else {
            startActivity(new Intent(this.context, Home.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        finish();
        // The counter is reset after finish so that the next Play starts again with the dialog.
        fb.BackPressCounter.count = 0;
    }

    /**
     * Every system back press goes through the counter and dialog logic in handleExit.
     */
    @Override
    public void onBackPressed() {
        handleExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play);
        // The screen stays on during export.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.context = this;
        this.typeface = Typeface.createFromAsset(getAssets(), "Montserrat-Regular_0.otf");
        this.topBar = (LinearLayout) findViewById(R.id.topBar);
        this.statusText = (TextView) findViewById(R.id.statusText);
        this.playButton = (ImageView) findViewById(R.id.playButton);
        this.backButton = (ImageView) findViewById(R.id.backButton);
        this.videoView = (VideoView) findViewById(R.id.videoView);
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        this.loadingText = (TextView) findViewById(R.id.loadingText);
        this.loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
        this.videoLayout = (LinearLayout) findViewById(R.id.videoLayout);
        this.logoView = (ImageView) findViewById(R.id.logoImage);
        this.overlayLayout = (RelativeLayout) findViewById(R.id.surfaceContainer);
        this.nextFab = (FloatingActionButton) findViewById(R.id.nextFab);
        this.shareFab = (FloatingActionButton) findViewById(R.id.shareFab);
        findViewById(R.id.deleteButton).setOnClickListener(new PlayDeleteClickListener(this));
        // The screen size must be read before setupVideoLayout, which scales from it.
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = getResources().getDisplayMetrics().heightPixels;
        setupVideoLayout();
        // Runs after all views are found because it touches them immediately, and in mode 0 it
        // starts the export.
        initVideo();
        loadAds();
        // The next button saves the video and goes Home through option.
        this.nextFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Play.this.option(null);
            }
        });
        this.shareFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // new File throws when outputPath is still null, and getUriForFile throws when
                    // the file lies outside the provider's configured paths. Either error is
                    // caught below and shows the "wait" toast.
                    Uri uri = FileProvider.getUriForFile(Play.this.context, Play.this.getPackageName() + ".fileprovider", new File(Play.this.outputPath));
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("video/*");
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Play.this.startActivity(Intent.createChooser(sharingIntent, "Share Video"));
                } catch (Exception e) {
                    Toast.makeText(Play.this.getApplicationContext(), "Please wait for exporting", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        // Set before the video pauses, so an export that finishes while the activity is hidden
        // posts a notification.
        this.inBackground = true;
        super.onPause();
        this.videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on return, so no notification is posted for an export that finishes while the
        // activity is visible.
        this.inBackground = false;
        this.videoView.resume();
    }

    /**
     * Copies the current output into the app folder unless it is saved there already (an export
     * or a video from My Creation), clears the temp folder and opens Home as a new task.
     */
    public void option(View view) {
        // Compares the parent folder's path string with the app folder string returned by
        // MediaUtils.
        if (!new File(this.outputPath).getParent().equals(MediaUtils.getAppFolder(this.context))) {
            // The returned copy path is not stored, so outputPath keeps pointing at the original
            // file.
            copyToMp4();
        }
        // The temp folder is cleared whether or not a copy was made.
        MediaUtils.deleteRecursive(new File(MediaUtils.getTempFolder(this.context)));
        startActivity(new Intent(this.context, Home.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
