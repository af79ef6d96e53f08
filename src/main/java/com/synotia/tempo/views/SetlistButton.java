/*
 * An ImageButton that draws no background and, when inflated with two arguments, shows the
 * setlist_icon resource wrapped in a SetlistIconDrawable.
 */
package com.synotia.tempo.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.synotia.tempo.R;

public class SetlistButton extends ImageButton {

	/**
	 * This constructor clears the background but installs no icon drawable.
	 */
	public SetlistButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Colour 0 is fully transparent and replaces the default button background.
		setBackgroundColor(0);
	}

	public SetlistButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0);
		Drawable icon = getResources().getDrawable(R.drawable.setlist_icon);
		setImageDrawable(new SetlistIconDrawable(this, icon));
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

}
