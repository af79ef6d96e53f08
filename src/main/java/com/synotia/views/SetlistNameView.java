/*
 * A TextView that draws its text normally and then adds a thin fading line along its bottom edge.
 * The line's colour is read from ThemeColors.themeLightBorder on every draw. The line stops 10dp
 * short of each side.
 */
package com.synotia.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import com.synotia.ThemeColors;

public class SetlistNameView extends TextView {

	public SetlistNameView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SetlistNameView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onDraw (Canvas canvas) {
		// The text is drawn first, so the line lies on top of it wherever the two overlap.
		super.onDraw(canvas);

		float thickness = 2.5f*getResources().getDisplayMetrics().density;
		float padding = 10f*getResources().getDisplayMetrics().density;
		
		// Fading line along the bottom edge
		Paint paint = new Paint();
		// The gradient runs vertically over the line's 2.5dp thickness, from transparent to the
		// theme border colour.
		paint.setShader(new LinearGradient(0, 0, 0, thickness, Color.TRANSPARENT, ThemeColors.themeLightBorder.get(), Shader.TileMode.MIRROR));
		paint.setAntiAlias(true);
		Rect rect = canvas.getClipBounds();
		// For a 300x50 view at density 2, the line covers x 20 to 280 and y 45 to 50.
		canvas.drawRect(new RectF(padding, rect.height()-thickness, rect.width()-padding, rect.height()), paint);
	}
	
}
