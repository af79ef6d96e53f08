/*
 * Image button whose icon is tinted by theme colors. TintedIconDrawable wraps the icon and, on
 * every drawable state change, multiplies it by floatingTextColorSelected while pressed and by
 * floatingTextColor otherwise.
 */
package com.synotia.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.synotia.ThemeColors;
import com.synotia.tempo.R;

public class InfoButton extends ImageButton {

    public InfoButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public InfoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.TRANSPARENT);
        // The android:src value is read as text, every non-digit is stripped, and the rest is
        // parsed as a drawable id; info_icon is used when the attribute is absent. attrs must not
        // be null here. Only this constructor sets the tinted icon; the three-argument one just
        // clears the background.
        String drawableAttr = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "src");
        int id = drawableAttr == null ? R.drawable.info_icon : Integer.parseInt(drawableAttr.replaceAll("\\D+", ""));
        Drawable drawable = getResources().getDrawable(id);
        setImageDrawable(new TintedIconDrawable(drawable));
    }

    protected class TintedIconDrawable extends LayerDrawable {

        public TintedIconDrawable(Drawable source) {
            super(new Drawable[] {source});
        }

        @Override
        protected boolean onStateChange(int[] stateSet) {
            boolean isPressed = false;
            for (int state : stateSet) {
                isPressed = isPressed || state == android.R.attr.state_pressed;
            }
            // mutate() keeps the color filter from reaching other drawables that share this icon's
            // state.
            mutate();
            if (isPressed) {
                setColorFilter(ThemeColors.floatingTextColorSelected.get(), PorterDuff.Mode.MULTIPLY);
            } else {
                setColorFilter(ThemeColors.floatingTextColor.get(), PorterDuff.Mode.MULTIPLY);
            }
            invalidateSelf();
            return super.onStateChange(stateSet);
        }

        @Override
        public boolean isStateful() {
            // Returning true makes the view pass its state changes to onStateChange.
            return true;
        }
    }
}
