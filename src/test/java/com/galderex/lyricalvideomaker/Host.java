package com.galderex.lyricalvideomaker;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import mediastore.MediaStoreProvider;

/**
 * The host's part for the tests and the start runner: the device's media store, the more-apps
 * server, photos on the external storage, and following the activities the app starts.
 */
final class Host {
    private Host() {
    }

    /** Runs the main looper, and lets background work go on, until the condition holds. */
    static void waitFor(BooleanSupplier condition, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in " + seconds + " s");
    }

    static void registerMediaStore() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Starts the stubs' more-apps server on the port of AdConfig.requestUrl. */
    static Process startAppsServer() throws Exception {
        String port = String.valueOf(new java.net.URL(AdConfig.requestUrl).getPort());
        Process server = new ProcessBuilder("python3", "stubs/appsserver/server.py", port).redirectErrorStream(true).start();
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            try (java.net.Socket socket = new java.net.Socket("127.0.0.1", Integer.parseInt(port))) {
                return server;
            } catch (IOException e) {
                Thread.sleep(50);
            }
        }
        server.destroy();
        throw new IOException("apps server did not start");
    }

    /** Writes a JPEG photo of one colour into a folder of the external storage. */
    static String photo(String folder, String name, int width, int height, int color) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /** The next activity of the app the given one asked for (system screens skipped), or null. */
    static Intent nextIntent(Activity from) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** Starts the activity the given one asked for, as the system would, or returns null. */
    static Activity next(Activity from) {
        Intent intent = nextIntent(from);
        if (intent == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts a person sees on the screen. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(texts(group.getChildAt(i)));
            }
        }
        return texts;
    }
}
