/*
 * Constant holder whose public static int fields name the selectable songs. AudioList reads the
 * field names by reflection to build its list. AudioAdapter shows each name with underscores
 * turned into spaces and the first letter capitalised.
 */
package com.galderex.lyricalvideomaker;

/**
 * Only the field names are read by AudioList; the values are not used there. Adding, removing or
 * renaming a field changes the list shown, and each list position also indexes
 * AppConstants.songResIds. Each field name must be non-empty.
 */
public final class SongIds {
    public static final int ana_hamara_huan=2131558400;
    public static final int athadaya_kare_chhe=2131558401;
    public static final int dekhte=2131558402;
    public static final int dheere=2131558403;
    public static final int dilbar_dilbar=2131558404;
    public static final int dilbar_mere_kab=2131558405;
    public static final int ha_hasi_ban_gaye=2131558406;
    public static final int khaab_panjabi=2131558407;
    public static final int kisise_kahunga_nahin=2131558408;
    public static final int lagi_dhun_lagi=2131558409;
    public static final int love_u_re_mari=2131558410;
    public static final int mahive_mahobbat=2131558411;
    public static final int main_rahoo_ya_na_rahoon=2131558412;
    public static final int mein_or_tum=2131558413;
    public static final int mile_ho_tum_hamko=2131558414;
    public static final int mosam_ki_barish=2131558415;
    public static final int musam_ki_barish=2131558416;
    public static final int naino_ne_bandhi_dor=2131558417;
    public static final int pal_pal_dil_ke_pass=2131558418;
    public static final int qismat_badaldi=2131558419;
    public static final int sadak_hai_na=2131558420;
    public static final int sajde_kiye_hai=2131558421;
    public static final int sajna_tere=2131558422;
    public static final int sugandh_gazal=2131558423;
    public static final int tera_fitoor_chadgaya=2131558424;
    public static final int tera_ghata_mera=2131558425;
    public static final int tere_kareeb_a_rahahun=2131558426;
    public static final int vahalam_aavo_ne=2131558427;
    public static final int wada_karo_nahin=2131558428;

}
