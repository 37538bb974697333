package com.galderex.lyricalvideomaker;

import com.galderex.lyricalvideomaker.util.MediaUtils;

/**
 * Each finished batch increments savedCount. Below 8, the next batch is rendered from
 * currentIndex.
 */
class SaveDoneCallback implements VideoEditActivity.FrameSaveTask.SaveCallback {
    final FrameListCallback parent;

    SaveDoneCallback(FrameListCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSaved() {
        MediaUtils.logTagged("CCC", this.parent.activity.currentIndex + " saved");
        VideoEditActivity videoEditActivity = this.parent.activity;
        videoEditActivity.savedCount++;
        if (this.parent.activity.savedCount < 8) {
            this.parent.activity.renderFrame(this.parent.activity.currentIndex);
            return;
        }
        // At 8, the frames are marked complete. onAllFramesSaved runs only if doneLayout is
        // already visible.
        this.parent.activity.allSaved = true;
        if (this.parent.activity.doneLayout.getVisibility() == 0) {
            this.parent.activity.onAllFramesSaved();
        }
    }
}
