/*
 * Holds a view and a canvas so the draw call can be posted and run later; run renders the view
 * onto that canvas.
 */
package com.galderex.lyricalvideomaker;

import android.graphics.Canvas;
import android.view.View;

final class ViewDrawRunnable implements Runnable {
    final Canvas canvas;
    final View view;

    ViewDrawRunnable(View view, Canvas canvas) {
        this.view = view;
        this.canvas = canvas;
    }

    @Override
    public void run() {
        this.view.draw(this.canvas);
    }
}
