/*
 * Shows an image button on a transparent background, with an icon tinted by theme colors as the
 * button is pressed. The two-argument constructor takes the drawable named in android:src, or a
 * default setlist icon, and wraps it in a single-layer LayerDrawable. That layer multiplies its
 * pixels by the selected text color while pressed and by the normal text color otherwise.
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
import com.synotia.tempo.R;

public class SetlistButton extends ImageButton {

    public SetlistButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setBackgroundColor(Color.TRANSPARENT);

        // Take the drawable resource id from the android:src attribute, if set
        String xmlDrawableAttribute = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "src");
        int drawableId;

        if(xmlDrawableAttribute == null) {
            drawableId = R.drawable.setlist_icon;
        } else {
            drawableId = Integer.parseInt(xmlDrawableAttribute.replaceAll("\\D+", ""));
        }

        Drawable sourceDrawable = getResources().getDrawable(drawableId);
        SetlistIconDrawable iconDrawable = new SetlistIconDrawable(sourceDrawable);
        setImageDrawable(iconDrawable);
    }

    public SetlistButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

    }

    protected class SetlistIconDrawable extends LayerDrawable {

        public SetlistIconDrawable(Drawable layer) { super(new Drawable[] {layer}); }

        @Override
        protected boolean onStateChange(int[] states){

            boolean pressed = false;
            for(int state : states) {
                if(state == android.R.attr.state_pressed)
                    pressed = true;
            }

            // mutate gives this drawable its own state, so the color filter does not tint other
            // drawables loaded from the same resource.
            mutate();
            if(pressed)
                setColorFilter(ThemeColors.textColorSelected.get(), PorterDuff.Mode.MULTIPLY);
            else
                setColorFilter(ThemeColors.textColor.get(), PorterDuff.Mode.MULTIPLY);
            invalidateSelf();

            return super.onStateChange(states);
        }

        @Override
        public boolean isStateful() {
            return true;
        }
    }
}
