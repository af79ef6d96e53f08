/*
 * Draws a forward icon, two adjacent triangles pointing right, over a floating action button's own
 * rendering. On each draw the fill is the theme's selected text color while the button is pressed
 * and the normal text color otherwise. Both triangles are sized from the canvas clip bounds,
 * mostly as fractions of its height, so the icon scales with the button.
 */
package com.synotia.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.synotia.ThemeColors;

public class RoundForwardButton extends android.support.design.widget.FloatingActionButton {

    public RoundForwardButton(Context context) {
        super(context);
    }

    public RoundForwardButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundForwardButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The base button is painted first so that the triangles land on top of it.
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect clipBounds = canvas.getClipBounds();

        if(isPressed())
            paint.setColor(ThemeColors.textColorSelected.get());
        else
            paint.setColor(ThemeColors.textColor.get());

        // First of the two triangles forming the forward icon
        RectF bounds = new RectF();

        // With a 100 by 100 clip, the first triangle spans x 33 to 54 and y 36 to 64, with its tip
        // at (54, 50).
        bounds.left = (clipBounds.width() - clipBounds.height() * 0.34f) / 2;
        bounds.top = clipBounds.height() * 0.36f;
        bounds.right = ((clipBounds.width() - clipBounds.height() * 0.34f) / 2) + (clipBounds.height() * 0.21f);
        bounds.bottom = clipBounds.height() * 0.64f;

        Path path = new Path();
        path.moveTo(bounds.left, bounds.top);
        path.lineTo(bounds.left + bounds.width(), bounds.top + bounds.height()/2);
        path.lineTo(bounds.left, bounds.top + bounds.height());
        path.close();

        canvas.drawPath(path, paint);

        // Second triangle, directly right of the first
        bounds = new RectF();

        // This triangle starts exactly where the first triangle's right edge ends. At 100 by 100
        // it runs from x 54 to (100 + 52) * 0.5 = 76.
        bounds.left = ((clipBounds.width() - clipBounds.height() * 0.34f) / 2) + (clipBounds.height() * 0.21f);
        bounds.top = clipBounds.height() * 0.36f;
        bounds.right = (float)((clipBounds.width() + clipBounds.height() * 0.52f) * 0.5);
        bounds.bottom = clipBounds.height() * 0.64f;

        path = new Path();
        path.moveTo(bounds.left, bounds.top);
        path.lineTo(bounds.left + bounds.width(), bounds.top + bounds.height()/2);
        path.lineTo(bounds.left, bounds.top + bounds.height());
        path.close();

        canvas.drawPath(path, paint);
    }

}
