package com.galderex.lyricalvideomaker;

import android.net.Uri;

/**
 * Resets the preview to frameIndex: it clears the running animations, loads image<frameIndex>.jpg
 * and restarts that frame's animation.
 */
class VideoEditImageRefresher implements Runnable {
    final PlaybackTicker task;

    VideoEditImageRefresher(PlaybackTicker ticker) {
        this.task = ticker;
    }

    @Override
    public void run() {
        this.task.activity.animatedView.clearAnimation();
        this.task.activity.animatedText.clearAnimation();
        this.task.activity.animatedText.setText("");
        this.task.activity.animatedText.setVisibility(8);
        VideoEditActivity.previewImage.setImageURI(Uri.parse(VideoEditActivity.framesFolder.getAbsolutePath() + "/image" + this.task.activity.frameIndex + ".jpg"));
        VideoEditActivity videoEditActivity = this.task.activity;
        // frameIndex must be a valid index into animationItems, and it also names the image file
        // loaded above.
        videoEditActivity.startAnimating(VideoEditActivity.animationItems.get(videoEditActivity.frameIndex));
        this.task.activity.playPauseButton.setImageResource(R.drawable.ic_pause);
    }
}
