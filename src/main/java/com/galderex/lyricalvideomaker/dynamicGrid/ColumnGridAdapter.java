/*
 * Holds a grid's items in a list that drives the count, lookups and drag reordering; each item
 * gets a stable id at construction, and subclasses build the views.
 */
package com.galderex.lyricalvideomaker.dynamicGrid;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class ColumnGridAdapter extends StableIdBaseAdapter {

	private ArrayList<Object> items = new ArrayList<Object> ( );

	private Context context;
	private int columnCount;

	public ColumnGridAdapter(Context context, List<?> items, int columnCount) {
		this.context      = context;
		this.columnCount = columnCount;

		loadItems ( items );
	}

	private void loadItems (List<?> items) {
		addStableItems ( items );
		this.items.addAll ( items );
	}

	protected Context getContext ( ) {
		return context;
	}

	@Override
	public void moveItem (int from, int to) {
		// Targets at or past the end are ignored. Moving [A, B, C] from 0 to 2 gives [B, C, A];
		// ids stay with the objects.
		if (to >= getCount ( ))
			return;

		GridUtils.moveListItem ( items , from , to );
		notifyDataSetChanged ( );
	}

	@Override
	public boolean canDrag (int position) {
		return true;
	}

	@Override
	public int getColumnCount ( ) {
		return columnCount;
	}

	@Override
	public int getCount ( ) {
		return items.size ( );
	}

	@Override
	public Object getItem (int position) {
		return items.get ( position );
	}

}
