// Stand-in for the AdMob SDK (not served here): an empty banner view whose loads never fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No fill: the view stays empty (the app sets no listener on it, so nothing is reported). */
    public void loadAd(AdRequest request) {
    }
}
