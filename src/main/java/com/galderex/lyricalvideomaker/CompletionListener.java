/*
 * Completion listener that AudioAdapter.playAudio attaches to each new player. When the song ends,
 * it puts the play icon back on that row's button.
 */
package com.galderex.lyricalvideomaker;

import android.media.MediaPlayer;
import android.widget.ImageView;

 class CompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioAdapter adapter;
    final ImageView imageView;

    CompletionListener(final AudioAdapter adapter, final ImageView imageView) {
        super();
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onCompletion(final MediaPlayer mediaPlayer) {
        this.imageView.setImageResource(R.drawable.play);
    }
}
