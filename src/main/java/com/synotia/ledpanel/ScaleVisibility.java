/*
 * Scales views that appear from 0 to full size and views that disappear from full size to 0. It
 * returns plain ValueAnimators whose listeners write scaleX and scaleY. The duration comes from
 * the surrounding TransitionSet, which LedPanelController sets to 250 ms.
 */
package com.synotia.ledpanel;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.transition.TransitionValues;
import android.transition.Visibility;
import android.view.View;
import android.view.ViewGroup;

/**
 * Visibility transition that scales views in and out.
 */

public class ScaleVisibility extends Visibility {
	@Override public Animator onAppear(ViewGroup sceneRoot, final View view, TransitionValues startValues, TransitionValues endValues) {
		ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);

		a.addUpdateListener(new AppearScaleListener(this, view));

		return a;
	}

	/**
	 * The view ends at scale 0, and the Visibility base class handles removing it.
	 */
	@Override public Animator onDisappear(ViewGroup sceneRoot, final View view, TransitionValues startValues, TransitionValues endValues) {
		ValueAnimator a = ValueAnimator.ofFloat(1f, 0f);

		a.addUpdateListener(new DisappearScaleListener(this, view));

		return a;
	}
}
