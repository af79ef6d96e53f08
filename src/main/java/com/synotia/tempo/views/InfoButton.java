/*
 * Borderless image button: both constructors clear the background, but only the two-argument
 * constructor, the one layout inflation uses, sets the info icon wrapped in an InfoIconDrawable.
 */
package com.synotia.tempo.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.synotia.tempo.R;

public class InfoButton extends ImageButton {

	public InfoButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setBackgroundColor(Color.TRANSPARENT);
	}

	public InfoButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setBackgroundColor(Color.TRANSPARENT);
		
		final Drawable d = getResources().getDrawable(R.drawable.info_icon);
		final InfoIconDrawable tintedDrawable = new InfoIconDrawable(this, d);
		this.setImageDrawable(tintedDrawable);
	}
	
}
