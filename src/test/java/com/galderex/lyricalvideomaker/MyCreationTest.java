/*
 * Tests for MyCreation, the list of saved videos reached from Home. The same Home opens it twice:
 * first with an empty app folder, then after a video file has been written and its frame
 * registered with the shadow MediaMetadataRetriever. Tapping the listed video must start Play with
 * the file's path, and Play must show the video.
 */
package com.galderex.lyricalvideomaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.galderex.lyricalvideomaker.util.AppConstants;
import com.galderex.lyricalvideomaker.util.MediaUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;

/** Home "mycreation" lists the saved videos with a frame each; a tap plays one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyCreationTest {

    /** Taps Home's My Creation button (the one after the square video button). */
    private static MyCreation openMyCreation(Home home) {
        // The My Creation button is located as the sibling right after the square video button in
        // the same parent.
        View square = home.findViewById(R.id.open_image_mycreation);
        ViewGroup column = (ViewGroup) square.getParent();
        column.getChildAt(column.indexOfChild(square) + 1).performClick();
        // The click sets AppConstants.exportMode to 1, the mode in which Play shows an already
        // saved video.
        assertEquals(1, AppConstants.exportMode);
        // Each call builds a new MyCreation, so the second call sees files written after the
        // first.
        return (MyCreation) Host.next(home);
    }

    @Test
    public void myCreationShowsTheSavedVideosAndATapPlaysOne() throws Exception {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        MyCreation empty = openMyCreation(home);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.grid).getVisibility());

        // The file name is digits plus .mp4, like the exported videos. Three bytes are enough,
        // because the frame comes from the shadow and not from the file.
        File video = new File(MediaUtils.getAppFolder(home), "1700000000000.mp4");
        Files.write(video.toPath(), new byte[] {1, 2, 3});
        // the device's part: a frame of that video at 5 ms
        Bitmap frame = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xff3366cc);
        // 5000 is in microseconds, the 5 ms noted above, and the source is Uri.parse of the plain
        // path. The list must ask for this exact source and time, or it gets no frame.
        ShadowMediaMetadataRetriever.addFrame(home, Uri.parse(video.getAbsolutePath()), 5000L, frame);
        MyCreation list = openMyCreation(home);
        assertEquals(View.GONE, list.findViewById(R.id.empty).getVisibility());
        GridView grid = list.findViewById(R.id.grid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(1, grid.getAdapter().getCount());
        // The thumbnail arrives later, so the test waits for both the child view and its drawable.
        Host.waitFor(() -> grid.getChildCount() == 1
                && ((ImageView) grid.getChildAt(0).findViewById(R.id.image)).getDrawable() != null, 10);
        Bitmap shown = ((BitmapDrawable) ((ImageView) grid.getChildAt(0).findViewById(R.id.image)).getDrawable()).getBitmap();
        // A width of 64 and the registered colour show that the image is that frame and not a
        // placeholder.
        assertEquals(64, shown.getWidth());
        assertEquals(0xff3366cc, shown.getPixel(10, 10));

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent intent = Host.nextIntent(list);
        assertEquals(Play.class.getName(), intent.getComponent().getClassName());
        // The path travels to Play in the "path" extra.
        assertEquals(video.getAbsolutePath(), intent.getStringExtra("path"));
        Activity play = Robolectric.buildActivity(Play.class, intent).setup().get();
        assertEquals(View.VISIBLE, play.findViewById(R.id.videoLayout).getVisibility());
        assertEquals(View.GONE, play.findViewById(R.id.loadingLayout).getVisibility());
        // The VideoView is given the plain path as its URI.
        assertEquals(video.getAbsolutePath(), shadowOf((android.widget.VideoView) play.findViewById(R.id.videoView)).getVideoURIString());
    }
}
