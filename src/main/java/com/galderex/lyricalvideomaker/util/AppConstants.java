/*
 * Holds app-wide mutable state in public static fields that any class can read or replace, plus
 * fixed lists of font names and bundled song resources; nothing here is synchronized or reset
 * automatically.
 */
package com.galderex.lyricalvideomaker.util;

import android.graphics.Bitmap;

import com.galderex.lyricalvideomaker.R;

import java.util.ArrayList;

public class AppConstants {


    public static Bitmap backgroundBitmap;
    public static int fps;
    public static int exportMode;
    public static int songIndex;
    public static String audioPath;
    /**
     * Selection and lyrics lists start empty, while imagePaths below starts null.
     */
    public static ArrayList<Object> selectedItems = new ArrayList<> ( );
    public static int maxSelection = 8;
    public static ArrayList<String> lyrics = new ArrayList<> ( );
    /**
     * Default canvas size of 720 by 720 pixels, kept as plain mutable ints.
     */
    public static int canvasWidth = 720;
    public static int canvasHeight = 720;
    /**
     * Fifteen font names, font_1 through font_15, held as strings rather than resource ids.
     */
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
    /**
     * Twenty-nine raw audio resource ids in the order listed; code indexing this array must stay
     * within 0 to 28.
     */
    public static int[] songResIds = {
            R.raw.ana_hamara_huan,
            R.raw.athadaya_kare_chhe,
            R.raw.dekhte,
            R.raw.dheere,
            R.raw.dilbar_dilbar,
            R.raw.dilbar_mere_kab,
            R.raw.ha_hasi_ban_gaye,
            R.raw.khaab_panjabi,
            R.raw.kisise_kahunga_nahin,
            R.raw.lagi_dhun_lagi,
            R.raw.love_u_re_mari,
            R.raw.mahive_mahobbat,
            R.raw.main_rahoo_ya_na_rahoon,
            R.raw.mein_or_tum,
            R.raw.mile_ho_tum_hamko,
            R.raw.mosam_ki_barish,
            R.raw.musam_ki_barish,
            R.raw.naino_ne_bandhi_dor,
            R.raw.pal_pal_dil_ke_pass,
            R.raw.qismat_badaldi,
            R.raw.sadak_hai_na,
            R.raw.sajde_kiye_hai,
            R.raw.sajna_tere,
            R.raw.sugandh_gazal,
            R.raw.tera_fitoor_chadgaya,
            R.raw.tera_ghata_mera,
            R.raw.tere_kareeb_a_rahahun,
            R.raw.vahalam_aavo_ne,
            R.raw.wada_karo_nahin,

    };

    public static String fontName;
    /**
     * Base name without extension; VideoAudioMixTask reads its input video from the temp folder as
     * this name plus .mp4, so output.mp4 by default.
     */
    public static String outputFileName="output";

}
