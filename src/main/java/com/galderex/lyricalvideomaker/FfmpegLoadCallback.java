/*
 * Response handler for loading the FFmpeg binary: success and failure only write a line through
 * MediaUtils.logMessage, and onFinish does nothing, so a failed load changes no state here.
 */
package com.galderex.lyricalvideomaker;

import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.galderex.lyricalvideomaker.util.MediaUtils;

class FfmpegLoadCallback extends LoadBinaryResponseHandler {
    final VideoEditActivity activity;

    FfmpegLoadCallback(VideoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onFailure() {
        MediaUtils.logMessage("FFmpeg Load Failed");
    }

    @Override
    public void onSuccess() {
        MediaUtils.logMessage("FFmpeg Load Successful");
    }
}
