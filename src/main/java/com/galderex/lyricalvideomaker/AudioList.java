/*
 * Activity that lists the songs named by SongIds and previews them through AudioAdapter. Picking a
 * row stops any preview, shows the progress layout and runs a LyricsLoadTask for that name.
 * AudioSelectCallback receives the result together with the row position. The static activity
 * field holds the most recently created instance.
 */
package com.galderex.lyricalvideomaker;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galderex.lyricalvideomaker.util.LyricsLoadTask;
import com.galderex.lyricalvideomaker.util.MediaUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AudioList extends AppCompatActivity {
    public static Activity activity;
    AudioAdapter adapter;
    ArrayList<String> audioNames = new ArrayList<String>();
    ListView audioListView;
    ImageView loadingImage;
    LinearLayout contentLayout;
    RelativeLayout progressLayout;
    int screenWidth;
    int screenHeight;
    TextView titleView;
    Context context;

    /**
     * First deletes and recreates the temp "audio" folder, so afterwards it holds only this file.
     * It then copies the raw resource into audioName.mp3 in 1024-byte chunks and returns that
     * file's absolute path.
     */
    static String extractAudioFile( Context context, String audioName, int audioResId) throws IOException {
        File audioDir = new File(MediaUtils.getTempFolder(context), "audio");
        MediaUtils.deleteRecursive(audioDir);
        audioDir.mkdirs();
        File audioFile = new File(audioDir.getAbsolutePath(), audioName + ".mp3");
        InputStream input = context.getResources().openRawResource(audioResId);
        FileOutputStream output = new FileOutputStream(audioFile);
        byte[] bytes = new byte[1024];
        try {
            while (true) {
                int read = input.read(bytes);
                // read returns -1 at end of stream; testing for read <= 0 also ends the copy on a
                // zero-length read.
                if (read <= 0) {
                    break;
                }
                output.write(bytes, 0, read);
            }
        } finally {
            input.close();
            output.close();
        }
        return audioFile.getAbsolutePath();
    }

    /**
     * The order of the fields sets each row's position. PlayClickListener also uses that position
     * as an index into AppConstants.songResIds.
     */
    private void populateList() {
        this.titleView.setText(R.string.select_song);
        this.loadingImage.setVisibility(View.INVISIBLE);
        this.audioNames.clear();
        // The song names are the field names of SongIds
        Field[] fields=SongIds.class.getFields();
        int length=fields.length;
        for(int i=0;i<length;i++) {
            this.audioNames.add(fields[i].getName());
        }
        this.adapter = new AudioAdapter(this.context, this.audioNames);
        this.audioListView.setAdapter(this.adapter);
        this.audioListView.setOnItemClickListener(new ItemClickListener());
    }

    @Override
    protected void attachBaseContext(final Context context) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
    }

    public void back(final View view) {
        if (this.adapter != null) {
            this.adapter.stopPlayback();
        }
        this.onBackPressed();
    }

    public void nothing(final View view) {

    }

    @Override
    public void onBackPressed() {
        // Stopping first keeps the preview from playing once the screen closes; finish then ends
        // the activity.
        if (this.adapter != null) {
            this.adapter.stopPlayback();
        }
        super.onBackPressed();
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The preview player goes with the screen.
        this.adapter.mediaPlayer.release();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.audio_list);
        AudioList.activity = this;
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.context = this;
        this.audioListView = (ListView) this.findViewById(R.id.songList);
        this.titleView = (TextView) this.findViewById(R.id.titleText);
        this.contentLayout = (LinearLayout) this.findViewById(R.id.contentLayout);
        this.progressLayout = (RelativeLayout) this.findViewById(R.id.progressLayout);
        this.loadingImage = (ImageView) this.findViewById(R.id.loadingImage);
        this.screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        // populateList runs last because it writes to titleView, loadingImage and audioListView,
        // which are looked up above.
        this.populateList();
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {
        final AudioList audioList = AudioList.this;

        @Override
        public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
            if (AudioList.this.adapter != null) {
                AudioList.this.adapter.stopPlayback();
            }
            final LyricsLoadTask lyricsLoadTask = new LyricsLoadTask(AudioList.this.context, AudioList.this.audioNames.get(position), new AudioSelectCallback(this, position));
            // The progress layout is made visible before execute, so it shows while the task runs.
            AudioList.this.progressLayout.setVisibility(View.VISIBLE);
            lyricsLoadTask.execute();
        }
    }
}
