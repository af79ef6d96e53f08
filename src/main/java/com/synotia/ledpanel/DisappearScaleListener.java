/*
 * Copies each float value from the disappear animator to the view's X and Y scale, so the view
 * shrinks uniformly.
 */
package com.synotia.ledpanel;

import android.animation.ValueAnimator;
import android.view.View;

class DisappearScaleListener implements ValueAnimator.AnimatorUpdateListener {
	final ScaleVisibility owner;
	final View view;

	DisappearScaleListener(ScaleVisibility owner, View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The value runs from 1 down to 0, as set by ScaleVisibility.onDisappear.
		float newValue = (float) animation.getAnimatedValue();

		view.setScaleX(newValue);
		view.setScaleY(newValue);
	}
}
