/*
 * Tests for Play. In exportMode 0 it encodes the rendered frames from the temp folder together
 * with the copied song, saves the video in the app folder and plays it. In exportMode 1 it plays a
 * saved path and can delete it. rendered writes the inputs and sets the AppConstants fields Play
 * reads. export builds Play and waits for the video layout, and probe checks the result with the
 * host's ffprobe. Real encodes run, so the waits are long. setUp resets the static fields before
 * each test.
 */
package com.galderex.lyricalvideomaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.galderex.lyricalvideomaker.util.AppConstants;
import com.galderex.lyricalvideomaker.util.MediaUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/** Play exports the rendered frames with the song, then plays, shares, saves or deletes the video. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File temp;

    @Before
    public void setUp() {
        // Static state; the back-press test asserts it is still 0 at the end.
        fb.BackPressCounter.count = 0;
        AppConstants.canvasWidth = 720;
        AppConstants.canvasHeight = 720;
        // Frames and audio go under this folder, and a successful export removes it.
        temp = new File(MediaUtils.getTempFolder(app));
    }

    /** What VideoEditActivity and AudioList leave behind: the frames and the copied song (or a file that isn't one). */
    private void rendered(int frames, boolean song) throws Exception {
        for (int i = 0; i < frames; i++) {
            // Host.photo takes a folder relative to external storage, so the path is built from
            // the temp folder's name. This assumes the temp folder sits directly under external
            // storage.
            Host.photo(temp.getName() + "/temp", "image" + i + ".jpg", 720, 720, 0xff000000 | (i * 0x0f0e0d));
        }
        File copy = new File(temp, "audio/dilbar_dilbar.mp3");
        copy.getParentFile().mkdirs();
        try (InputStream in = app.getResources().openRawResource(R.raw.dilbar_dilbar)) {
            // With song false, the copy is an empty file, which the export cannot mix in.
            Files.copy(song ? in : new ByteArrayInputStream(new byte[0]), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // the device's part: the duration of the encoded video (17 frames at 8.5 per second)
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.fromFile(new File(temp, "output.mp4"))),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // Mode 0 makes Play export. Play also reads the fps and the audio path set here.
        AppConstants.exportMode = 0;
        AppConstants.fps = 4;
        AppConstants.audioPath = copy.getAbsolutePath();
    }

    /** 17 rendered frames and the song, then Play in mode 0. */
    private ActivityController<Play> export(boolean toBackground) throws Exception {
        rendered(17, true);
        ActivityController<Play> controller = Robolectric.buildActivity(Play.class);
        // Pausing before the export ends makes Play post a notification. An export that finishes
        // in the foreground posts none, as the second test checks.
        if (toBackground) {
            controller.create().start().resume().pause(); // the person leaves while ffmpeg runs
        } else {
            controller.setup();
        }
        Play play = controller.get();
        // A real encode can take a while, hence the 90 s limit.
        Host.waitFor(() -> play.findViewById(R.id.videoLayout).getVisibility() == View.VISIBLE, 90);
        assertEquals(View.GONE, play.findViewById(R.id.loadingLayout).getVisibility());
        return controller;
    }

    private File[] saved() {
        return new File(MediaUtils.getAppFolder(app)).listFiles();
    }

    /** The host's ffprobe: stream types and the duration of a video file. */
    private static List<String> probe(File video) throws Exception {
        // nw=1:nk=1 prints only values, one per line. The test reads the duration from the last
        // line.
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type:format=duration",
                "-of", "default=nw=1:nk=1", video.getPath()).redirectErrorStream(true).start();
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            for (String line; (line = reader.readLine()) != null; ) {
                lines.add(line.trim());
            }
        }
        // A non-zero exit fails the test, with ffprobe's output as the message.
        assertEquals(lines.toString(), 0, process.waitFor());
        return lines;
    }

    @Test
    public void exportMakesAVideoWithTheSongSavesAndPlaysItAndNotifiesInTheBackground() throws Exception {
        Play play = export(true).get();
        File[] saved = saved();
        assertEquals(1, saved.length);
        // The saved name is digits followed by .mp4.
        assertTrue(saved[0].getName().matches("\\d+\\.mp4"));
        List<String> probed = probe(saved[0]);
        assertTrue(probed.toString(), probed.contains("video") && probed.contains("audio"));
        // the mix keeps the whole 2 s video (-t is the retriever's duration + 1 s)
        assertTrue(probed.toString(), Double.parseDouble(probed.get(probed.size() - 1)) >= 1.9);
        // A successful export deletes the temp folder.
        assertFalse(temp.exists());
        // Play plays the saved file, given as its plain path.
        assertEquals(Uri.parse(saved[0].getAbsolutePath()).toString(), shadowOf(play.videoView).getVideoURIString());
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService("notification")).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(app.getString(R.string.app_name), shadowOf(posted.get(0)).getContentTitle().toString());
        // The notification's content intent opens Home.
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(Home.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void shareSendsTheVideoNextSavesItAndOpensHomeBackAsksFirst() throws Exception {
        Play play = export(false).get();
        // Exported in the foreground, so no notification is posted.
        assertTrue(shadowOf((NotificationManager) app.getSystemService("notification")).getAllNotifications().isEmpty());
        File video = saved()[0];
        play.findViewById(R.id.shareFab).performClick();
        Intent chooser = shadowOf(play).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The video is shared as a content URI from the app's FileProvider. Reading it through the
        // resolver must give as many bytes as the saved file has.
        assertEquals("content", stream.getScheme());
        assertEquals("com.galderex.lyricalvideomaker.fileprovider", stream.getAuthority());
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            long size = 0;
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                size += n;
            }
            assertEquals(video.length(), size);
        }

        play.findViewById(R.id.nextFab).performClick();
        Intent home = Host.nextIntent(play);
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        // Next starts Home with FLAG_ACTIVITY_NEW_TASK.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Next neither copies nor moves the saved video.
        assertArrayEquals(new File[] {video}, saved());

        // The first back only shows the exit dialog. The second finishes Play and opens Home, and
        // BackPressCounter stays at 0.
        play.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertFalse(play.isFinishing());
        play.onBackPressed();
        assertTrue(play.isFinishing());
        assertEquals(Home.class.getName(), Host.nextIntent(play).getComponent().getClassName());
        assertEquals(0, fb.BackPressCounter.count);
    }

    private static void assertFailed(Play play) {
        Host.waitFor(play::isFinishing, 60);
        assertEquals("Video export failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExportThatFailsOrCantRunTellsTheUserAndCloses() throws Exception {
        // With zero frames there is nothing to encode.
        rendered(0, true); // no frames to encode
        assertFailed(Robolectric.buildActivity(Play.class).setup().get());
        rendered(17, false); // a song that can't be mixed in
        assertFailed(Robolectric.buildActivity(Play.class).setup().get());
        // Neither failed export leaves a file in the app folder.
        assertArrayEquals(new File[0], saved());
        rendered(17, true);
        // This Play starts an export. The second one, built while ffmpeg is still busy, fails at
        // once, and the first still finishes and saves one video.
        Play running = Robolectric.buildActivity(Play.class).setup().get();
        assertFailed(Robolectric.buildActivity(Play.class).setup().get()); // ffmpeg still busy with the first
        Host.waitFor(() -> running.findViewById(R.id.videoLayout).getVisibility() == View.VISIBLE, 90);
        assertEquals(1, saved().length);
    }

    @Test
    public void aVideoThatCantBeSavedStillPlaysFromTheTempFolder() throws Exception {
        File folder = new File(MediaUtils.getAppFolder(app));
        // The app folder is replaced by a plain file, so the video cannot be saved there. Play
        // must then play output2.mp4 from the temp folder.
        assertTrue(folder.delete() && folder.createNewFile()); // its name is taken
        Play play = export(false).get();
        File video = new File(temp, "output2.mp4");
        assertTrue(video.isFile());
        assertEquals(Uri.parse(video.getAbsolutePath()).toString(), shadowOf(play.videoView).getVideoURIString());
    }

    private Play playSaved(String path) {
        // Mode 1 with a "path" extra is how MyCreation opens Play.
        AppConstants.exportMode = 1;
        return Robolectric.buildActivity(Play.class, new Intent(app, Play.class).putExtra("path", path)).setup().get();
    }

    private void confirmDelete(Play play) {
        play.findViewById(R.id.deleteButton).performClick();
        // The latest dialog is the delete confirmation.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteAsksThenDeletesTheVideoOrReportsItMissing() throws Exception {
        File video = new File(MediaUtils.getAppFolder(app), "1700000000000.mp4");
        Files.write(video.toPath(), new byte[] {1, 2, 3});
        Play play = playSaved(video.getAbsolutePath());
        assertEquals(View.VISIBLE, play.findViewById(R.id.videoLayout).getVisibility());
        // Pressing the negative button keeps both the file and the screen.
        play.findViewById(R.id.deleteButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.exists());
        assertFalse(play.isFinishing());
        confirmDelete(play);
        assertFalse(video.exists());
        assertEquals("Video Deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(play.isFinishing());

        // Same path again, now with no file: the confirmation shows a toast and Play stays open.
        Play missing = playSaved(video.getAbsolutePath());
        confirmDelete(missing);
        assertEquals("Sorry,Video not Exist", ShadowToast.getTextOfLatestToast());
        assertFalse(missing.isFinishing());
    }

    @Test
    public void backOnASavedVideoAsksThenReturnsToTheCaller() {
        // The file is never created, which is enough for testing back.
        Play play = playSaved(new File(MediaUtils.getAppFolder(app), "1.mp4").getAbsolutePath());
        play.findViewById(R.id.backButton).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        play.findViewById(R.id.backButton).performClick();
        assertTrue(play.isFinishing());
        // Back on a saved video starts nothing; it returns to whatever opened Play.
        assertNull(Host.nextIntent(play));
    }
}
