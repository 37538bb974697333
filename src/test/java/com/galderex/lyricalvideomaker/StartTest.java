/*
 * Drives the app from its launcher intent through Splash under Robolectric. The launch helper
 * builds the activity and confirms that no permission is asked at once. It then advances the main
 * looper so the delayed request appears. One test grants both requested permissions and expects
 * the splash to finish after starting Home. The other answers with a denial or an empty result and
 * expects the splash to finish without starting anything.
 */
package com.galderex.lyricalvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** The launcher intent opens Splash, which asks for storage and goes on to Home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Splash launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher entry must resolve to Splash; otherwise the helper fails here,
        // before building the activity.
        assertEquals(Splash.class.getName(), launch.getComponent().getClassName());
        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        assertNull(shadowOf(splash).getLastRequestedPermission());
        // getLastRequestedPermission is still null right after setup, so three seconds of
        // main-looper time must pass before the tests read the request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return splash;
    }

    @Test
    public void grantedStoragePassesTheAdsAndOpensHome() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);
        assertNotNull(AppController.getInstance().getRequestQueue());
        Splash splash = launch();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(101, asked.requestCode);
        assertEquals(2, asked.requestedPermissions.length);
        splash.onRequestPermissionsResult(101, asked.requestedPermissions, new int[] {0, 0});
        // the FB interstitial reports no fill, then the AdMob one fails: Home opens
        Host.waitFor(splash::isFinishing, 10);
        assertEquals(Home.class.getName(), Host.nextIntent(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aRefusalOrAnEmptyResultClosesTheSplash() {
        Splash refused = launch();
        // 0 is PERMISSION_GRANTED and -1 PERMISSION_DENIED, so one denial out of the two answers
        // is enough to finish the splash.
        refused.onRequestPermissionsResult(101, refused.requiredPermissions, new int[] {0, -1});
        assertTrue(refused.isFinishing());
        Splash interrupted = launch();
        // An empty result, as delivered when a request is interrupted, is handled like a refusal.
        interrupted.onRequestPermissionsResult(101, new String[0], new int[0]);
        assertTrue(interrupted.isFinishing());
        // Five more seconds let pending posts run, so the null next intents below show that
        // neither splash starts any activity later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(Host.nextIntent(refused));
        assertNull(Host.nextIntent(interrupted));
    }
}
