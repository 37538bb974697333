/*
 * Runs an ffmpeg binary from the app's files directory to join the video rendered in the temp
 * folder, named by AppConstants.outputFileName, with an audio file into outputPath, copying the
 * video stream and encoding audio as AAC. The listener hears onMixStarted from the worker thread,
 * then onMixFinished or onMixFailed on the UI thread once the process result is known.
 */
package com.galderex.lyricalvideomaker.util;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class VideoAudioMixTask extends AsyncTask<Void, Void, Boolean> {

    String videoInputPath;
    String audioPath;
    String outputPath;
    long durationMs;
    Context context;
    MixListener listener;
    /**
     * Matches ffmpeg progress text such as time=00:01:23.45.
     */
    String timePattern = "\\btime=\\b\\d\\d:\\d\\d:\\d\\d.\\d\\d";
    private int version = 1;

    public VideoAudioMixTask(Context context, String audioPath, String outputPath, long durationMs, MixListener mixListener) {
        this.context = context;
        this.audioPath = audioPath;
        this.outputPath = outputPath;
        this.listener = mixListener;
        this.durationMs = durationMs;

    }

    public static void destroyProcess(Process process) {
        if (process != null) {
            process.destroy();
        }
    }

    /**
     * A null process counts as done. Otherwise exitValue throws IllegalThreadStateException while
     * the process is still running, which is turned into false.
     */
    public static boolean isProcessDone(Process process) {
        if (process == null) {
            return true;
        }
        try {
            process.exitValue();
            return true;
        } catch (IllegalThreadStateException e) {
            return false;
        }
    }

    public File getFilesDirectory(Context context) {
        return context.getFilesDir();
    }


    @Override
    protected Boolean doInBackground(Void... voids) {

        MediaUtils.logTagged("TTT", "(Video Audio mix) Do in Bg 1");
        // The input path is fixed by the temp folder and AppConstants.outputFileName, not by a
        // constructor argument, so that video must be written there first.
        videoInputPath = MediaUtils.getTempFolder(context) + "/" + AppConstants.outputFileName + ".mp4";
        MediaUtils.logTagged("TTT", "(Video Audio mix) Video input : " + videoInputPath);
        MediaUtils.logTagged("TTT", "(Video Audio mix) Duration : " + durationMs);
        // The -ss 0 applies to the audio input only; -c:v copy keeps the video stream as is, and
        // -strict experimental allows ffmpeg's experimental encoders.
        String[] commands = {getFfmpegPath(context), "-i", videoInputPath, "-ss", "0", "-i", audioPath, "-c:v", "copy",
                "-c:a", "aac", "-strict", "experimental", "-t", "" + durationMs, outputPath};
        Process process = null;
        boolean mixed = false;
        try {
            // Called on the background thread, before the process starts.
            listener.onMixStarted();
            // If the binary is missing or not executable, exec throws IOException, which leaves
            // mixed false and reports failure.
            process = Runtime.getRuntime().exec(commands);
            // ffmpeg logs its progress to stderr. Reading it to the end keeps the pipe from filling
            // up, which would block ffmpeg.
            InputStream log = process.getErrorStream();
            byte[] buffer = new byte[8192];
            while (log.read(buffer) != -1) {
            }
            // Wait until the ffmpeg process has exited
            while (!isProcessDone(process)) {
            }
            mixed = process.exitValue() == 0;
        } catch (
                IOException e) {
            e.printStackTrace();
            MediaUtils.logTagged("TTT", "(Video Audio mix) Error : " + e.toString());
        } finally

        {
            destroyProcess(process);
            MediaUtils.logTagged("TTT", "(Video Audio mix) Process Destroy");
        }

        MediaUtils.logTagged("TTT", "(Video Audio mix) Do in Bg 2");
        // True only when ffmpeg ran and exited with 0. A failed exec or an ffmpeg error is false.
        return mixed;
    }

    /**
     * The binary must already exist at filesDir/ffmpeg with execute permission; nothing here
     * copies or installs it.
     */
    public String getFfmpegPath(Context context) {
        return getFilesDirectory(context).getAbsolutePath() + File.separator + "ffmpeg";
    }


    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        MediaUtils.logTagged("TTT", "(Video Audio mix) Post Execute");
        // Runs on the UI thread after doInBackground returns. Only a successful mix counts as
        // finished.
        if (aBoolean) {
            listener.onMixFinished();
        } else {
            listener.onMixFailed();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        MediaUtils.logTagged("TTT", "(Video Audio mix)Inside Pre With Input Path : ");
    }

    public interface MixListener {
        void onMixStarted();

        void onMixFinished();

        void onMixFailed();

    }
}
