/*
 * Builds a small loading dialog whose whole content is one indeterminate spinner, padded by 24 dp
 * on every side. Neither the back key nor a tap outside closes it, so the caller must dismiss it.
 */
package com.galderex.lyricalvideomaker;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Small non-cancelable dialog with an indeterminate spinner and no title.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        // 24 dp becomes pixels through the screen density; on a density 2.0 screen this is 48 px
        // on each side.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        progressBar.setPadding(padding, padding, padding, padding);
        setContentView(progressBar);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
