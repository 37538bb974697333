/*
 * Robolectric tests of GalleryActivityCh, using a media store provider registered by Host and
 * JPEGs written into folders on external storage. Selection state lives in static fields:
 * GalleryActivityCh.selectedImages, imageAdapter and selectedRecycler, plus
 * AppConstants.maxSelection. reset replaces these before each test, so picks from one test do not
 * carry into the next. Taps are sent as real touch events, so they pass through the list's touch
 * listener. The main looper is idled after each tap so that overlays and the picks strip are up to
 * date before anything is asserted.
 */
package com.galderex.lyricalvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galderex.lyricalvideomaker.util.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Picking 8 photos from the media store's folders in GalleryActivityCh. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    /**
     * The toast expected both for a ninth pick and for Next with fewer than eight picks.
     */
    private static final String REFUSED = "Select total 8 images to make a video";
    private final List<String> camera = new ArrayList<>();
    private final List<String> screens = new ArrayList<>();
    private GalleryActivityCh gallery;

    @Before
    public void reset() {
        GalleryActivityCh.selectedImages = new ArrayList<>();
        AppConstants.maxSelection = 8;
        // Registers the provider under the "media" authority, so the gallery's queries see the
        // files that Host.photo writes.
        Host.registerMediaStore();
    }

    /** Nine photos in Camera (newest first by name), one in Screens. */
    private void takePhotos() throws Exception {
        // Each camera photo is one minute older than the one before it: c0 is now and c8 is eight
        // minutes back. Newest-first order is therefore c0..c8, which is the order of the camera
        // list.
        long now = System.currentTimeMillis();
        for (int i = 0; i < 9; i++) {
            // Adding i * 0x1c1c1c to an opaque black gives every photo a different grey; for
            // example, i = 2 gives 0xff383838.
            camera.add(Host.photo("Camera", "c" + i + ".jpg", 40, 30, 0xff000000 | i * 0x1c1c1c));
            new File(camera.get(i)).setLastModified(now - i * 60000L);
        }
        // Portrait 30x40, unlike the landscape 40x30 camera photos.
        screens.add(Host.photo("Screens", "s0.jpg", 30, 40, 0xffff0000));
    }

    private void open() {
        gallery = Robolectric.buildActivity(GalleryActivityCh.class).setup().get();
        // waitFor keeps idling the main looper until the folder adapter exists. The extra idle
        // then runs any layout posted after that point.
        Host.waitFor(() -> gallery.folderAdapter != null, 10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap as a finger makes it: down and up at the item's centre, through the list's touch listener. */
    private static View tap(RecyclerView list, int position) {
        // findViewByPosition only finds items that are laid out, so the position must be on
        // screen.
        View item = list.getLayoutManager().findViewByPosition(position);
        // Left and top are relative to the list, which is the frame the list's touch events use;
        // an item at left 0 and width 240 gives x = 120.
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up come at the same point, 50 ms apart, so the gesture reads as a tap and not a
        // drag.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Looked up again after idling, because rebinding can put a different view at that
        // position.
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The header's "option" (Next) image, after back and the title. */
    private View nextButton() {
        // Next is found as the third child of the back button's parent, so any change to the
        // header layout breaks this lookup.
        return ((ViewGroup) gallery.findViewById(R.id.back).getParent()).getChildAt(2);
    }

    private static boolean selected(View item) {
        return item.findViewById(R.id.selectedOverlay).getVisibility() == View.VISIBLE;
    }

    private static int stripSize() {
        RecyclerView strip = GalleryActivityCh.selectedRecycler;
        // A hidden strip counts as zero, whatever its adapter holds.
        return strip.getVisibility() == View.VISIBLE ? strip.getAdapter().getItemCount() : 0;
    }

    @Test
    public void picksEightPhotosAcrossFoldersAndGoesOnToSwap() throws Exception {
        takePhotos();
        open();
        RecyclerView folders = gallery.findViewById(R.id.folder_list);
        RecyclerView grid = gallery.findViewById(R.id.image_list);
        // One folder per directory holding photos: Camera and Screens.
        assertEquals(2, folders.getChildCount());
        assertEquals("Camera", ((TextView) folders.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("Screens", ((TextView) folders.getChildAt(1).findViewById(R.id.title)).getText().toString());
        // the first folder's photos, newest first, three to a row
        assertEquals(camera, GalleryActivityCh.imageAdapter.names);
        assertEquals(9, grid.getChildCount());
        int top = grid.getChildAt(0).getTop();
        // Items 0 to 2 share a top edge and item 3 starts lower, which shows three columns.
        assertTrue(grid.getChildAt(2).getTop() == top && grid.getChildAt(3).getTop() > top);

        // A pick made in Screens stays picked after switching back to Camera, and it stays first
        // in selectedImages.
        tap(folders, 1);
        assertEquals(screens, GalleryActivityCh.imageAdapter.names);
        assertTrue(selected(tap(grid, 0)));
        tap(folders, 0);
        assertEquals(camera, GalleryActivityCh.imageAdapter.names);
        // Seven camera picks plus the Screens one makes eight, the maxSelection set in reset.
        for (int i = 0; i < 7; i++) {
            assertTrue(selected(tap(grid, i)));
        }
        List<String> picks = new ArrayList<>(screens);
        picks.addAll(camera.subList(0, 7));
        assertEquals(picks, GalleryActivityCh.selectedImages);
        assertEquals(8, stripSize());
        // The eighth camera photo, at index 7, was never tapped, so it shows no overlay.
        assertFalse(selected(grid.getLayoutManager().findViewByPosition(7)));

        nextButton().performClick();
        // Host.nextIntent skips intents with no component and returns the intent for
        // SwapActivityCh.
        assertEquals(SwapActivityCh.class.getName(), Host.nextIntent(gallery).getComponent().getClassName());
    }

    @Test
    public void ninthPickIsRefusedAndPicksComeOffByTapOrStrip() throws Exception {
        takePhotos();
        open();
        RecyclerView grid = gallery.findViewById(R.id.image_list);
        for (int i = 0; i < 8; i++) {
            tap(grid, i);
        }
        // Cleared so the toast checked next can only come from the ninth tap.
        ShadowToast.reset();
        assertFalse(selected(tap(grid, 8)));
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        assertEquals(camera.subList(0, 8), GalleryActivityCh.selectedImages);

        // a second tap unselects
        assertFalse(selected(tap(grid, 2)));
        // Unpicking c2 removes it from the middle of selectedImages and leaves c0, c1 and c3 to
        // c7.
        assertFalse(GalleryActivityCh.selectedImages.contains(camera.get(2)));
        assertEquals(7, stripSize());
        // the strip's remove button drops that pick and its overlay
        RecyclerView strip = GalleryActivityCh.selectedRecycler;
        // Position 0 of the strip holds c0, the first pick. Removing it also clears the overlay on
        // grid item 0.
        strip.getLayoutManager().findViewByPosition(0).findViewById(R.id.removeButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(camera.get(1), camera.get(3), camera.get(4), camera.get(5), camera.get(6), camera.get(7)),
                GalleryActivityCh.selectedImages);
        assertEquals(6, stripSize());
        assertFalse(selected(grid.getLayoutManager().findViewByPosition(0)));
        ShadowToast.reset();
        nextButton().performClick(); // 6 picked
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        // Refused, so no activity is started.
        assertNull(Host.nextIntent(gallery));

        gallery.findViewById(R.id.back).performClick();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void noPhotosShowsEmptyLists() {
        // No photos are written: both lists get adapters with zero items, the grid stays visible
        // and the loading view is gone.
        open();
        RecyclerView folders = gallery.findViewById(R.id.folder_list);
        RecyclerView grid = gallery.findViewById(R.id.image_list);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(0, folders.getAdapter().getItemCount());
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, gallery.findViewById(R.id.loading).getVisibility());
    }
}
