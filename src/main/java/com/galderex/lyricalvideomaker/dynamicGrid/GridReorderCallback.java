package com.galderex.lyricalvideomaker.dynamicGrid;

/**
 * What a reorderable grid adapter supplies: moving items, a per-position drag check, and the
 * column count.
 */
public interface GridReorderCallback {

	/**
	 * Moves the item at originalPosition to newPosition.
	 * @param originalPosition
	 * @param newPosition
	 */
	public void moveItem(int originalPosition, int newPosition);

	/**
	 * Check if this item can be reordered
	 * @param position
	 * @return true if we can re-order, false otherwise
	 */
	public boolean canDrag(int position);

	public int getColumnCount();

}
