/*
 * Exercises VideoEditActivity after recreating, in static state, what the earlier screens leave:
 * eight solid-colour 720 by 720 frames on disk, eight lyric lines and a song registered as 60
 * seconds long. Helpers read the shown photo by its centre pixel, a text block's placement by its
 * gravity and RelativeLayout rules, and an icon by the resource it was created from. The first
 * test follows the timed preview and the background render of frames into the temp folder until
 * the toolbar option exports to Play. The second test restyles the text and then leaves with back.
 * restyle requires each style change to drop already rendered frames and reset the render counters
 * to 0.
 */
package com.galderex.lyricalvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galderex.lyricalvideomaker.util.AppConstants;
import com.galderex.lyricalvideomaker.util.MediaUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The editor previews photo n with lyric line n, restyles the text and renders the frames for export. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoEditTest {
    /**
     * One colour per photo, indexed by photo number; checks compare against these with near()
     * rather than for exact equality.
     */
    private static final int[] COLORS = {Color.BLUE, Color.GREEN, Color.YELLOW, Color.CYAN,
            Color.MAGENTA, Color.WHITE, Color.rgb(255, 128, 0), Color.GRAY};
    private String temp;
    private VideoEditActivity editor;

    @Before
    public void open() throws Exception {
        // what the earlier screens leave: 8 square blurred frames, 8 lyric lines, the song's copy
        AppConstants.canvasWidth = 720;
        AppConstants.canvasHeight = 720;
        temp = MediaUtils.getTempFolder(RuntimeEnvironment.getApplication());
        // The static lists are replaced rather than reused, so entries from an earlier test don't
        // carry over.
        SwapActivityCh.blurredPaths = new ArrayList<>();
        AppConstants.lyrics = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            Bitmap frame = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
            frame.eraseColor(COLORS[i]);
            File file = new File(temp, "blur/image" + i + ".jpg");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // JPEG at quality 90 shifts colours slightly, which is why later pixel checks go
                // through near().
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            SwapActivityCh.blurredPaths.add(file.getAbsolutePath());
            AppConstants.lyrics.add("Line " + i);
        }
        File song = new File(temp, "audio/dilbar_dilbar.mp3");
        song.getParentFile().mkdirs();
        song.createNewFile();
        AppConstants.audioPath = song.getAbsolutePath();
        // MediaInfo(60000, 0) gives the empty file a 60000 ms duration and no preparation delay,
        // so the player can start during setup.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        editor = Robolectric.buildActivity(VideoEditActivity.class).setup().get();
    }

    private static int icon(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private View view(int id) {
        return editor.findViewById(id);
    }

    /**
     * Sums the absolute red, green and blue differences and accepts anything under 90; pure blue
     * read back as (10, 20, 240) scores 10 + 20 + 15 = 45 and passes.
     */
    private static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual)) < 90;
    }

    private void assertPreview(int n) {
        Bitmap shown = ((BitmapDrawable) editor.previewImage.getDrawable()).getBitmap();
        // The centre pixel must match photo n and nameText must read line n, so photo and lyric
        // have to advance together.
        assertTrue("photo " + n, near(COLORS[n], shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)));
        assertEquals("Line " + n, editor.nameText.getText().toString());
    }

    private static void assertPlace(View block, int gravity, int vertical, int horizontal) {
        // Only the vertical and relative horizontal bits are compared; START and END are relative
        // gravities, so the relative mask is the one that keeps them.
        assertEquals(gravity, ((LinearLayout) block).getGravity() & (Gravity.VERTICAL_GRAVITY_MASK | Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK));
        int[] rules = ((RelativeLayout.LayoutParams) block.getLayoutParams()).getRules();
        // getRules() holds a nonzero entry for each rule in effect, so both expected alignments
        // must be set; any other rules are not checked.
        assertTrue(rules[vertical] != 0 && rules[horizontal] != 0);
    }

    private TextView[] texts() {
        return new TextView[] {editor.nameText, editor.extText, editor.secondaryName, editor.secondaryExt};
    }

    /** Runs a style change over a frame of the earlier look: the render starts over from frame 0 without it. */
    private void restyle(Runnable change) throws Exception {
        // image271 is the name of the last of the 272 frames the export writes, so this file plays
        // a frame rendered in the earlier style.
        File stale = new File(temp, "temp/image271.jpg");
        stale.getParentFile().mkdirs();
        assertTrue(stale.createNewFile());
        change.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, editor.currentFrame);
        assertEquals(0, editor.startIndex);
        // The file survives only if the change left the temp folder untouched.
        assertFalse(stale.exists());
    }

    private void pickColour(int control, int... rgb) {
        view(control).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Breadth-first walk over the dialog's view tree, giving each seek bar the next value from
        // rgb in the order the bars are met; exactly three must be found.
        ArrayList<View> views = new ArrayList<>(Arrays.asList(dialog.getWindow().getDecorView()));
        int bar = 0;
        while (!views.isEmpty()) {
            View view = views.remove(0);
            if (view instanceof SeekBar) {
                ((SeekBar) view).setProgress(rgb[bar++]);
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    views.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        assertEquals(3, bar);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void previewPlaysPhotoWithLineAndOptionExportsOnceAllFramesAreRendered() throws Exception {
        assertPreview(0);
        assertTrue(editor.player.isPlaying());
        // Four seconds of looper time move the preview from photo 0 to photo 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertPreview(1);
        editor.playIcon.performClick();
        assertEquals(R.drawable.play, icon(editor.playIcon));
        assertEquals(0, editor.playing);
        assertFalse(editor.player.isPlaying());
        // While paused, eight seconds pass and the preview stays on photo 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertPreview(1);
        editor.playIcon.performClick();
        assertEquals(R.drawable.pause, icon(editor.playIcon));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, editor.playing);
        assertTrue(editor.player.isPlaying());
        // it starts again from photo 0, runs through the 8 photos and stops
        for (int n = 0; n < 8; n++) {
            assertPreview(n);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        }
        assertEquals(0, editor.playing);
        assertFalse(editor.player.isPlaying());
        assertEquals(R.drawable.play, icon(editor.playIcon));

        // once a batch is saved, the text goes bottom right and the render starts over
        Host.waitFor(() -> editor.currentFrame >= 1 && editor.saveTask == null, 30);
        // Each batch holds 34 frames, so 34 or more files mean one complete batch.
        assertTrue(new File(temp, "temp").list().length >= 34);
        view(R.id.position).performClick();
        assertEquals(View.VISIBLE, editor.positionPanel.getVisibility());
        restyle(() -> view(R.id.align4).performClick());
        assertPlace(editor.textLayoutA, Gravity.BOTTOM | Gravity.END, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_RIGHT);
        assertEquals(R.drawable.bright_selected, icon(view(R.id.align4)));
        // Picking a position empties the temp folder, dropping every frame rendered with the old
        // placement.
        assertEquals(Arrays.asList(), Arrays.asList(new File(temp, "temp").list()));

        // "option" shows the options at once and exports as soon as the 8 batches are saved
        view(R.id.toolbarIcon).performClick();
        assertEquals(View.VISIBLE, editor.optionsLayout.getVisibility());
        // Export waits for rendering to complete, so no activity has started right after the
        // click.
        assertNull(shadowOf(editor).peekNextStartedActivity());
        Host.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null, 120);
        assertEquals(Play.class.getName(), Host.nextIntent(editor).getComponent().getClassName());
        assertEquals(4, AppConstants.fps);
        assertTrue(editor.isFinishing());
        // 8 batches of 34 frames give 272 files, named image0 to image271.
        assertEquals(272, new File(temp, "temp").list().length);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the bounds are decoded, so all 272 files are size-checked without loading their
        // pixels.
        bounds.inJustDecodeBounds = true;
        for (int i = 0; i < 272; i++) {
            BitmapFactory.decodeFile(temp + "/temp/image" + i + ".jpg", bounds);
            assertEquals(720, bounds.outWidth);
            assertEquals(720, bounds.outHeight);
        }
        for (int n = 0; n < 8; n++) {
            // 34 * n + 17 is the middle frame of batch n, for example frame 85 for n = 2, and its
            // centre must show that batch's photo colour.
            Bitmap frame = BitmapFactory.decodeFile(temp + "/temp/image" + (34 * n + 17) + ".jpg");
            assertTrue("batch " + n + " shows photo " + n, near(COLORS[n], frame.getPixel(360, 360)));
        }
    }

    @Test
    public void positionsFontAndColoursApplyToTheTextAndRestartTheRender() throws Exception {
        view(R.id.position).performClick();
        // The first click shows the updated icon and the second hides the panel as INVISIBLE, not
        // GONE, and restores the plain icon.
        assertEquals(R.drawable.position_updated, icon(view(R.id.position)));
        view(R.id.position).performClick();
        assertEquals(View.INVISIBLE, editor.positionPanel.getVisibility());
        assertEquals(R.drawable.position, icon(view(R.id.position)));
        // Each row holds the control id, its selected icon, the expected gravity and the two
        // expected RelativeLayout verbs; align4 is covered by the first test.
        int[][] positions = {
            {R.id.align1, R.drawable.tleft_selected, Gravity.TOP | Gravity.START, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_LEFT},
            {R.id.align2, R.drawable.tright_selected, Gravity.TOP | Gravity.END, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_RIGHT},
            {R.id.align3, R.drawable.bleft_selected, Gravity.BOTTOM | Gravity.START, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT}};
        for (int[] p : positions) {
            restyle(() -> view(p[0]).performClick());
            assertEquals(p[1], icon(view(p[0])));
            assertPlace(editor.textLayoutA, p[2], p[3], p[4]);
            assertPlace(editor.textLayoutB, p[2], p[3], p[4]);
        }

        view(R.id.font).performClick();
        Dialog fonts = ShadowDialog.getLatestDialog();
        ListView list = fonts.findViewById(R.id.fontList);
        // The font list offers 15 entries; picking position 3 must close the dialog and set one
        // typeface on all four text views.
        assertEquals(15, list.getAdapter().getCount());
        restyle(() -> list.performItemClick(list.getChildAt(3), 3, 0));
        assertFalse(fonts.isShowing());
        assertNotNull(editor.typeface);
        for (TextView text : texts()) {
            assertEquals(editor.typeface, text.getTypeface());
        }

        // Red through the text colour dialog and blue through the background dialog, each as its
        // own restyle, so each must reset the render separately.
        restyle(() -> pickColour(R.id.textcolor, 255, 0, 0));
        restyle(() -> pickColour(R.id.bgcolor, 0, 0, 255));
        for (TextView text : texts()) {
            assertEquals(Color.RED, text.getCurrentTextColor());
            assertEquals(Color.BLUE, ((ColorDrawable) text.getBackground()).getColor());
        }
        assertEquals(R.drawable.bgcolor, icon(view(R.id.bgcolor)));

        // back leaves the editor: the preview and the render stop, the frames are dropped
        view(R.id.backIcon).performClick();
        assertTrue(editor.isFinishing());
        assertFalse(editor.player.isPlaying());
        // Back also cancels previewTask and deletes the temp folder together with its frames.
        assertTrue(editor.previewTask.isCancelled());
        assertFalse(new File(temp, "temp").exists());
    }
}
