/*
 * Copies each float value from the appear animator to the view's X and Y scale, so the view grows
 * uniformly.
 */
package com.synotia.ledpanel;

import android.animation.ValueAnimator;
import android.view.View;

class AppearScaleListener implements ValueAnimator.AnimatorUpdateListener {
	final ScaleVisibility owner;
	final View view;

	AppearScaleListener(ScaleVisibility owner, View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The cast relies on the float animator that ScaleVisibility.onAppear creates, which runs
		// from 0 to 1.
		float newValue = (float) animation.getAnimatedValue();

		view.setScaleX(newValue);
		view.setScaleY(newValue);
	}
}
