/*
 * Handles a choice in the font list dialog. It loads the chosen font from the app's assets and
 * applies the same Typeface to the activity's four text views. It then flags needsReset,
 * re-renders from frame 0 and closes the dialog.
 */
package com.galderex.lyricalvideomaker;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;

import com.galderex.lyricalvideomaker.util.AppConstants;

class FontSelectListener implements AdapterView.OnItemClickListener {
    final VideoEditActivity activity;
    final Dialog dialog;

    FontSelectListener(VideoEditActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes fontNames. The chosen name is stored in fontName and also
        // forms the asset path fonts/<name>.ttf.
        AppConstants.fontName = AppConstants.fontNames[position];
        // A name with no matching fonts/<name>.ttf asset makes createFromAsset throw, before any
        // view or flag is changed.
        this.activity.typeface = Typeface.createFromAsset(this.activity.context.getAssets(), "fonts/" + AppConstants.fontName + ".ttf");
        this.activity.nameText.setTypeface(this.activity.typeface);
        this.activity.extText.setTypeface(this.activity.typeface);
        this.activity.secondaryName.setTypeface(this.activity.typeface);
        this.activity.secondaryExt.setTypeface(this.activity.typeface);
        // ColorPickListener uses the same order: set needsReset first, then call loadFrames(0), so
        // rendering restarts from the first frame with the new font.
        this.activity.needsReset = true;
        this.activity.loadFrames(0);
        this.dialog.dismiss();
    }
}
