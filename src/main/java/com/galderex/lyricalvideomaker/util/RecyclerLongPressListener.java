/*
 * Gesture callbacks for RecyclerItemClickListener: claiming single tap-ups makes the detector
 * report taps, and each long press is mapped to the child under the finger and sent to the item
 * listener with its adapter position.
 */
package com.galderex.lyricalvideomaker.util;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class RecyclerLongPressListener extends GestureDetector.SimpleOnGestureListener {
	final RecyclerItemClickListener owner;
	final RecyclerView rv;
	final RecyclerItemClickListener.OnItemClickListener mListener;

    RecyclerLongPressListener(RecyclerItemClickListener owner, RecyclerView rv, RecyclerItemClickListener.OnItemClickListener listener) {
		this.owner = owner;
		this.rv = rv;
		this.mListener = listener;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		View child = rv.findChildViewUnder(e.getX(), e.getY());
		if (child != null && mListener != null) {
			mListener.onItemLongClick(child, rv.getChildAdapterPosition(child));
		}
	}
}
