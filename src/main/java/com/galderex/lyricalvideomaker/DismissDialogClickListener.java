/*
 * Click listener that dismisses the Dialog passed at construction whenever the view it is set on
 * is clicked.
 */
package com.galderex.lyricalvideomaker;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final VideoEditActivity activity;
    final Dialog dialog;

    DismissDialogClickListener(VideoEditActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
