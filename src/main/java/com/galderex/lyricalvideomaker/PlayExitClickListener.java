package com.galderex.lyricalvideomaker;

import android.app.Dialog;
import android.view.View;

/**
 * Exit button click listener class.
 */
class PlayExitClickListener implements View.OnClickListener {

    /**
     * Concrete Activity.
     */
    final Play play;

    /**
     * Dialog.
     */
    final Dialog dialog;

    /**
     * Constructor.
     *
     * @param play Concrete Activity. Notice that access is not private.
     * @param dialogParam Dialog.
     */
    PlayExitClickListener(
            final Play play,
            final Dialog dialogParam) {

        /*
         * Save objects.
         */
        this.play = play;
        this.dialog = dialogParam;
    }

    /**
     * finish() only requests closing, so dismissing the dialog afterwards in the same call still
     * runs before the activity is destroyed.
     */
    @Override
    public void onClick(
            final View view) {

        /*
         * Finish activity.
         */
        this.play.finish();

        /*
         * Dismiss dialog.
         */
        this.dialog.dismiss();
    }
}
