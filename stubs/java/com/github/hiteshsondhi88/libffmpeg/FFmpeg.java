// Replacement for the FFmpeg Android wrapper (its binaries are Android-only): links and runs the host's ffmpeg from PATH.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs an ffmpeg found on the host's PATH, or at /usr/bin, rather than a binary shipped with the
 * app. loadBinary symlinks that ffmpeg into the files dir, and execute runs the link as a child
 * process, one command at a time.
 */
public class FFmpeg {
    private static FFmpeg instance;

    private Context context;
    private volatile boolean running;

    private FFmpeg() {
    }

    /** One shared instance; each call updates the context whose files dir holds the ffmpeg link. */
    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return instance;
    }

    private File binary() {
        return new File(context.getFilesDir(), "ffmpeg");
    }

    private static File findHostFfmpeg() {
        String path = System.getenv("PATH");
        if (path != null) {
            for (String dir : path.split(File.pathSeparator)) {
                File candidate = new File(dir, "ffmpeg");
                if (candidate.isFile() && candidate.canExecute()) {
                    return candidate;
                }
            }
        }
        File fallback = new File("/usr/bin/ffmpeg");
        return fallback.isFile() ? fallback : null;
    }

    /**
     * Synchronously links filesDir/ffmpeg to the host ffmpeg (replacing any file there), then calls
     * onStart, onSuccess or onFailure, and onFinish on the calling thread.
     */
    public void loadBinary(LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        // The library loads in the background, but here the callbacks fire synchronously on the
        // calling thread, and FFmpegNotSupportedException is never thrown.
        handler.onStart();
        boolean ok = false;
        File host = findHostFfmpeg();
        if (host != null) {
            try {
                File link = binary();
                link.getParentFile().mkdirs();
                Files.deleteIfExists(link.toPath());
                Files.createSymbolicLink(link.toPath(), host.getAbsoluteFile().toPath());
                ok = true;
            } catch (IOException | UnsupportedOperationException e) {
                ok = false;
            }
        }
        if (ok) {
            handler.onSuccess();
        } else {
            handler.onFailure();
        }
        handler.onFinish();
    }

    /**
     * Runs filesDir/ffmpeg with args on a background thread. On the main looper it posts onStart,
     * onProgress(line) per output line (stderr merged), then onSuccess(output) on exit code 0 or
     * onFailure(output) otherwise, then onFinish.
     */
    public void execute(final String[] args, final ExecuteBinaryResponseHandler handler)
            throws FFmpegCommandAlreadyRunningException {
        synchronized (this) {
            if (running) {
                throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running");
            }
            running = true;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        final File bin = binary();
        main.post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
            }
        });
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder output = new StringBuilder();
                boolean success = false;
                try {
                    List<String> command = new ArrayList<>();
                    command.add(bin.getAbsolutePath());
                    for (String arg : args) {
                        command.add(arg);
                    }
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    process.getOutputStream().close();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line).append('\n');
                        final String progress = line;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                handler.onProgress(progress);
                            }
                        });
                    }
                    reader.close();
                    success = process.waitFor() == 0;
                } catch (InterruptedException e) {
                    output.append(e.toString());
                    Thread.currentThread().interrupt();
                } catch (Exception e) {
                    output.append(e.toString());
                }
                final String result = output.toString();
                final boolean ok = success;
                running = false;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            handler.onSuccess(result);
                        } else {
                            handler.onFailure(result);
                        }
                        handler.onFinish();
                    }
                });
            }
        }, "ffmpeg-execute");
        thread.setDaemon(true);
        thread.start();
    }
}
