/*
 * Paints a round play/stop toggle entirely by hand and never calls the CheckBox's own drawing, so
 * no default box or label appears. Each pass stacks a border gradient, two inset wall rings and a
 * face gradient, then draws either a square or a triangle on top. The pressed state flips the face
 * gradient and the symbol colour. The checked state picks the symbol. Both states are read on
 * every draw.
 */
package com.synotia.tempo.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.synotia.tempo.TempoColors;

public class PlayButton extends CheckBox {

	public PlayButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PlayButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void onDraw (Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Paint circlePaint = new Paint();
		circlePaint.setAntiAlias(true);
		Rect rect = canvas.getClipBounds();
		
		// Gradient circle
		paint.setShader(new LinearGradient(0, 0, 0, getHeight(), TempoColors.borderTop, TempoColors.borderBottom, Shader.TileMode.MIRROR));
		// A corner radius of half the height makes the ends semicircular, so a square view becomes
		// a full circle (100x100 gives radius 50).
		canvas.drawRoundRect(new RectF(0, 0, rect.width(), rect.height()), rect.height()/2, rect.height()/2, paint);
		
		// Inner wall circle
		float inset = 1.5f*getResources().getDisplayMetrics().density;
		circlePaint.setColor(TempoColors.wallOuter);
		// Taking the inset off the radius as well keeps each inner ring parallel to the outer
		// outline.
		canvas.drawRoundRect(new RectF(inset, inset, rect.width()-inset, rect.height()-inset), rect.height()/2-inset, rect.height()/2-inset, circlePaint);
		inset = 2f*getResources().getDisplayMetrics().density;
		circlePaint.setColor(TempoColors.wallInner);
		canvas.drawRoundRect(new RectF(inset, inset, rect.width()-inset, rect.height()-inset), rect.height()/2-inset, rect.height()/2-inset, circlePaint);	
		
		// Big face circle
		inset = 4.5f*getResources().getDisplayMetrics().density;
		// Swapping the face colours while pressed reverses the gradient, so the face reads as
		// pushed in.
		if (isPressed()) {
			paint.setShader(new LinearGradient(0, 0, 0, getHeight(), TempoColors.faceBottom, TempoColors.faceTop, Shader.TileMode.MIRROR)); 
		} else {
			paint.setShader(new LinearGradient(0, 0, 0, getHeight(), TempoColors.faceTop, TempoColors.faceBottom, Shader.TileMode.MIRROR)); 
		}
		canvas.drawRoundRect(new RectF(inset, inset, rect.width()-inset, rect.height()-inset), rect.height()/2-inset, rect.height()/2-inset, paint);
		
		// Draw play/stop symbol
		if (isPressed()) {
			circlePaint.setColor(TempoColors.foregroundPressed);
		} else {
			circlePaint.setColor(TempoColors.foreground);
		}
		if (isChecked()) { // Stop symbol
			// Orientation is judged from the whole display's metrics, not from this view's own
			// size.
			if (getResources().getDisplayMetrics().widthPixels > getResources().getDisplayMetrics().heightPixels) { // Landscape mode
				// The stop square is 0.46h on each side and centred. For a 100x100 view it spans
				// 27 to 73 on both axes; the portrait variant uses 0.38h.
				canvas.drawRect(new RectF((rect.width()-0.46f*rect.height())/2, 0.27f * rect.height(), rect.width()/2 + 0.23f*rect.height(), 0.73f * rect.height()), circlePaint);
			} else { // Portrait or square
				canvas.drawRect(new RectF((rect.width()-0.38f*rect.height())/2, 0.31f * rect.height(), rect.width()/2 + 0.19f*rect.height(), 0.69f * rect.height()), circlePaint);
			}
		}
		else { // Play symbol
			RectF rectF;
			if (getResources().getDisplayMetrics().widthPixels > getResources().getDisplayMetrics().heightPixels) { // Landscape
				// The play box is 0.5h wide and 0.56h tall (portrait: 0.43h by 0.48h), and its
				// right edge sits past centre.
				rectF = new RectF((rect.width()-0.4f*rect.height())/2, 0.22f * rect.height(), (rect.width()+0.6f*rect.height())*0.5f, 0.78f * rect.height());
			} else { // Portrait or square
				rectF = new RectF((rect.width()-0.34f*rect.height())/2, 0.26f * rect.height(), (rect.width()+0.52f*rect.height())*0.5f, 0.74f * rect.height());
			}
			// The triangle joins the box's top-left corner, the middle of its right edge and its
			// bottom-left corner.
			Path path = new Path();
			path.moveTo(rectF.left, rectF.top);
			path.lineTo(rectF.left+rectF.width(), rectF.top+rectF.height()/2);
			path.lineTo(rectF.left, rectF.top+rectF.height());
			path.close();
			
			canvas.drawPath(path, circlePaint);
		}
	}

}
