/*
 * A plain View used as a static panel, painted with the same border, wall and face layers as
 * TempoButton. The face gradient always runs top to bottom and never reacts to presses. The
 * two-argument constructor switches the view to a software layer on API levels above 10, except in
 * the layout editor.
 */
package com.synotia.tempo.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.synotia.tempo.TempoColors;

public class TempoView extends View {

	public TempoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TempoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// The layer type is set only when SDK_INT exceeds 10, and isInEditMode() keeps the call
		// out of layout preview.
		if (Build.VERSION.SDK_INT > 10) {
			if (!isInEditMode())
				setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	    }
	}
	
	@Override
	public void onDraw (Canvas canvas) {
		super.onDraw(canvas);
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Paint backingPaint = new Paint();
		backingPaint.setAntiAlias(true);
		// Every layer is sized from the clip bounds, while the gradients run from y=0 to
		// getHeight().
		Rect rect = canvas.getClipBounds();
		float radius = 7f*getResources().getDisplayMetrics().density;
		
		// Gradient border
		paint.setShader(new LinearGradient(0, 0, 0, getHeight(), TempoColors.borderTop, TempoColors.borderBottom, Shader.TileMode.MIRROR));
		canvas.drawRoundRect(new RectF(0, 0, rect.width(), rect.height()), radius, radius, paint);
		
		// Inner wall border, to give 3D look
		float inset = 1.5f*getResources().getDisplayMetrics().density;
		// The corner radius steps down as the inset grows (7, 6.5, 6, 3.5dp), so the rings stay
		// nested inside one another.
		radius = 6.5f*getResources().getDisplayMetrics().density;
		backingPaint.setColor(TempoColors.wallOuter);
		canvas.drawRoundRect(new RectF(inset, inset, rect.width()-inset, rect.height()-inset), radius, radius, backingPaint);
		
		inset = 2f*getResources().getDisplayMetrics().density;
		radius = 6f*getResources().getDisplayMetrics().density;
		backingPaint.setColor(TempoColors.wallInner);
		canvas.drawRoundRect(new RectF(inset, inset, rect.width()-inset, rect.height()-inset), radius, radius, backingPaint);	
		
		// Big face space, gives illusion of 3D
		inset = 4.5f*getResources().getDisplayMetrics().density;
		radius = 3.5f*getResources().getDisplayMetrics().density;
		// The face gradient always runs top to bottom, since there is no pressed branch here.
		paint.setShader(new LinearGradient(0, 0, 0, getHeight(), TempoColors.faceTop, TempoColors.faceBottom, Shader.TileMode.MIRROR));
		canvas.drawRoundRect(new RectF(inset, inset, rect.width()-inset, rect.height()-inset), radius, radius, paint);
	}
	
}
