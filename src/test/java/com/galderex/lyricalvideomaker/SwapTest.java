/*
 * Checks that the grid of SwapActivityCh reorders the picked photos through a long press followed
 * by drags, and that the new order reaches the shared static path lists. Before each test, eight
 * generated photos are copied into GalleryActivityCh.selectedImages, and then the activity is
 * built. touch sends one finger event at a cell's centre and advances the main looper a second. A
 * DOWN held there therefore turns on edit mode, and later MOVE and UP events continue the same
 * gesture. The back key must first leave edit mode and only on a second press finish the activity.
 */
package com.galderex.lyricalvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.galderex.lyricalvideomaker.dynamicGrid.DynamicGridViewCh;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Reordering the 8 picked photos by long press and drag on SwapActivityCh's grid. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SwapTest {
    /**
     * The eight paths in creation order; order(...) maps indexes back into this list to build
     * expected orders.
     */
    private final List<String> photos = new ArrayList<>();
    private SwapActivityCh swap;
    private DynamicGridViewCh grid;
    /**
     * Set on each DOWN and reused for the MOVE and UP events after it, so all of them form one
     * gesture.
     */
    private long downTime;

    @Before
    public void openSwap() throws Exception {
        // A fresh list each run, because the field is static and would otherwise keep the previous
        // test's paths.
        GalleryActivityCh.selectedImages = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            // Each photo gets a distinct opaque grey: i * 0x1c1c1c adds the same step to all three
            // channels, reaching 0xc4 per channel at i = 7, so no channel carries into the next.
            photos.add(Host.photo("Camera", "c" + i + ".jpg", 40, 30, 0xff000000 | i * 0x1c1c1c));
        }
        GalleryActivityCh.selectedImages.addAll(photos);
        swap = Robolectric.buildActivity(SwapActivityCh.class).setup().get();
        grid = swap.findViewById(R.id.grid);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger event at the centre of a visible cell, then a second passes (long-press timeout, cell animations). */
    private void touch(int action, int cell) {
        // Adapter positions become child indexes by subtracting the first visible position, since
        // the grid only holds views for visible cells.
        View view = grid.getChildAt(cell - grid.getFirstVisiblePosition());
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(downTime, now, action,
                view.getLeft() + view.getWidth() / 2f, view.getTop() + view.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private List<String> order(int... indexes) {
        List<String> paths = new ArrayList<>();
        for (int i : indexes) {
            paths.add(photos.get(i));
        }
        return paths;
    }

    private List<String> shown() {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            paths.add(grid.getAdapter().getItem(i).toString());
        }
        return paths;
    }

    private void pressBack() {
        swap.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        swap.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void longPressAndDragMovesThePhotoAndDropEndsEditMode() {
        assertEquals(photos, shown());
        touch(MotionEvent.ACTION_DOWN, 0); // held past the long-press timeout
        assertTrue(grid.isEditMode());
        assertEquals(0.5f, grid.getChildAt(0).getAlpha(), 0);
        touch(MotionEvent.ACTION_MOVE, 1);
        touch(MotionEvent.ACTION_MOVE, 3);
        // Dragging photo 0 from cell 0 past cell 1 to cell 3 shifts photos 1 to 3 one cell left,
        // so photo 0 ends up fourth.
        List<String> moved = order(1, 2, 3, 0, 4, 5, 6, 7);
        assertEquals(moved, shown());
        assertEquals(moved, SwapActivityCh.imagePaths);
        // The activity's path list is the very same object as the gallery selection, so a move in
        // the grid reorders the selection too.
        assertSame(GalleryActivityCh.selectedImages, SwapActivityCh.imagePaths);
        assertEquals(0.5f, grid.getChildAt(3).getAlpha(), 0);
        touch(MotionEvent.ACTION_UP, 3);
        assertFalse(grid.isEditMode());
        assertEquals(1f, grid.getChildAt(3).getAlpha(), 0);

        // a second drag, backwards
        touch(MotionEvent.ACTION_DOWN, 5);
        touch(MotionEvent.ACTION_MOVE, 0);
        touch(MotionEvent.ACTION_UP, 0);
        // After the first drag, cell 5 holds photo 5; dropping it on cell 0 pushes the first five
        // entries one cell right.
        moved = order(5, 1, 2, 3, 0, 4, 6, 7);
        assertEquals(moved, shown());
        assertEquals(moved, GalleryActivityCh.selectedImages);
        assertFalse(grid.isEditMode());
    }

    @Test
    public void backFirstLeavesEditModeThenLeaves() {
        touch(MotionEvent.ACTION_DOWN, 2);
        assertTrue(grid.isEditMode());
        pressBack();
        assertFalse(grid.isEditMode());
        assertFalse(swap.isFinishing());
        // the finger still down moves nothing once edit mode is left
        touch(MotionEvent.ACTION_MOVE, 0);
        touch(MotionEvent.ACTION_UP, 0);
        assertEquals(photos, shown());
        assertEquals(photos, SwapActivityCh.imagePaths);
        pressBack();
        assertTrue(swap.isFinishing());
    }
}
