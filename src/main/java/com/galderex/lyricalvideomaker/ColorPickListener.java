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
            // 0x80FF0000 becomes "80FF0000", then "FF0000", then "#ffFF0000". The hex string is
            // padded to 8 digits, so an alpha below 0x10 keeps every colour digit.
            String colorStr = "#ff" + String.format("%08X", color).substring(2);
            this.activity.nameText.setBackgroundColor(Color.parseColor(colorStr));
            this.activity.extText.setBackgroundColor(Color.parseColor(colorStr));
            // Stores the raw picked color, not the opaque string built for the views.
            this.activity.bgColor = color;
            this.activity.secondaryName.setBackgroundColor(Color.parseColor(colorStr));
            this.activity.secondaryExt.setBackgroundColor(Color.parseColor(colorStr));
        } else {
            this.activity.nameText.setTextColor(color);
            this.activity.extText.setTextColor(color);
            this.activity.textColor = color;
            this.activity.secondaryName.setTextColor(color);
            this.activity.secondaryExt.setTextColor(color);
        }
        this.activity.needsReset = true;
        this.activity.loadFrames(0);
        dialog.getDialog().dismiss();
    }
}
