/*
 * An ImageButton with a transparent background that paints the same layered rounded rectangle as
 * TempoButton before its image. The face gradient reverses while the button is pressed. There is
 * no text-colour handling, so only the face shows the press.
 */
package com.synotia.tempo.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.synotia.tempo.TempoColors;

public class TempoImageButton extends ImageButton {

	public TempoImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Clearing the background means only the layers painted in onDraw form the button's
		// backdrop.
		this.setBackgroundColor(Color.TRANSPARENT); // Transparent background
	}

	public TempoImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setBackgroundColor(Color.TRANSPARENT);
	}
	
	// Draw the button background manually
	@Override
	public void onDraw (Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Paint backingPaint = new Paint();
		backingPaint.setAntiAlias(true);
		// The rectangles are sized from the clip bounds, while the gradients are laid out against
		// getHeight().
		Rect rect = canvas.getClipBounds();
		float radius = 7f*getResources().getDisplayMetrics().density;
		
		// Gradient border
		paint.setShader(new LinearGradient(0, 0, 0, getHeight(), TempoColors.borderTop, TempoColors.borderBottom, Shader.TileMode.MIRROR));
		canvas.drawRoundRect(new RectF(0, 0, rect.width(), rect.height()), radius, radius, paint);
		
		// Inner wall border, to give 3D look
		float inset = 1.5f*getResources().getDisplayMetrics().density;
		// The radius shrinks as the inset grows: 7, 6.5, 6, then 3.5dp. At density 1.5 this wall
		// sits about 2.25px in with a radius of about 9.75px.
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
		// Only the face reacts to pressing; the border and wall layers look the same in both
		// states.
		if (isPressed()) {
			paint.setShader(new LinearGradient(0, 0, 0, getHeight(), TempoColors.faceBottom, TempoColors.faceTop, Shader.TileMode.MIRROR)); 
		} else {
			paint.setShader(new LinearGradient(0, 0, 0, getHeight(), TempoColors.faceTop, TempoColors.faceBottom, Shader.TileMode.MIRROR)); 
		}
		canvas.drawRoundRect(new RectF(inset, inset, rect.width()-inset, rect.height()-inset), radius, radius, paint);
				
		// The image is drawn after the painted layers, so it appears above the face.
		super.onDraw(canvas);
	}
	
}
