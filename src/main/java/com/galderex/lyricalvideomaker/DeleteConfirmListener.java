/*
 * Handles the positive button of a delete confirmation dialog. It deletes the video file at
 * outputPath of the Play activity, which it reaches through owner.play, and reports the result
 * with a toast. The owner must be built with a Play whose outputPath is set before the dialog
 * appears. Only a successful delete finishes the activity; a missing file or a failed delete
 * leaves it open.
 */
package com.galderex.lyricalvideomaker;

import android.content.DialogInterface;

import com.galderex.lyricalvideomaker.util.MediaUtils;

import java.io.File;

/**
 * Delete confirmation click listener class.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {

    /**
     * Parent object.
     */
    final PlayDeleteClickListener owner;

    /**
     * Constructor.
     *
     * @param ownerParam Parent object.
     */
    DeleteConfirmListener(
            final PlayDeleteClickListener ownerParam) {

        /*
         * Save object.
         */
        this.owner = ownerParam;
    }

    /**
     * The which argument is not checked, so this runs for any button it is attached to; the dialog
     * gives the negative button no listener.
     */
    @Override
    public void onClick(
            final DialogInterface dialog,
            final int which) {

        /*
         * Get video file.
         */
        File file = new File(owner.play.outputPath);

        /*
         * Check if video file exists.
         */
        if (file.exists() == false) {

            /*
             * Inform user.
             */
            MediaUtils.showToast(
                    owner.play.context,
                    "Sorry,Video not Exist");

        } else {

            /*
             * Delete file.
             */
            boolean isDeleted = file.delete();
            // File.delete reports failure by returning false rather than throwing, so the activity
            // stays open in that case.
            if (isDeleted) {

                /*
                 * Inform user.
                 */
                MediaUtils.showToast(
                        owner.play.context,
                        "Video Deleted");

                /*
                 * Finish activity.
                 */
                owner.play.finish();

            } else {

                /*
                 * Inform user.
                 */
                MediaUtils.showToast(
                        owner.play.context,
                        "Error while deleting audio");
            }
        }
    }
}
