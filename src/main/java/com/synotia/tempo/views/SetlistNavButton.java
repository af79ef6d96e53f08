/*
 * A Button whose text colour follows its pressed state. It also paints a thin vertical line down
 * its left edge, and the button's id decides which end of that line is shortened.
 */
package com.synotia.tempo.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.Button;

import com.synotia.tempo.R;
import com.synotia.tempo.TempoColors;

public class SetlistNavButton extends Button {

	public SetlistNavButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SetlistNavButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// Override methods to change text color when pushed
	@Override
	protected void drawableStateChanged() {
		// drawableStateChanged runs when the pressed state changes, so the text colour is set
		// before the superclass refreshes its drawables.
		if (isPressed()) {
			setTextColor(TempoColors.foregroundPressed);
		} else {
			setTextColor(TempoColors.foreground);
		}
		super.drawableStateChanged();
	}

	@Override
	public void onDraw (Canvas canvas) {
		super.onDraw(canvas);

		float thickness = 2.5f*getResources().getDisplayMetrics().density;
		float padding = 10f*getResources().getDisplayMetrics().density;
		
		// Line for previous and next song buttons
		Paint paint = new Paint();
		// The gradient runs horizontally across the line's width, from transparent at x=0 to
		// wallOuter at the thickness.
		paint.setShader(new LinearGradient(0, 0, thickness, 0, Color.TRANSPARENT, TempoColors.wallOuter, Shader.TileMode.MIRROR));
		paint.setAntiAlias(true);
		// prevSongButton's line starts 10dp below the top and reaches the bottom. Every other id
		// runs from the top to 10dp above the bottom.
		if (super.getId() == R.id.prevSongButton) {
			canvas.drawRect(new RectF(0, padding, thickness, this.getHeight()), paint);
		} else {
			canvas.drawRect(new RectF(0, 0, thickness, this.getHeight()-padding), paint);
		}
		// The superclass draws a second time after the line, so the text and drawables end up on
		// top of it.
		super.onDraw(canvas);
	}
	
}
