package com.galderex.lyricalvideomaker;

import android.view.View;

import com.galderex.lyricalvideomaker.util.MediaUtils;

/**
 * Each finished batch increments currentFrame. Below 8, the next batch is rendered from
 * startIndex.
 */
class SaveDoneCallback implements VideoEditActivity.FrameSaveTask.SaveCallback {
    final FrameListCallback parent;

    SaveDoneCallback(FrameListCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSaved() {
        MediaUtils.logTagged("CCC", this.parent.activity.startIndex + " saved");
        this.parent.activity.currentFrame++;
        if (this.parent.activity.currentFrame < 8) {
            this.parent.activity.loadFrames(this.parent.activity.startIndex);
            return;
        }
        // At 8, the frames are marked complete. startExport runs only if optionsLayout is
        // already visible.
        this.parent.activity.exportPending = true;
        if (this.parent.activity.optionsLayout.getVisibility() == View.VISIBLE) {
            this.parent.activity.startExport();
        }
    }
}
