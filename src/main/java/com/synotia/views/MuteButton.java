/*
 * Check box drawn as the mute image, tinted through MuteStateDrawable, which the view uses as its
 * background. On each drawable state change the image is multiplied by floatingTextColorSelected
 * while pressed and by floatingTextColor otherwise. The checked and unchecked branches pick the
 * same colors, so only pressing changes the tint.
 */
package com.synotia.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.synotia.ThemeColors;
import com.synotia.tempo.R;

public class MuteButton extends CheckBox {

    public MuteButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Only this constructor installs the mute drawable; the three-argument one just clears the
     * background.
     */
    public MuteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.TRANSPARENT);
        Drawable drawable = getResources().getDrawable(R.drawable.mutebutton);
        setBackground(new MuteStateDrawable(drawable));
    }

    protected class MuteStateDrawable extends LayerDrawable {

        public MuteStateDrawable(Drawable source) {
            super(new Drawable[] {source});
        }

        @Override
        protected boolean onStateChange(int[] stateSet) {
            boolean isChecked = false;
            boolean isPressed = false;
            for (int state : stateSet) {
                if (state == android.R.attr.state_checked) {
                    isChecked = true;
                } else if (state == android.R.attr.state_pressed) {
                    isPressed = true;
                }
            }
            // mutate() keeps the color filter from reaching other drawables that share the image's
            // state.
            mutate();
            if (isChecked) {
                if (isPressed) {
                    setColorFilter(ThemeColors.floatingTextColorSelected.get(), PorterDuff.Mode.MULTIPLY);
                } else {
                    setColorFilter(ThemeColors.floatingTextColor.get(), PorterDuff.Mode.MULTIPLY);
                }
            } else {
                if (isPressed) {
                    setColorFilter(ThemeColors.floatingTextColorSelected.get(), PorterDuff.Mode.MULTIPLY);
                } else {
                    setColorFilter(ThemeColors.floatingTextColor.get(), PorterDuff.Mode.MULTIPLY);
                }
            }
            invalidateSelf();
            return super.onStateChange(stateSet);
        }

        @Override
        public boolean isStateful() {
            // Returning true makes the view forward its check and press changes to onStateChange.
            return true;
        }
    }
}
