package com.galderex.lyricalvideomaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

/**
 * Starts the app as a person does, with Robolectric as the device: the launcher activity, the
 * storage permissions granted when asked, the splash time let pass. Prints each screen it reaches
 * until Home. Run it with the README's start command; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Process server = Host.startAppsServer();
        try {
            Host.registerMediaStore();
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            while (screen != null) {
                System.out.println("Screen: " + screen.getClass().getSimpleName() + " " + Host.texts(screen.getWindow().getDecorView()));
                if (screen instanceof Home) {
                    return;
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
                if (asked != null) {
                    System.out.println("Permissions asked and granted: " + String.join(", ", asked.requestedPermissions));
                    shadowOf(app).grantPermissions(asked.requestedPermissions);
                    int[] granted = new int[asked.requestedPermissions.length];
                    screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
                }
                final Activity current = screen;
                Host.waitFor(current::isFinishing, 20);
                screen = Host.next(current);
            }
        } finally {
            server.destroy();
        }
    }
}
