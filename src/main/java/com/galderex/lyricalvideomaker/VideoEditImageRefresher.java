package com.galderex.lyricalvideomaker;

import android.net.Uri;
import android.view.View;

/**
 * Resets the preview to playbackPosition: it clears the running animations, loads image<playbackPosition>.jpg
 * and restarts that frame's animation.
 */
class VideoEditImageRefresher implements Runnable {
    final PlaybackTicker task;

    VideoEditImageRefresher(PlaybackTicker ticker) {
        this.task = ticker;
    }

    @Override
    public void run() {
        this.task.activity.nameText.clearAnimation();
        this.task.activity.extText.clearAnimation();
        this.task.activity.extText.setText("");
        this.task.activity.extText.setVisibility(View.GONE);
        VideoEditActivity.previewImage.setImageURI(Uri.parse(VideoEditActivity.blurDir.getAbsolutePath() + "/image" + this.task.activity.playbackPosition + ".jpg"));
        // playbackPosition must be a valid index into lyrics, and it also names the image file
        // loaded above.
        this.task.activity.setNameLabel(VideoEditActivity.lyrics.get(this.task.activity.playbackPosition));
        this.task.activity.playIcon.setImageResource(R.drawable.ic_pause);
    }
}
