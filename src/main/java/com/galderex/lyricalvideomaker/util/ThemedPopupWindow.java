/*
 * Subclasses PopupWindow without adding or overriding any members.
 */
package com.galderex.lyricalvideomaker.util;

import android.widget.PopupWindow;

public class ThemedPopupWindow extends PopupWindow {

}
