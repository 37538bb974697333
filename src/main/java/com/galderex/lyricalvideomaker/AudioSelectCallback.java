package com.galderex.lyricalvideomaker;

import android.content.Intent;
import android.view.View;

import com.galderex.lyricalvideomaker.util.AppConstants;
import com.galderex.lyricalvideomaker.util.LyricsLoadTask;

import java.io.IOException;
import java.util.ArrayList;

class AudioSelectCallback implements LyricsLoadTask.LyricsCallback {
    final AudioList.ItemClickListener parent;
    final int position;

    AudioSelectCallback(AudioList.ItemClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onLyricsLoaded(ArrayList<String> arrayList) {
        AppConstants.recentPaths = arrayList;
        // position is stored and then used as an index into both audioNames and stickerResIds, so
        // both need an entry there.
        AppConstants.textPadding = this.position;
        try {
            // On IOException there is no song: selectedFont is cleared, and VideoEditActivity still
            // starts, with no audio.
            AppConstants.selectedFont = AudioList.extractAudioFile(this.parent.audioList.context, this.parent.audioList.audioNames.get(AppConstants.textPadding), AppConstants.stickerResIds[AppConstants.textPadding]);
        } catch (IOException e) {
            AppConstants.selectedFont = null;
        }
        this.parent.audioList.progressLayout.setVisibility(View.GONE);
        AudioList audioList = this.parent.audioList;
        audioList.startActivity(new Intent(audioList.context, VideoEditActivity.class));
    }
}
