/*
 * When its dialog closes, resets one VideoEditActivity icon: with isPrimary true the
 * background-colour icon gets R.drawable.colors, otherwise the text-colour icon gets
 * R.drawable.text_colors.
 */
package com.galderex.lyricalvideomaker;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final VideoEditActivity activity;
    final boolean isPrimary;

    DialogDismissListener(VideoEditActivity activity, boolean isPrimary) {
        this.activity = activity;
        this.isPrimary = isPrimary;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.isPrimary) {
            this.activity.bgColorIcon.setImageResource(R.drawable.colors);
        } else {
            this.activity.textColorIcon.setImageResource(R.drawable.text_colors);
        }
    }
}
