/*
 * Draws an LED from bitmaps that are rasterized once and shared by every instance, in four types
 * and two sizes. The starting type and size come from the XML "type" attribute and are kept as
 * defaults. setType and setSize redraw only on a change, and resetDefaults restores the XML
 * values. Colors are read from TempoColors on each draw, so color changes show at the next redraw.
 * The glow bitmap alone decides the measured size.
 */
package com.synotia.tempo.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.synotia.tempo.R;
import com.synotia.tempo.TempoColors;

public class LEDButton extends View {

	/**
	 * Static and filled by loadBitmaps; null means not loaded yet.
	 */
	private static Bitmap tickBitmap;
	private static Bitmap tockBitmap;
	private static Bitmap offBitmap;
	private static Bitmap glowBitmap;
	private static Bitmap tickSmallBitmap;
	private static Bitmap tockSmallBitmap;
	private static Bitmap offSmallBitmap;
	private static Bitmap glowSmallBitmap;

	/**
	 * Shared by all instances; rebuilt in every constructor and recolored in every onDraw.
	 */
	private static Paint litPaint;
	private static Paint offPaint;

	/**
	 * In onDraw, type 0, 1 and 2 draw the tick, tock and off bitmaps over a circle and type 3
	 * draws the glow bitmap; size 1 uses the large bitmaps and any other size the small ones.
	 */
	private int type;
	private int size;
	/**
	 * Captured from the XML attribute and restored by resetDefaults.
	 */
	private int defaultType;
	private int defaultSize;

	public LEDButton(final Context context) {
		this(context, null, 0);
	}

	public LEDButton(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LEDButton(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);

		loadBitmaps(getContext());

		// Views created in code have no attributes
		String typeStr = attrs != null ? attrs.getAttributeValue(null, "type") : null;
		if (typeStr == null) {
			typeStr = "";
		}

		// For example, "tockSmall" gives type 1 and size 0. A missing or unrecognized string
		// leaves both at their default of 0, which draws a small tick.
		if (typeStr.equals("tick")) {
			type = 0;
			size = 1;
		} else if (typeStr.equals("tock")) {
			type = 1;
			size = 1;
		} else if (typeStr.equals("off")) {
			type = 2;
			size = 1;
		} else if (typeStr.equals("tickSmall")) {
			type = 0;
			size = 0;
		} else if (typeStr.equals("tockSmall")) {
			type = 1;
			size = 0;
		} else if (typeStr.equals("offSmall")) {
			type = 2;
			size = 0;
		} else if (typeStr.equals("offSmall")) {
			type = 2;
			size = 0;
		} else if (typeStr.equals("glow")) {
			type = 3;
			size = 1;
		}

		defaultType = type;
		defaultSize = size;

		// Drawing cache is turned off for this view.
		setDrawingCacheEnabled(false);
	}

	private static void loadBitmaps(Context context) {
		// Each bitmap is created only while its field is still null, so later instances reuse the
		// first ones.
		if (glowBitmap == null) {
			glowBitmap = loadBitmap(context, R.drawable.ledglow);
		}
		if (tickBitmap == null) {
			tickBitmap = loadBitmap(context, R.drawable.ledtick);
		}
		if (tockBitmap == null) {
			tockBitmap = loadBitmap(context, R.drawable.ledtock);
		}
		if (offBitmap == null) {
			offBitmap = loadBitmap(context, R.drawable.ledoff);
		}
		if (tickSmallBitmap == null) {
			tickSmallBitmap = loadBitmap(context, R.drawable.ledticksmall);
		}
		if (tockSmallBitmap == null) {
			tockSmallBitmap = loadBitmap(context, R.drawable.ledtocksmall);
		}
		if (offSmallBitmap == null) {
			offSmallBitmap = loadBitmap(context, R.drawable.ledoffsmall);
		}
		if (glowSmallBitmap == null) {
			glowSmallBitmap = loadBitmap(context, R.drawable.ledglowsmall);
		}
		// Unlike the bitmaps, the paints are replaced each time this runs.
		litPaint = new Paint();
		litPaint.setAntiAlias(true);
		// The filter scales each drawn pixel's RGB channels by ledLitColor's channels, tinting
		// what the lit paint draws.
		LightingColorFilter colorFilter = new LightingColorFilter(TempoColors.ledLitColor, 1);
		litPaint.setColorFilter(colorFilter);
		litPaint.setColor(TempoColors.ledLitColor);
		offPaint = new Paint();
		offPaint.setAntiAlias(true);
		offPaint.setColor(TempoColors.ledOffColor);
	}

	private static Bitmap loadBitmap(Context context, int drawableId) {
		// The drawable needs a positive intrinsic width and height, or createBitmap throws.
		Drawable d = context.getResources().getDrawable(drawableId);
		int w = d.getIntrinsicWidth();
		int h = d.getIntrinsicHeight();
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas tmpCanvas = new Canvas(bitmap);
		d.setBounds(0, 0, w, h);
		d.draw(tmpCanvas);
		return bitmap;
	}

