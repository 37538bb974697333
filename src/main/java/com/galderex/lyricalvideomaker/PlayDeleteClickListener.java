package com.galderex.lyricalvideomaker;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Delete button click listener class.
 */
class PlayDeleteClickListener implements View.OnClickListener {

    /**
     * Concrete Activity.
     */
    final Play play;

    /**
     * Constructor.
     *
     * @param play Concrete Activity. Notice that access is not private.
     */
    PlayDeleteClickListener(
            final Play play) {

        /*
         * Save object.
         */
        this.play = play;
    }

    /**
     * The file is not touched here; this only builds the confirmation dialog, using play as its
     * context.
     */
    @Override
    public void onClick(
            final View view) {

        /*
         * Build alert dialog.
         */
        AlertDialog.Builder builder = new AlertDialog.Builder(this.play);
        builder.setTitle("Title");
        builder.setMessage("Do you really want to Delete.?");
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        // Deletion runs only through DeleteConfirmListener, which is paired with the system yes
        // label.
        builder.setPositiveButton(android.R.string.yes, new DeleteConfirmListener(this));
        // The no label is paired with null, so it runs no code here.
        builder.setNegativeButton(android.R.string.no, null);
        builder.show();
    }
}
