/*
 * Draws a play triangle over a floating action button, or a stop square when the button is
 * checked, and exposes that flag through Checkable. setState maps PLAYING to checked and STOPPED
 * to unchecked, while setChecked and toggle change only the flag. Each change of the flag
 * refreshes drawable state and forces a redraw. onDraw reads the flag, the pressed state and the
 * display orientation to pick shape, size and color.
 */
package com.synotia.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.Checkable;

import com.synotia.ThemeColors;

public class RoundPlayButton extends android.support.design.widget.FloatingActionButton implements Checkable {

    public RoundPlayButton(Context context) {
        super(context);
    }

    public RoundPlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundPlayButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean checked = false;
    private PlayState state;

    /**
     * The paint, rectangles and path are reused across draws, and onDraw overwrites every value it
     * later reads.
     */
    Paint paint = new Paint();
    Rect clipBounds = new Rect();
    RectF bounds = new RectF();
    Path path = new Path();

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        paint.setAntiAlias(true);
        canvas.getClipBounds(clipBounds);

        if(isPressed())
            paint.setColor(ThemeColors.textColorSelected.get());
        else
            paint.setColor(ThemeColors.textColor.get());

        if(isChecked()) {

            // Stop icon: a square, sized differently in landscape
            if(getResources().getDisplayMetrics().widthPixels > getResources().getDisplayMetrics().heightPixels) {
                // At 100 by 100 this gives a 46 pixel square from 27 to 73. clipBounds.width() / 2
                // is integer division, so an odd width drops half a pixel.
                bounds.left = (clipBounds.width() - clipBounds.height() * 0.46f) / 2;
                bounds.top = clipBounds.height() * 0.27f;
                bounds.right = (clipBounds.width() / 2) + (clipBounds.height() * 0.23f);
                bounds.bottom = clipBounds.height() * 0.73f;
                canvas.drawRect(bounds, paint);
            } else {
                // The portrait square is smaller: at 100 by 100 it runs from 31 to 69, 38 pixels a
                // side.
                bounds.left = (clipBounds.width() - clipBounds.height() * 0.38f) / 2;
                bounds.top = clipBounds.height() * 0.31f;
                bounds.right = (clipBounds.width() / 2) + (clipBounds.height() * 0.19f);
                bounds.bottom = clipBounds.height() * 0.69f;
                canvas.drawRect(bounds, paint);
            }
        } else {

            // Play icon: a triangle, sized differently in landscape
            if(getResources().getDisplayMetrics().widthPixels > getResources().getDisplayMetrics().heightPixels) {
                // At 100 by 100 the triangle spans x 30 to 80 and y 22 to 78, with its tip at (80,
                // 50).
                bounds.left = (clipBounds.width() - clipBounds.height() * 0.4f) / 2;
                bounds.top = clipBounds.height() * 0.22f;
                bounds.right = (float)((clipBounds.width() + clipBounds.height() * 0.6f) * 0.5);
                bounds.bottom = clipBounds.height() * 0.78f;
            } else {
                bounds.left = (clipBounds.width() - clipBounds.height() * 0.34f) / 2;
                bounds.top = clipBounds.height() * 0.26f;
                bounds.right = (float)((clipBounds.width() + clipBounds.height() * 0.52f) * 0.5);
                bounds.bottom = clipBounds.height() * 0.74f;
            }

            // The shared path still holds the previous frame's triangle, so it is cleared before
            // new points are added.
            path.reset();
            path.moveTo(bounds.left, bounds.top);
            path.lineTo(bounds.left + bounds.width(), bounds.top + bounds.height()/2);
            path.lineTo(bounds.left, bounds.top + bounds.height());
            path.close();

            canvas.drawPath(path, paint);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        if(this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
            invalidate();
        }
    }

    public void setState(PlayState state) {
        // Repeating the current state does nothing, even if toggle has changed the flag since. The
        // state starts null, and passing null here throws a NullPointerException from the switch.
        if(this.state != state) {
            this.state = state;

            switch(this.state) {
                case PLAYING: setChecked(true); break;
                case STOPPED: setChecked(false); break;
            }

        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public enum PlayState {
        PLAYING,
        STOPPED
    }
}
