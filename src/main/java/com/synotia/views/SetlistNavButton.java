/*
 * A plain button whose text switches to the theme's selected text color while pressed and to the
 * normal text color otherwise.
 */
package com.synotia.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

import com.synotia.ThemeColors;

public class SetlistNavButton extends Button {
    public SetlistNavButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SetlistNavButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        // The color is set before the base call, which then applies the rest of the new drawable
        // state.
        if(isPressed())
            setTextColor(ThemeColors.textColorSelected.get());
        else
            setTextColor(ThemeColors.textColor.get());

        super.drawableStateChanged();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        super.onDraw(canvas);
    }
}
