/*
 * Click listener that finishes the given Play activity and then dismisses the dialog it belongs
 * to. Both are fixed when the listener is constructed.
 */
package com.galderex.lyricalvideomaker;

import android.app.Dialog;
import android.view.View;

class FinishDialogClickListener implements View.OnClickListener {
    final Play activity;
    final Dialog dialog;

    FinishDialogClickListener(final Play activity, final Dialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        activity.finish();
        dialog.dismiss();
    }
}
