/*
 * Check box with a transparent background. Only the two-argument constructor, the one layout
 * inflation uses, then replaces that background with the mutebutton drawable wrapped in a
 * MuteIconDrawable.
 */
package com.synotia.tempo.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.synotia.tempo.R;

public class MuteButton extends CheckBox {
	
	public MuteButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setBackgroundColor(Color.TRANSPARENT);
	}
	
	@SuppressLint("NewApi")
	public MuteButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setBackgroundColor(Color.TRANSPARENT);
		
		final Drawable d = getResources().getDrawable(R.drawable.mutebutton);
		final MuteIconDrawable tintedDrawable = new MuteIconDrawable(this, d);

		// setBackground exists only from Jelly Bean on, so older versions use
		// setBackgroundDrawable; the SuppressLint covers the guarded newer call.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			this.setBackgroundDrawable(tintedDrawable);
		} else {
			this.setBackground(tintedDrawable);
		}
	}
}
