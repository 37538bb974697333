/*
 * Robolectric tests that press back on Home and check the exit screen and its more-apps grid,
 * which is built from the reply Home stored under AdConfig.RESPONSE_KEY in the "Apps" preferences.
 * Each test reaches the exit screen through Host.next, which builds whatever activity Home asked
 * for. The first test needs the stub apps server for both the list and the logos. The other tests
 * go offline first, so no request is pending while they assert.
 */
package com.galderex.lyricalvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Back on Home opens the exit screen with the more-apps grid. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    /**
     * Builds a fresh Home, presses back and follows the started intent. The isFinishing check
     * makes sure back opened a new screen and did not close Home.
     */
    private static ExitActivity backFromHome() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.onBackPressed();
        assertFalse(home.isFinishing());
        return (ExitActivity) Host.next(home);
    }

    @Test
    public void exitScreenShowsTheFetchedAppsAndOpensTheirLinks() throws Exception {
        Process server = Host.startAppsServer();
        try {
            Home home = Robolectric.buildActivity(Home.class).setup().get();
            // Waits up to 20 s for Home's reply to be stored. The exit screen fills its grid from
            // that stored reply, so pressing back earlier would show no apps.
            Host.waitFor(() -> HomeTest.apps().contains(AdConfig.RESPONSE_KEY), 20);
            home.onBackPressed();
            ExitActivity exit = (ExitActivity) Host.next(home);
            RecyclerView grid = exit.findViewById(R.id.appsList);
            // The server's list has five apps, laid out four to a row.
            Host.waitFor(() -> grid.getChildCount() == 5, 10);
            assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
            // Host.texts walks the views depth-first and keeps visible, non-empty texts, so the
            // names come out in grid order.
            assertEquals(Arrays.asList("Photo Collage", "Slideshow Maker", "Photo Frames", "Music Player", "Video Cutter"),
                    Host.texts(grid));
            // Glide fetches each logo from the server
            ImageView logo = grid.getChildAt(0).findViewById(R.id.logo);
            Host.waitFor(() -> logo.getDrawable() != null, 10);

            // Tapping the item at index 1 must start a VIEW intent for that app's link.
            grid.getChildAt(1).findViewById(R.id.layout).performClick();
            Intent open = shadowOf(exit).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals("https://example.com/app2", open.getDataString());

            // Once offline, a tap only shows a toast, so no activity is started afterwards.
            HomeTest.goOffline();
            grid.getChildAt(0).findViewById(R.id.layout).performClick();
            assertEquals("No Internet Conection Available", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(exit).getNextStartedActivity());
        } finally {
            // Destroyed in finally so that a failing assertion does not leave the python server
            // holding its port.
            server.destroy();
        }
    }

    @Test
    public void nothingOrNoListStoredLeavesTheGridEmpty() {
        // Offline, Home sends no request and nothing is stored, so the grid gets no adapter at all
        // rather than an empty one.
        HomeTest.goOffline();
        assertNull(((RecyclerView) backFromHome().findViewById(R.id.appsList)).getAdapter());
        // A stored reply with no "Apps" array ends the same way, with no adapter.
        HomeTest.apps().edit().putString(AdConfig.RESPONSE_KEY, "{\"error\":\"none\"}").commit();
        assertNull(((RecyclerView) backFromHome().findViewById(R.id.appsList)).getAdapter());
    }

    @Test
    public void exitClosesAndBackReturns() {
        HomeTest.goOffline();
        ExitActivity exit = backFromHome();
        exit.findViewById(R.id.exitButton).performClick();
        assertTrue(exit.isFinishing());
        // A second exit screen needs a new Home, because the first exit screen is already
        // finishing.
        ExitActivity back = backFromHome();
        assertFalse(back.isFinishing());
        back.findViewById(R.id.backButton).performClick();
        assertTrue(back.isFinishing());
    }
}
