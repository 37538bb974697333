/*
 * Supplies rows for a list of font choices, each showing a fixed preview string drawn in the font
 * loaded from assets at fonts/<name>.ttf. Margins, paddings and the separator height are scaled
 * from the screen size read once in the constructor. A 1080x1920 screen is the reference, so on
 * that screen each value equals its literal number.
 */
package com.galderex.lyricalvideomaker;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FontListAdapter extends BaseAdapter {

    Context context;
    String[] fonts;
    /**
     * Read once in the constructor and never updated, then used as the base for every pixel size
     * in getView.
     */
    int screenWidth, screenHeight;

    public FontListAdapter(Context context, String[] fonts) {
        this.context = context;
        this.fonts = fonts;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }


    @Override
    public int getCount() {
        return fonts.length;
    }

    @Override
    public Object getItem(int i) {
        return fonts[i];
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call; the recycled view argument is ignored.
        View v = inflater.inflate(R.layout.item_font, viewGroup, false);
        TextView textView = (TextView) v.findViewById(R.id.fontText);
        View separator = v.findViewById(R.id.separator);

        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp1.gravity= Gravity.CENTER_VERTICAL;
        // Example: on a 720-pixel-wide screen the left margin is 720*40/1080 = 26, since integer
        // division drops the .67.
        lp1.setMargins(screenWidth*40/1080,screenWidth*13/1080,0,0);
        textView.setLayoutParams(lp1);

        // The separator is 2 pixels tall at 1920 screen height and 1 at 1280 (1.33 truncated);
        // below 960 it becomes 0.
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight*2/1920);
        lp2.setMargins(screenWidth*60/1080,0,screenWidth*30/1080,screenWidth*13/1080);
        separator.setLayoutParams(lp2);

        textView.setPadding(screenWidth*40/1080,screenWidth*20/1080,screenWidth*20/1080,screenWidth*20/1080);



        // The typeface is loaded from assets again on every call, and the file name must be
        // fonts[i] plus .ttf exactly, or createFromAsset throws.
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/"+fonts[i]+".ttf");
        textView.setTypeface(myTypeface);


        textView.setText(R.string.font_preview);
        return v;
    }
}
