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
        AppConstants.lyrics = arrayList;
        // position is stored and then used as an index into both audioNames and songResIds, so
        // both need an entry there.
        AppConstants.songIndex = this.position;
        try {
            // On IOException there is no song: audioPath is cleared, and VideoEditActivity still
            // starts, with no audio.
            AppConstants.audioPath = AudioList.extractAudioFile(this.parent.audioList.context, this.parent.audioList.audioNames.get(AppConstants.songIndex), AppConstants.songResIds[AppConstants.songIndex]);
        } catch (IOException e) {
            AppConstants.audioPath = null;
        }
        this.parent.audioList.progressLayout.setVisibility(View.GONE);
        this.parent.audioList.startActivity(new Intent(this.parent.audioList.context, VideoEditActivity.class));
    }
}
