// Replacement for the FFmpeg Android wrapper: thrown when ffmpeg cannot be set up (never thrown by this replacement).
package com.github.hiteshsondhi88.libffmpeg;

public class FFmpegNotSupportedException extends Exception {
    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
