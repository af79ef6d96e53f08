/*
 * Gives an image button a transparent background in both constructors and declares
 * TempoIconDrawable, a single-layer LayerDrawable that tints whatever it wraps with the theme's
 * floating text colors. The tint follows the pressed state. onStateChange scans the state set for
 * state_pressed, applies the selected or normal color with MULTIPLY, and then redraws itself.
 */
package com.synotia.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.synotia.ThemeColors;

public class TempoImageButton extends ImageButton {

    public TempoImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setBackgroundColor(Color.TRANSPARENT);
    }

    public TempoImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    protected class TempoIconDrawable extends LayerDrawable {

        public TempoIconDrawable(Drawable layer) { super(new Drawable[] {layer}); }

        @Override
        protected boolean onStateChange(int[] states){

            boolean pressed = false;
            for(int state : states) {
                if(state == android.R.attr.state_pressed)
                    pressed = true;
            }

            // Mutating first keeps the filter off other drawables that share this drawable's
            // resource state.
            mutate();
            if(pressed)
                setColorFilter(ThemeColors.floatingTextColorSelected.get(), PorterDuff.Mode.MULTIPLY);
            else
                setColorFilter(ThemeColors.floatingTextColor.get(), PorterDuff.Mode.MULTIPLY);
            invalidateSelf();

            return super.onStateChange(states);
        }

        @Override
        public boolean isStateful() {
            // Declaring itself stateful is what makes onStateChange run at all.
            return true;
        }
    }
}
