// Stand-in for the Facebook Audience Network (a plain ad stand-in, not the SDK): an empty ad-options view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdOptionsView extends View {
    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout layout) {
        super(context);
    }
}
