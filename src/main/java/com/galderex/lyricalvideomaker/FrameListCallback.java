/*
 * When a batch of rendered frames is ready, records currentIndex as the activity's startIndex and
 * starts a FrameSaveTask that writes the bitmaps to outputFile from that index. The
 * SaveDoneCallback it chains either asks for the next batch or marks the frames ready for export.
 */
package com.galderex.lyricalvideomaker;

import android.graphics.Bitmap;

import java.io.File;
import java.util.ArrayList;

class FrameListCallback implements VideoEditActivity.FrameListener {
    final VideoEditActivity activity;
    final File outputFile;

    FrameListCallback(VideoEditActivity activity, File outputFile) {
        this.activity = activity;
        this.outputFile = outputFile;
    }

    @Override
    public void onFramesReady(int currentIndex, ArrayList<Bitmap> arrayList) {
        this.activity.startIndex = currentIndex;
        this.activity.saveTask = new VideoEditActivity.FrameSaveTask(this.activity.context, this.outputFile, arrayList, this.activity.startIndex, new SaveDoneCallback(this));
        this.activity.saveTask.execute();
    }
}
