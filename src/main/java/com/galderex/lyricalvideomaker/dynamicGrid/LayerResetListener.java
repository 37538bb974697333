/*
 * Animator listener that, when an animation ends, sets the view's layer type back to none,
 * dropping the layer it used while animating.
 */
package com.galderex.lyricalvideomaker.dynamicGrid;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class LayerResetListener extends AnimatorListenerAdapter {

	final DynamicGridViewCh gridView;
	final View view;

    LayerResetListener (DynamicGridViewCh gridView, View view) {
		this.gridView = gridView;
		this.view = view;
	}

	@Override
	public void onAnimationEnd (Animator animation) {
		view.setLayerType ( View.LAYER_TYPE_NONE , null );
	}
}
