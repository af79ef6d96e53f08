package com.synotia.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.synotia.tempo.R;

/**
 * Only the two-argument constructor sets the addsong image, wrapped in a TempoIconDrawable. The
 * three-argument constructor sets no image.
 */
public class AddSongButton extends TempoImageButton {
	
	
	public AddSongButton(Context context, AttributeSet attrs){
		super(context, attrs);
		final Drawable d = getResources().getDrawable(R.drawable.addsong);
		final TempoIconDrawable tintedDrawable = new TempoIconDrawable(d);
		this.setImageDrawable(tintedDrawable);
	}

	public AddSongButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
