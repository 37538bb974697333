/*
 * Builds a colour picker as an AlertDialog around a preview strip and one SeekBar per channel. The
 * constructor seeds the bars from initialColor. Every bar change recomputes the colour through
 * getColor and paints it on the preview. OK passes getColor() to the listener, and Cancel calls
 * onColorDialogCancel. Both buttons then close the dialog, as AlertDialog buttons do. Nothing is
 * shown until show() is called on the built dialog.
 */
package com.galderex.lyricalvideomaker.color;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Plain colour picker: an AlertDialog with a preview and one SeekBar (0-255) per channel, in the
 * order red, green, blue and, when alpha is supported, alpha. Without alpha the colour is opaque.
 */
public class ColorPickerDialog {

    public interface ColorSelectListener {
        void onColorDialogCancel(ColorPickerDialog dialog);

        void onColorSelected(ColorPickerDialog dialog, int color);
    }

    private final AlertDialog dialog;
    private final boolean supportsAlpha;
    private final View preview;
    private final SeekBar redBar;
    private final SeekBar greenBar;
    private final SeekBar blueBar;
    private final SeekBar alphaBar;

    /**
     * The listener may be null, in which case both buttons only close the dialog. When
     * supportsAlpha is false, the alpha of initialColor is dropped and the result is always
     * opaque.
     */
    public ColorPickerDialog(Context context, boolean supportsAlpha, int initialColor, final ColorSelectListener listener) {
        this.supportsAlpha = supportsAlpha;
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        preview = new View(context);
        // The preview is three times the padding tall, so 48 dp.
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, padding * 3));

        LinearLayout bars = new LinearLayout(context);
        bars.setOrientation(LinearLayout.VERTICAL);
        root.addView(bars, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        redBar = addBar(context, bars, Color.red(initialColor));
        greenBar = addBar(context, bars, Color.green(initialColor));
        blueBar = addBar(context, bars, Color.blue(initialColor));
        // alphaBar stays null without alpha support, and every read of it is guarded by
        // supportsAlpha.
        alphaBar = supportsAlpha ? addBar(context, bars, Color.alpha(initialColor)) : null;
        // addBar sets each bar's progress before it attaches that bar's listener, so no listener
        // runs during setup; this call paints the starting colour.
        updatePreview();

        dialog = new AlertDialog.Builder(context).setView(root).create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    listener.onColorSelected(ColorPickerDialog.this, getColor());
                }
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    listener.onColorDialogCancel(ColorPickerDialog.this);
                }
            }
        });
    }

    /**
     * The 0 to 255 range matches one Color channel, so progress values go into Color.argb
     * unchanged. The listener fires on every progress change, whether from the user or from code.
     */
    private SeekBar addBar(Context context, LinearLayout parent, int value) {
        SeekBar bar = new SeekBar(context);
        bar.setMax(255);
        bar.setProgress(value);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updatePreview();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        parent.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return bar;
    }

    private int getColor() {
        // For example, red 255, green 128, blue 0 and no alpha bar give 0xFFFF8000.
        int alpha = supportsAlpha ? alphaBar.getProgress() : 255;
        return Color.argb(alpha, redBar.getProgress(), greenBar.getProgress(), blueBar.getProgress());
    }

    private void updatePreview() {
        // Bars are created one by one, so the preview is only updated once all exist.
        if (preview == null || redBar == null || greenBar == null || blueBar == null
                || (supportsAlpha && alphaBar == null)) {
            return;
        }
        preview.setBackgroundColor(getColor());
    }

    public void show() {
        dialog.show();
    }

    /**
     * Returns the AlertDialog built in the constructor, the same one show() shows.
     */
    public AlertDialog getDialog() {
        return dialog;
    }
}
