// Replacement for the FFmpeg Android wrapper: thrown when execute is called while a command still runs.
package com.github.hiteshsondhi88.libffmpeg;

public class FFmpegCommandAlreadyRunningException extends Exception {
    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
