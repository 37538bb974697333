package com.galderex.lyricalvideomaker;

import android.util.Log;

/**
 * Advances playback one frame per tick and reposts itself every delayMs until playIndex reaches
 * the frame count. At the end it resets playIndex to 0 and calls finishPlayback without reposting,
 * which stops the loop.
 */
class PlaybackTicker implements Runnable {
    final VideoEditActivity activity;
    final int delayMs;

    PlaybackTicker(VideoEditActivity activity, int delayMs) {
        this.activity = activity;
        this.delayMs = delayMs;
    }

    @Override
    public void run() {
        if (this.activity.playIndex < VideoEditActivity.frames.size()) {
            // The image refresh goes through runOnUiThread, so it reaches the views whichever
            // thread playbackHandler runs on.
            this.activity.runOnUiThread(new VideoEditImageRefresher(this));
            if (!this.activity.videoPlayer.isPlaying()) {
                this.activity.videoPlayer.start();
            }
            VideoEditActivity videoEditActivity = this.activity;
            videoEditActivity.playIndex++;
            videoEditActivity.playbackStep = 1;
            Log.d("fps", "" + this.activity.fps);
            Log.d("1000fps", "" + this.delayMs);
            this.activity.playbackHandler.postDelayed(this, this.delayMs);
            return;
        }
        VideoEditActivity videoEditActivity2 = this.activity;
        videoEditActivity2.playIndex = 0;
        videoEditActivity2.finishPlayback();
    }
}
