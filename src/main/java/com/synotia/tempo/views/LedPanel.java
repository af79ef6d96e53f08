/*
 * Paints the LED panel background. A filled rectangle with rounded top corners is drawn first. An
 * inner path inset by 2.5 dp follows, filled with the inner color and then with a top-to-bottom
 * gradient softened by an inner blur. Corner radii are a fraction of the clip height, larger when
 * the screen is wider than tall.
 */
package com.synotia.tempo.views;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.synotia.tempo.TempoColors;

public class LedPanel extends View {

	public LedPanel(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		// BlurMaskFilter is not applied under hardware acceleration, so the view uses a software
		// layer. setLayerType exists only above Gingerbread MR1, and the layout editor is skipped.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 && !isInEditMode()){
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	public LedPanel(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 && !isInEditMode()){
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		float density = getResources().getDisplayMetrics().density;

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(TempoColors.panelBackgroundColor);

		float inset = 2.5f * density;

		Paint p = new Paint();
		Shader shader = new LinearGradient(0, 0, 0, getHeight(), TempoColors.panelGradientTopColor, TempoColors.panelGradientBottomColor, Shader.TileMode.MIRROR);
		p.setShader(shader);
		p.setAntiAlias(true);
		p.setMaskFilter(new BlurMaskFilter(14 * density, BlurMaskFilter.Blur.INNER));

		Paint paint2 = new Paint();
		paint2.setAntiAlias(true);
		paint2.setColor(TempoColors.panelInnerColor);

		Rect cr = canvas.getClipBounds();
		Path pp = new Path();
		// The radius is corner times the clip height; for a height of 100, portrait gives 60 and
		// landscape gives 75. Landscape is judged from the display's size, not from this view's
		// size.
		float corner = 0.6f;
		
		// Landscape: larger corner radius
		if (getResources().getDisplayMetrics().widthPixels > getResources().getDisplayMetrics().heightPixels)
			corner = 0.75f;
		
		// The inner path runs: top-left arc inset from the edges, line along the top, top-right
		// arc, then down to one dp above the bottom, across, and back up the left side.
		pp.addArc(new RectF(inset, inset, corner * cr.height() * 2, corner * cr.height() * 2), 180, 90);
		pp.lineTo(cr.width() - (corner * cr.height()), inset);
		pp.addArc(new RectF(cr.width() - (corner * cr.height() * 2), inset, cr.width() - inset, corner * cr.height() * 2), 270, 90);
		pp.lineTo(cr.width(), cr.height() - density);
		pp.lineTo(0, cr.height() - density);
		pp.lineTo(inset, corner * cr.height());

		// The rectangle is twice the clip height, so its lower corners fall outside the view and
		// only the top corners show as rounded.
		canvas.drawRoundRect(new RectF(0, 0, cr.width(), cr.height() * 2), corner * cr.height(), corner * cr.height(), paint);
		canvas.drawPath(pp, paint2);
		// The gradient is drawn over the solid inner fill, so the blurred edges fade into the
		// inner color.
		canvas.drawPath(pp, p);
	}
}
