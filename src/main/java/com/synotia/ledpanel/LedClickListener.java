/*
 * When an LED button is tapped, plays the pulse_once animator on it. It then asks the panel's
 * state source to cycle the accent of that button's beat.
 */
package com.synotia.ledpanel;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.view.View;

import com.synotia.tempo.R;
import com.synotia.views.LEDButton;

class LedClickListener implements View.OnClickListener {
	final LedPanelController owner;

	LedClickListener(LedPanelController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		LEDButton button = (LEDButton) v;
		AnimatorSet a = (AnimatorSet) AnimatorInflater.loadAnimator(owner.activity, R.animator.pulse_once);

		a.setTarget(button);
		a.start();

		// The tag is the button's index (0 to 12) set in LedPanelController.bindButtons, unboxed
		// from an Integer.
		int index = (int) button.getTag();
		owner.stateSource.cycleAccent(index);
	}
}
