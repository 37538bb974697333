package com.galderex.lyricalvideomaker;

import android.util.Log;

/**
 * Advances playback one frame per tick and reposts itself every delayMs until playbackPosition reaches
 * the frame count. At the end it resets playbackPosition to 0 and calls stopPlayback without reposting,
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
        if (this.activity.playbackPosition < VideoEditActivity.blurredPaths.size()) {
            // The image refresh goes through runOnUiThread, so it reaches the views whichever
            // thread handler runs on.
            this.activity.runOnUiThread(new VideoEditImageRefresher(this));
            if (!this.activity.player.isPlaying()) {
                this.activity.player.start();
            }
            this.activity.playbackPosition++;
            this.activity.playing = 1;
            Log.d("fps", "" + this.activity.fps);
            Log.d("1000fps", "" + this.delayMs);
            this.activity.handler.postDelayed(this, this.delayMs);
            return;
        }
        this.activity.playbackPosition = 0;
        this.activity.stopPlayback();
    }
}
