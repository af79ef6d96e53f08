/*
 * A Gallery that passes only touch-down and touch-up events to the base class and reports every
 * other action, such as moves, as unhandled. The base gallery therefore never receives move
 * events.
 */
package com.synotia.tempo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class SetlistGallery
		extends Gallery {

	public SetlistGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean res = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
			res = super.onTouchEvent(event);
			break;
		}
		return res;
	}

}