	@Override
	protected void onMeasure(int w, int h) {
		setMeasuredDimension(measureWidth(w), measureHeight(h));
	}

	private int measureHeight(int measureSpec) {
		int result = 0;
		int specSize = MeasureSpec.getSize(measureSpec);
		int specMode = MeasureSpec.getMode(measureSpec);

		// EXACTLY uses the given size. AT_MOST caps the glow bitmap's size, so a limit of 40 with
		// a 60-pixel glow gives 40. UNSPECIFIED gives 60.
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			result = glowBitmap.getHeight();
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}

		return result;
	}

	private int measureWidth(int measureSpec) {
		int result = 0;
		int specSize = MeasureSpec.getSize(measureSpec);
		int specMode = MeasureSpec.getMode(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			result = glowBitmap.getWidth();
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}

		return result;
	}	

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Colors are reapplied on each draw so that TempoColors changes show without recreating
		// the view.
		LightingColorFilter colorFilter = new LightingColorFilter(TempoColors.ledLitColor, 1);
		litPaint.setColorFilter(colorFilter);
		litPaint.setColor(TempoColors.ledLitColor);
		offPaint.setColor(TempoColors.ledOffColor);

		Rect rr = new Rect();
		this.getDrawingRect(rr);

		int width = rr.width();
		int height = rr.height();

		switch(type)
		{
			case 0 :
			{
				if (size == 1) {
					// The circle and the bitmap are centred with integer division; a 60-wide view
					// and a 40-wide bitmap put the bitmap's left edge at 10. The circle's radius
					// is half the tick bitmap's height.
					canvas.drawCircle(width / 2, height / 2, tickBitmap.getHeight() / 2, litPaint);
					canvas.drawBitmap(tickBitmap, (width - tickBitmap.getWidth()) / 2, (height - tickBitmap.getHeight()) / 2, null);
				} else {
					canvas.drawCircle(width / 2, height / 2, tickSmallBitmap.getHeight() / 2, litPaint);
					canvas.drawBitmap(tickSmallBitmap, (width - tickSmallBitmap.getWidth()) / 2, (height - tickSmallBitmap.getHeight()) / 2, null);
				}
				break;
			}
			case 1 :
			{
				if (size == 1) {
					canvas.drawCircle(width / 2, height / 2, tickBitmap.getHeight() / 2, litPaint);
					canvas.drawBitmap(tockBitmap, (width - tockBitmap.getWidth()) / 2, (height - tockBitmap.getHeight()) / 2, null);
				} else {
					canvas.drawCircle(width / 2, height / 2, tickSmallBitmap.getHeight() / 2, litPaint);
					canvas.drawBitmap(tockSmallBitmap, (width - tockSmallBitmap.getWidth()) / 2, (height - tockSmallBitmap.getHeight()) / 2, null);
				}
				break;
			}
			case 2 :
			{
				if (size == 1) {
					canvas.drawCircle(width / 2, height / 2, tickBitmap.getHeight() / 2, offPaint);
					canvas.drawBitmap(offBitmap, (width - offBitmap.getWidth()) / 2, (height - offBitmap.getHeight()) / 2, null);
				}
				else {
					canvas.drawCircle(width / 2, height / 2, tickSmallBitmap.getHeight() / 2, offPaint);
					canvas.drawBitmap(offSmallBitmap, (width - offSmallBitmap.getWidth()) / 2, (height - offSmallBitmap.getHeight()) / 2, null);
				}
				break;
			}
			case 3 :
			{
				if (size == 1) {
					// Passing litPaint here lets its color filter tint the glow bitmap.
					canvas.drawBitmap(glowBitmap, (width - glowBitmap.getWidth()) / 2, (height - glowBitmap.getHeight()) / 2, litPaint);
				}
				else {
					canvas.drawBitmap(glowSmallBitmap, (width - glowSmallBitmap.getWidth()) / 2, (height - glowSmallBitmap.getHeight()) / 2, litPaint);
				}
				break;
			}
			// Any other type draws nothing.
			default:
				break;
		}
	}

	public void setType(int type) {
		// Setting the current value again causes no redraw.
		if (this.type != type) {
			this.type = type;
			this.invalidate();
			// setType also posts an invalidate, which can be called from any thread; setSize only
			// calls invalidate, so it has to be called on the UI thread.
			this.postInvalidate();
		}
	}

	public int getType() {
		return type;
	}

	public void setSize(int size) {
		if (this.size != size) {
			this.size = size;
			this.invalidate();
		}
	}

	public int getSize() {
		return size;
	}

	public void resetDefaults() {
		setType(defaultType);
		setSize(defaultSize);
	}

}
