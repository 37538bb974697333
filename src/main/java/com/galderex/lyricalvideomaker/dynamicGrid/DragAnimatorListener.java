package com.galderex.lyricalvideomaker.dynamicGrid;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Marks the grid as animating while the animation runs and restores the view afterwards.
 */
class DragAnimatorListener extends AnimatorListenerAdapter {
	final DynamicGridViewCh gridView;
	final View view;

    DragAnimatorListener (DynamicGridViewCh gridView, final View view) {
		this.gridView = gridView;
		this.view = view;
	}

	@Override
	public void onAnimationEnd (Animator animation) {
		// The flag is cleared before refresh and restoreView, so both run with the grid no longer
		// marked as animating.
		gridView.animating = false;
		gridView.refresh ( );
		gridView.restoreView ( view );
	}

	@Override
	public void onAnimationStart (Animator animator) {
		// Set before refresh, so the refresh runs with the grid already marked as animating.
		gridView.animating = true;
		gridView.refresh ( );
	}
}
