/*
 * Tests of Home's more-apps request and of its buttons. The apps and goOffline helpers are also
 * used by ExitTest. startHome counts finished requests on the app's shared Volley queue, so a test
 * knows when Home's fetch has succeeded or failed. Tests that do not exercise the network call
 * goOffline first, so Home queues no request.
 */
package com.galderex.lyricalvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.galderex.lyricalvideomaker.util.AppConstants;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** What Home fetches and what its buttons open. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The preferences file in which Home stores the more-apps reply.
     */
    static SharedPreferences apps() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Apps", Context.MODE_PRIVATE);
    }

    static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports the active network as a disconnected WIFI network; the last test shows that Home
        // then queues nothing.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    /** Starts Home and waits until the Volley requests it queued have finished. */
    private static Home startHome() {
        // An array so that the lambda can change the count.
        final int[] finished = {0};
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        // Added before Home is built so that its request's finish is not missed; the wait expects
        // exactly one request.
        queue.addRequestFinishedListener(request -> finished[0]++);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        Host.waitFor(() -> finished[0] == 1, 20);
        return home;
    }

    private static String log(Process server) throws Exception {
        InputStream in = server.getInputStream();
        // available() takes only what the server has printed so far, so reading does not block on
        // the live process.
        byte[] bytes = new byte[in.available()];
        in.read(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    @Test
    public void homePostsForTheMoreAppsListAndStoresTheReply() throws Exception {
        Process server = Host.startAppsServer();
        try {
            startHome();
            // The "{}" default makes getJSONArray throw when nothing was stored, which fails the
            // test.
            JSONArray stored = new JSONObject(apps().getString(AdConfig.RESPONSE_KEY, "{}")).getJSONArray("Apps");
            // The expected list is the file the stub server serves. Both sides go through
            // JSONArray.toString, so whitespace in the file does not matter.
            JSONArray served = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/appsserver/apps.json")),
                    StandardCharsets.UTF_8)).getJSONArray("Apps");
            assertEquals(served.toString(), stored.toString());
            // The server's log must show a POST to /apps.
            assertTrue(log(server).contains("\"POST /apps "));
        } finally {
            server.destroy();
        }
    }

    @Test
    public void aFailedRequestOrNoNetworkKeepsTheEarlierList() throws Exception {
        String earlier = "{\"Apps\":[{\"app_name\":\"Earlier\"}]}";
        apps().edit().putString(AdConfig.RESPONSE_KEY, earlier).commit();
        String url = AdConfig.requestUrl;
        int closed;
        // Port 0 asks the system for a free port. Closing the socket at once leaves a port where
        // nothing listens, so Home's request is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        AdConfig.requestUrl = "http://127.0.0.1:" + closed + "/apps"; // nothing listens there now
        try {
            startHome();
        } finally {
            // requestUrl is static, so it is restored even if startHome fails.
            AdConfig.requestUrl = url;
        }
        // The failed request must leave the earlier stored string exactly as it was.
        assertEquals(earlier, apps().getString(AdConfig.RESPONSE_KEY, null));
        // offline: no request goes out
        final int[] queued = {0};
        // Counts queue events instead of finished requests, so any request Home queued while
        // offline would be seen.
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                queued[0]++;
            }
        });
        goOffline();
        Robolectric.buildActivity(Home.class).setup();
        assertEquals(0, queued[0]);
    }

    /** Clicks a gallery button: the loading dialog shows until the ad reports no fill, then the gallery opens. */
    private static void openGallery(int button) {
        Host.registerMediaStore();
        // Zeroed so that the sizes asserted afterwards can only come from the button click.
        AppConstants.canvasWidth = 0;
        AppConstants.canvasHeight = 0;
        goOffline(); // no more-apps request in these tests
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(button).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        assertTrue(loading.isShowing());
        // While the loading dialog shows, nothing has been started yet.
        assertNull(Host.nextIntent(home));
        // Idling lets the ad's no-fill callback run; it dismisses the dialog and starts the
        // gallery.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
        assertTrue(Host.next(home) instanceof GalleryActivityCh);
    }

    @Test
    public void fullVideoOpensTheGalleryWithALandscapeCanvas() {
        openGallery(R.id.open_image);
        assertEquals(1920, AppConstants.canvasWidth);
        assertEquals(1080, AppConstants.canvasHeight);
    }

    @Test
    public void squareVideoOpensTheGalleryWithASquareCanvas() {
        openGallery(R.id.open_image_mycreation);
        assertEquals(720, AppConstants.canvasWidth);
        assertEquals(720, AppConstants.canvasHeight);
    }

    @Test
    public void rateOpensTheStorePageAndShareSendsTheStoreLink() {
        goOffline();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // The button with id toasted shows a "Clicked" toast and opens the store page.
        home.findViewById(R.id.toasted).performClick();
        assertEquals("Clicked", ShadowToast.getTextOfLatestToast());
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.galderex.lyricalvideomaker", rate.getDataString());

        home.findViewById(R.id.action).performClick();
        // Share wraps a SEND intent in a chooser; the inner intent is read from EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.galderex.lyricalvideomaker",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
