package com.galderex.lyricalvideomaker;

import android.graphics.Color;

import com.galderex.lyricalvideomaker.color.ColorPickerDialog;

/**
 * applyAsBackground picks the target. True sets the background of all four text views, and false
 * sets their text color.
 */
class ColorPickListener implements ColorPickerDialog.ColorSelectListener {
    final boolean applyAsBackground;
    final VideoEditActivity activity;

    ColorPickListener(VideoEditActivity activity, boolean applyAsBackground) {
        this.activity = activity;
        this.applyAsBackground = applyAsBackground;
    }

    @Override
    public void onColorDialogCancel(ColorPickerDialog dialog) {
        dialog.getDialog().dismiss();
    }

    @Override
    public void onColorSelected(ColorPickerDialog dialog, int color) {
        if (this.applyAsBackground) {
            // Forces full opacity by replacing the first two hex digits with ff. For example,
            // 0x80FF0000 becomes "80FF0000", then "FF0000", then "#ffFF0000".
            String colorStr = "#ff" + Integer.toHexString(color).toUpperCase().substring(2);
            this.activity.textViewOne.setBackgroundColor(Color.parseColor(colorStr));
            this.activity.textViewTwo.setBackgroundColor(Color.parseColor(colorStr));
            // Stores the raw picked color, not the opaque string built for the views.
            this.activity.backgroundColor = color;
            this.activity.textViewThree.setBackgroundColor(Color.parseColor(colorStr));
            this.activity.textViewFour.setBackgroundColor(Color.parseColor(colorStr));
        } else {
            this.activity.textViewOne.setTextColor(color);
            this.activity.textViewTwo.setTextColor(color);
            this.activity.textColor = color;
            this.activity.textViewThree.setTextColor(color);
            this.activity.textViewFour.setTextColor(color);
        }
        this.activity.settingsChanged = true;
        this.activity.renderFrame(0);
        dialog.getDialog().dismiss();
    }
}
