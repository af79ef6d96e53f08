/*
 * Replaces the stock button background with hand-painted rounded-rectangle layers: a border
 * gradient, two wall rings and a face gradient. The face gradient is reversed while the button is
 * pressed. The label is drawn last, in a colour that also follows the pressed state, so it sits on
 * top of the painted face.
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
import android.widget.Button;

import com.synotia.tempo.TempoColors;

public class TempoButton extends Button {

	public TempoButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// A transparent background leaves only the shapes painted in onDraw visible behind the
		// label.
		this.setBackgroundColor(Color.TRANSPARENT); // Transparent background
	}

	public TempoButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setBackgroundColor(Color.TRANSPARENT);
	}

	// Override methods to change text color when pushed
	@Override
	protected void drawableStateChanged() {
		// The text colour tracks the pressed state so that it matches the flipped face gradient
		// drawn in onDraw.
		if (isPressed()) {
			setTextColor(TempoColors.foregroundPressed);
		} else {
			setTextColor(TempoColors.foreground);
		}
		super.drawableStateChanged();
	}
	
	// Draw the button background manually
	@Override
	public void onDraw (Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Paint backingPaint = new Paint();
		backingPaint.setAntiAlias(true);
		// The shapes take their size from the clip bounds' width and height, while the gradients
		// span getHeight().
		Rect rect = canvas.getClipBounds();
		float radius = 7f*getResources().getDisplayMetrics().density;
		
		// Gradient border
		paint.setShader(new LinearGradient(0, 0, 0, getHeight(), TempoColors.borderTop, TempoColors.borderBottom, Shader.TileMode.MIRROR));
		canvas.drawRoundRect(new RectF(0, 0, rect.width(), rect.height()), radius, radius, paint);
		
		// Inner wall border, to give 3D look
		float inset = 1.5f*getResources().getDisplayMetrics().density;
		// Each ring moves further in and gets a smaller radius: 7, then 6.5, then 6, then 3.5dp.
		// At density 2 this ring sits 3px in with a 13px radius.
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
		// Reversing the face colours while pressed makes the face look pushed in.
		if (isPressed()) {
			paint.setShader(new LinearGradient(0, 0, 0, getHeight(), TempoColors.faceBottom, TempoColors.faceTop, Shader.TileMode.MIRROR)); 
		} else {
			paint.setShader(new LinearGradient(0, 0, 0, getHeight(), TempoColors.faceTop, TempoColors.faceBottom, Shader.TileMode.MIRROR)); 
		}
		canvas.drawRoundRect(new RectF(inset, inset, rect.width()-inset, rect.height()-inset), radius, radius, paint);
				
		// The superclass draws after the custom layers, so the label text stays visible on the
		// face.
		super.onDraw(canvas);
	}
	
}
