/*
 * Maps each registered item to the next value of a counter and looks ids up by item, so an item
 * keeps its id when it moves; equal items share one entry and the last registration wins.
 */
package com.galderex.lyricalvideomaker.dynamicGrid;

import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;

public abstract class StableIdBaseAdapter extends BaseAdapter implements GridReorderCallback {

	private HashMap<Object, Integer> itemIds = new HashMap<Object, Integer> ( );
	private int nextId = 0;

	protected void addStableItem (Object o) {
		this.itemIds.put ( o , nextId++ );
	}

	protected void addStableItems (List<?> list) {
		for (Object o : list)
			addStableItem ( o );
	}


	@Override
	public final long getItemId (int position) {
		if (position < 0 || position >= itemIds.size ( ))
			return -1;

		return itemIds.get ( getItem ( position ) );
	}

	@Override
	public final boolean hasStableIds ( ) {
		return true;
	}


}
