/*
 * Floating action button that draws two left-pointing triangles side by side over its normal
 * content. They are filled with textColorSelected while pressed and textColor otherwise.
 */
package com.synotia.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;

import com.synotia.ThemeColors;

public class RoundBackwardButton extends FloatingActionButton {

    public RoundBackwardButton(Context context) {
        super(context);
    }

    public RoundBackwardButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundBackwardButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // Sizes come from the canvas clip bounds, so they follow the area being drawn.
        Rect bounds = canvas.getClipBounds();

        if (isPressed()) {
            paint.setColor(ThemeColors.textColorSelected.get());
        } else {
            paint.setColor(ThemeColors.textColor.get());
        }

        // Both triangles are 0.21 times the height wide and span 36% to 64% of the height. For a
        // 100 x 100 clip, the first runs from x 24 to 45 and the second from 46 to 67, leaving a 1
        // px gap.
        float leftTarget = bounds.width() - (bounds.width() + 0.52f * bounds.height()) * 0.5f;
        float topTarget = bounds.height() * 0.36f;
        RectF rectF = new RectF(
                leftTarget,
                topTarget,
                leftTarget + 0.21f * bounds.height(),
                bounds.height() * 0.64f);

        Path path0 = new Path();
        // The path goes from the top-right corner to the middle of the left edge and down to the
        // bottom-right corner, so the point faces left.
        path0.moveTo(rectF.right, rectF.top);
        path0.lineTo(rectF.left, rectF.top + rectF.height() / 2f);
        path0.lineTo(rectF.right, rectF.top + rectF.height());
        path0.close();

        canvas.drawPath(path0, paint);

        float leftSecondTarget = bounds.width() - (bounds.width() - 0.34f * bounds.height()) * 0.5f;

        RectF rectF2 = new RectF(
                leftSecondTarget - 0.21f * bounds.height(),
                topTarget,
                leftSecondTarget,
                bounds.height() * 0.64f
        );

        Path path1 = new Path();
        path1.moveTo(rectF2.right, rectF2.top);
        path1.lineTo(rectF2.left, rectF2.top + rectF2.height() / 2f);
        path1.lineTo(rectF2.right, rectF2.top + rectF2.height());
        path1.close();
        canvas.drawPath(path1, paint);
    }
}
