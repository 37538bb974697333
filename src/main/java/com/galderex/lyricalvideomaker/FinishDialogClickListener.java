package com.galderex.lyricalvideomaker;

import android.app.Dialog;
import android.view.View;

/**
 * Click handler that closes the Play activity and its dialog together.
 */
class FinishDialogClickListener implements View.OnClickListener {
    final Play activity;
    final Dialog dialog;

    FinishDialogClickListener(final Play p1, final Dialog p2) {
        super();
        activity = p1;
        dialog = p2;
    }

    @Override
    public void onClick(final View view) {
        // The activity is finished before the dialog is dismissed.
        activity.finish();
        dialog.dismiss();
    }
}
