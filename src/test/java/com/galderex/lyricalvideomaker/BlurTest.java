/*
 * Tests the reorder screen's Next action under Robolectric with native graphics, so bitmaps hold
 * real pixels. pressNext sets the picked photos, taps the preview and waits for the loading dialog
 * to close. It then waits for the blur work to finish by queueing a marker task on AsyncTask's
 * serial executor. The tests check the frame file names, sizes and colours, the removal of stale
 * files and entries, and the skipping of files that no longer decode.
 */
package com.galderex.lyricalvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.galderex.lyricalvideomaker.util.AppConstants;
import com.galderex.lyricalvideomaker.util.MediaUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/** "Next" on the reorder screen writes a blurred canvas-sized frame per photo, then opens AudioList. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurTest {
    /**
     * One colour per photo index. Index 0 is replaced by the two-colour photo, whose blue centre
     * still matches COLORS[0].
     */
    private static final int[] COLORS = {Color.BLUE, Color.GREEN, Color.YELLOW, Color.CYAN,
            Color.MAGENTA, Color.WHITE, Color.BLACK, Color.GRAY};

    /** A 400x200 red photo with a blue centre square. */
    private static String twoColourPhoto() throws Exception {
        // The blue square spans x 150 to 250 and y 50 to 150, centred on the photo's centre at
        // (200, 100).
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(bitmap).drawRect(150, 50, 250, 150, blue);
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/photo0.jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getAbsolutePath();
    }

    private static void assertColor(int expected, int actual) {
        // The summed channel difference must stay under 90 to allow for JPEG and scaling drift;
        // the failure message shows the actual colour in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual))
                + Math.abs(Color.green(expected) - Color.green(actual)) + Math.abs(Color.blue(expected) - Color.blue(actual)) < 90);
    }

    /** Picks the photos, presses "Next" on the reorder screen and lets the blur task run to its end. */
    private static SwapActivityCh pressNext(ArrayList<String> photos) {
        // The picks are handed over through a static field that the reorder screen reads when it
        // is built.
        GalleryActivityCh.selectedImages = photos;
        SwapActivityCh swap = Robolectric.buildActivity(SwapActivityCh.class).setup().get();
        swap.findViewById(R.id.previewView).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        // the ad reports no fill: the dialog goes and the blur task starts with its progress layer
        Host.waitFor(() -> !loading.isShowing(), 10);
        assertEquals(View.VISIBLE, swap.containerLayout.getVisibility());
        AtomicBoolean done = new AtomicBoolean();
        // The serial executor runs tasks one at a time in order, so the marker runs only after the
        // blur task queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        Host.waitFor(done::get, 120);
        // Runs the main-thread work left after the background task, such as the screen change the
        // test then checks.
        shadowOf(Looper.getMainLooper()).idle();
        return swap;
    }

    @Test
    public void nextWritesEachPhotoCentredOnItsBlurAtTheCanvasSizeAndOpensTheSongs() throws Exception {
        ArrayList<String> photos = new ArrayList<>();
        photos.add(twoColourPhoto());
        for (int i = 1; i < 8; i++) {
            // Photos 1 to 7 are 320 to 440 px wide and all 240 px high, each in one plain colour.
            photos.add(Host.photo("DCIM", "photo" + i + ".jpg", 300 + 20 * i, 240, COLORS[i]));
        }
        // full canvas: Home sets 1920x1080 and the frames come out 1080 wide, 1920 high; then the square one
        for (int[] canvas : new int[][] {{1920, 1080}, {720, 720}}) {
            AppConstants.canvasWidth = canvas[0];
            AppConstants.canvasHeight = canvas[1];
            String temp = MediaUtils.getTempFolder(RuntimeEnvironment.getApplication());
            new File(temp, "blur").mkdirs();
            new File(temp, "temp").mkdirs();
            // A stale blur frame beyond the eight photos and a leftover temp file are planted so
            // the test can check that both are removed.
            assertTrue(new File(temp, "blur/image8.jpg").createNewFile());
            assertTrue(new File(temp, "temp/image3.jpg").createNewFile());
            // The test expects this stale entry to be cleared before the new paths are added.
            SwapActivityCh.blurredPaths.add("stale");

            SwapActivityCh swap = pressNext(new ArrayList<>(photos));
            assertEquals(AudioList.class.getName(), Host.nextIntent(swap).getComponent().getClassName());
            assertEquals(View.GONE, swap.containerLayout.getVisibility());

            ArrayList<String> expected = new ArrayList<>();
            for (int i = 0; i < 8; i++) {
                expected.add(new File(temp, "blur/image" + i + ".jpg").getAbsolutePath());
            }
            assertEquals(expected, SwapActivityCh.blurredPaths);
            assertEquals(0, new File(temp, "temp").list().length);
            assertFalse(new File(temp, "blur/image8.jpg").exists());
            // The frames are expected in portrait, with the canvas sizes swapped: 1920x1080 gives
            // 1080 wide and 1920 high, while the 720 square stays the same.
            int width = canvas[1];
            int height = canvas[0];
            for (int i = 0; i < 8; i++) {
                Bitmap frame = BitmapFactory.decodeFile(expected.get(i));
                assertEquals(width, frame.getWidth());
                assertEquals(height, frame.getHeight());
                assertColor(COLORS[i], frame.getPixel(width / 2, height / 2));
            }
            // photo 0 fills the width, centred: blue centre, red edges, and beyond them its blurred copy
            Bitmap first = BitmapFactory.decodeFile(expected.get(0));
            // The photo is 2:1, so filling a width of 1080 gives a height of 540 and a top of
            // (1920 - 540) / 2 = 690; for 720 the values are 360 and 180. Rows 5 px inside the
            // photo's top and bottom at the centre column lie in its red part. Rows 10 px from the
            // frame edges lie in the blurred copy, which is mostly red.
            int photoHeight = width / 2;
            int top = (height - photoHeight) / 2;
            assertColor(Color.RED, first.getPixel(width / 2, top + 5));
            assertColor(Color.RED, first.getPixel(width / 2, top + photoHeight - 5));
            assertColor(Color.RED, first.getPixel(width / 2, 10));
            assertColor(Color.RED, first.getPixel(width / 2, height - 10));
        }
    }

    @Test
    public void picksThatAreNoLongerImagesAreSkippedAndNoneLeftGivesNoSongList() throws Exception {
        AppConstants.canvasWidth = 720;
        AppConstants.canvasHeight = 720;
        ArrayList<String> photos = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            photos.add(Host.photo("DCIM", "photo" + i + ".jpg", 300, 240, COLORS[i]));
        }
        // Overwriting photo 2 with text makes it fail to decode, so it should be skipped.
        Files.write(Paths.get(photos.get(2)), "not a picture".getBytes());
        SwapActivityCh swap = pressNext(photos);
        assertEquals(AudioList.class.getName(), Host.nextIntent(swap).getComponent().getClassName());
        assertEquals(7, SwapActivityCh.blurredPaths.size());
        for (int i = 0; i < 7; i++) {
            Bitmap frame = BitmapFactory.decodeFile(SwapActivityCh.blurredPaths.get(i));
            // Frames 0 and 1 come from photos 0 and 1. Frames 2 to 6 come from photos 3 to 7,
            // hence the i + 1.
            assertColor(COLORS[i < 2 ? i : i + 1], frame.getPixel(360, 360));
        }

        photos = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            File notAnImage = new File(Environment.getExternalStorageDirectory(), "broken" + i + ".jpg");
            Files.write(notAnImage.toPath(), "not a picture".getBytes());
            photos.add(notAnImage.getAbsolutePath());
        }
        SwapActivityCh.blurredPaths.add("stale");
        swap = pressNext(photos);
        // When no pick decodes, no next screen is opened, the path list is emptied and the blur
        // folder is left empty.
        assertNull(Host.nextIntent(swap));
        assertTrue(SwapActivityCh.blurredPaths.isEmpty());
        assertEquals(0, new File(MediaUtils.getTempFolder(swap), "blur").list().length);
    }
}
