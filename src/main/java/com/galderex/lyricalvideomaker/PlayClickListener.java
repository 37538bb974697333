/*
 * Play/pause handler for one AudioAdapter row, sharing mediaPlayer and playingPosition with the
 * adapter. Clicking the playing row pauses it, and clicking the current paused row resumes it.
 * Clicking any other row pauses the player and starts that row's song through playAudio.
 */
package com.galderex.lyricalvideomaker;

import android.view.View;

import com.galderex.lyricalvideomaker.util.AppConstants;
import com.galderex.lyricalvideomaker.util.MediaUtils;

 class PlayClickListener implements View.OnClickListener {
    final AudioAdapter adapter;
    final int position;
    final AudioAdapter.AudioViewHolder holder;

    PlayClickListener(final AudioAdapter adapter, final int position, final AudioAdapter.AudioViewHolder holder) {
        super();
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(final View view) {
        // isPlaying chooses between the pause and resume branches, and playingPosition tells
        // whether the click is on the current song.
        if (this.adapter.mediaPlayer.isPlaying()) {
            MediaUtils.logMessage("Playing");
            if (this.adapter.playingPosition == this.position) {
                this.holder.playButton.setImageResource(R.drawable.play);
                MediaUtils.logMessage("Pause same position");
                this.adapter.mediaPlayer.pause();
            } else {
                MediaUtils.logMessage("start Diff song selected");
                this.adapter.mediaPlayer.pause();
                // playingPosition is set before playAudio so that getView marks this row as the
                // pause row.
                this.adapter.playingPosition = this.position;
                this.holder.playButton.setImageResource(R.drawable.pause);
                // The list position indexes songResIds, so that array needs at least as many
                // entries as the list.
                this.adapter.playAudio(this.holder.playButton, AppConstants.songResIds[this.position]);
            }
        } else {
            MediaUtils.logMessage("Not Playing");
            if (this.adapter.playingPosition == this.position) {
                MediaUtils.logMessage("start same position");
                // Resumes the existing player from where it stopped, without creating a new one.
                this.adapter.mediaPlayer.start();
                this.holder.playButton.setImageResource(R.drawable.pause);
            } else {
                MediaUtils.logMessage("start new position");
                this.adapter.mediaPlayer.pause();
                this.adapter.playingPosition = this.position;
                this.holder.playButton.setImageResource(R.drawable.pause);
                this.adapter.playAudio(this.holder.playButton, AppConstants.songResIds[this.position]);
            }
        }
        // Redraws every row, so only the row at playingPosition keeps the pause icon while
        // playing.
        this.adapter.notifyDataSetChanged();
    }
}
