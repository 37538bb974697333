/*
 * Tests the song-list screen under Robolectric. Before each test, every raw resource id from the
 * first song to the last is registered with ShadowMediaPlayer as 5000 ms of media so the player
 * can prepare it, and AudioList is built and started. The helpers find visible rows and read the
 * play icon's resource id. They read the playing song through the adapter's mediaPlayer, giving 0
 * when nothing plays, so each check is a plain equality.
 */
package com.galderex.lyricalvideomaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galderex.lyricalvideomaker.util.AppConstants;
import com.galderex.lyricalvideomaker.util.MediaUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The song list previews songs and a tap loads the lyrics and the song for the editor. */
@RunWith(RobolectricTestRunner.class)
public class AudioListTest {
    private ActivityController<AudioList> controller;
    private AudioList screen;
    private ListView list;

    @Before
    public void open() {
        // the device's part: the player knows the raw songs
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The loop registers every id between the two bounds, which covers all songs only if their
        // raw ids are consecutive.
        for (int id = R.raw.ana_hamara_huan; id <= R.raw.wada_karo_nahin; id++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + pkg + "/" + id),
                    new ShadowMediaPlayer.MediaInfo(5000, 0));
        }
        controller = Robolectric.buildActivity(AudioList.class).setup();
        screen = controller.get();
        list = screen.findViewById(R.id.songList);
    }

    private View row(int position) {
        // getChildAt counts only rows on screen, so the adapter position is offset by the first
        // visible one; a row that is off screen gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private void clickPlay(int position) {
        row(position).findViewById(R.id.playButton).performClick();
        // Runs the posted main-looper work so that the player state and icons have settled before
        // the test asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private int icon(int position) {
        return shadowOf(((ImageView) row(position).findViewById(R.id.playButton)).getDrawable()).getCreatedFromResId();
    }

    private int playingSong() {
        return screen.adapter.mediaPlayer.isPlaying() ? shadowOf(screen.adapter.mediaPlayer).getSourceResId() : 0;
    }

    @Test
    public void listsTheSongsPlaysOneAndATapHandsLyricsAndSongToTheEditor() throws Exception {
        assertEquals(screen.getString(R.string.select_song), ((TextView) screen.findViewById(R.id.titleText)).getText().toString());
        // The test expects 29 songs, with thumbnails alternating between the even and the odd
        // drawable by position.
        assertEquals(29, list.getAdapter().getCount());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 29; i++) {
            View view = list.getAdapter().getView(i, null, list);
            titles.add(((TextView) view.findViewById(R.id.songTitle)).getText().toString());
            ImageView thumb = view.findViewById(R.id.songThumbnail);
            assertEquals(i % 2 == 0 ? R.drawable.song_thumb_even : R.drawable.song_thumb_odd,
                    shadowOf(thumb.getDrawable()).getCreatedFromResId());
        }
        assertEquals("Ana hamara huan", titles.get(0));
        assertEquals("Dilbar dilbar", titles.get(4));
        assertEquals("Wada karo nahin", titles.get(28));

        // One tap plays song 1 and shows pause on that row only; a second tap stops it and brings
        // back the play icon.
        clickPlay(1);
        assertEquals(R.raw.athadaya_kare_chhe, playingSong());
        assertEquals(R.drawable.pause, icon(1));
        assertEquals(R.drawable.play, icon(0));
        clickPlay(1);
        assertEquals(0, playingSong());
        assertEquals(R.drawable.play, icon(1));

        // A leftover old.mp3 is placed in the audio folder because choosing a song is expected to
        // delete it.
        String temp = MediaUtils.getTempFolder(screen);
        new File(temp, "audio").mkdirs();
        assertTrue(new File(temp, "audio/old.mp3").createNewFile());
        list.performItemClick(row(4), 4, 0);
        Host.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null, 10);
        assertEquals(VideoEditActivity.class.getName(), Host.nextIntent(screen).getComponent().getClassName());
        // The chosen song's lyrics must equal the asset file line for line, and its mp3 must be
        // copied byte for byte into the temp audio folder.
        assertEquals(Files.readAllLines(Paths.get("src/main/assets/lyrics/dilbar_dilbar")), AppConstants.lyrics);
        File song = new File(temp, "audio/dilbar_dilbar.mp3");
        assertEquals(song.getAbsolutePath(), AppConstants.audioPath);
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/res/raw/dilbar_dilbar.mp3")), Files.readAllBytes(song.toPath()));
        assertFalse(new File(temp, "audio/old.mp3").exists());
    }

    @Test
    public void onePlayerResumesSwitchesAndStopsOnTapAndBack() {
        clickPlay(0);
        android.media.MediaPlayer first = screen.adapter.mediaPlayer;
        clickPlay(0);
        clickPlay(0);
        // a paused song resumes in the same player
        assertEquals(R.raw.ana_hamara_huan, playingSong());
        // Play, pause and play again on one row must keep the same player object.
        assertEquals(first, screen.adapter.mediaPlayer);
        clickPlay(2);
        assertEquals(R.raw.dekhte, playingSong());
        // Switching to another row must release the first player, leaving it in the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(R.drawable.play, icon(0));
        assertEquals(R.drawable.pause, icon(2));
        // another row starts while nothing plays
        clickPlay(2);
        clickPlay(3);
        assertEquals(R.raw.dheere, playingSong());
        // tapping a row stops the preview
        list.performItemClick(row(5), 5, 0);
        assertEquals(0, playingSong());
        clickPlay(5);
        screen.onBackPressed();
        assertEquals(0, playingSong());
        assertTrue(screen.isFinishing());
        // Destroying the screen must also release the player that was last in use.
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(screen.adapter.mediaPlayer).getState());
    }
}
