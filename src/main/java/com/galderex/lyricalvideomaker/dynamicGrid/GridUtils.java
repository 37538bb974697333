/*
 * Static grid helpers: half a view's width or height from its bounds, and moving a list element by
 * removing it, then inserting it at the new index.
 */
package com.galderex.lyricalvideomaker.dynamicGrid;

import android.view.View;

import java.util.List;

public class GridUtils {

	public static float getHalfWidth (View view) {
		return Math.abs ( ( view.getRight ( ) - view.getLeft ( ) ) / 2 );
	}

	public static void moveListItem (List list, int originalIndex, int newIndex) {
		list.add ( newIndex , list.remove ( originalIndex ) );
	}

	public static float getHalfHeight (View view) {
		return Math.abs ( ( view.getBottom ( ) - view.getTop ( ) ) / 2 );
	}


}
