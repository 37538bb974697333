package com.galderex.lyricalvideomaker;

import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.galderex.lyricalvideomaker.util.MediaUtils;

/**
 * Share button click listener class.
 */
class PlayShareClickListener implements View.OnClickListener {

    /**
     * Concrete Activity.
     */
    final Play play;

    /**
     * Constructor.
     *
     * @param play Concrete Activity. Notice that access is not private.
     */
    PlayShareClickListener(
            final Play play) {

        /*
         * Save object.
         */
        this.play = play;
    }

    @Override
    public void onClick(
            final View view) {

        /*
         * Send file.
         */
        MediaUtils.shareFile(
                play.context,
                Uri.parse("file:///" + play.outputPath));

        /*
         * Debug. Shared path.
         */
        Log.d("RRR", "Shared Path ... " + play.outputPath);
    }
}
