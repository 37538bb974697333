package com.galderex.lyricalvideomaker.util;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Process-wide mutable statics shared between screens. The values last only as long as the app
 * process.
 */
public class AppConstants {


    public static Bitmap backgroundBitmap;
    public static int textSize;
    public static int textColor;
    public static int textPadding;
    public static String selectedFont;
    /**
     * Selection and recent-path lists start empty, while imagePaths below starts null.
     */
    public static ArrayList<Object> selectedItems = new ArrayList<> ( );
    public static int maxSelection = 8;
    public static ArrayList<String> recentPaths = new ArrayList<> ( );
    /**
     * Default canvas is 720 x 720 px.
     */
    public static int canvasWidth = 720;
    public static int canvasHeight = 720;
    public static String[] fontNames = {
            "font_1",
            "font_2",
            "font_3",
            "font_4",
            "font_5",
            "font_6",
            "font_7",
            "font_8",
            "font_9",
            "font_10",
            "font_11",
            "font_12",
            "font_13",
            "font_14",
            "font_15"
    };
    public static String cutFolderName = "mycut";
    public static ArrayList<String> imagePaths;
    public static int[] stickerResIds = {
            2131558400,
            2131558401,
            2131558402,
            2131558403,
            2131558404,
            2131558405,
            2131558406,
            2131558407,
            2131558408,
            2131558409,
            2131558410,
            2131558411,
            2131558412,
            2131558413,
            2131558414,
            2131558415,
            2131558416,
            2131558417,
            2131558418,
            2131558419,
            2131558420,
            2131558421,
            2131558422,
            2131558423,
            2131558424,
            2131558425,
            2131558426,
            2131558427,
            2131558428,

    };

    public static String currentVideoPath;
    /**
     * VideoAudioMixTask reads its video input from "<temp folder>/output.mp4", which is built from
     * this name.
     */
    public static String outputFileName="output";

}
