/*
 * An AppCompat button that recolors its text from the theme whenever its drawable state changes.
 * The pressed state picks between a selected color and a normal color.
 */
package com.synotia.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.synotia.ThemeColors;
import com.synotia.tempo.R;

public class TempoButton extends android.support.v7.widget.AppCompatButton {
    public TempoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TempoButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        if(isPressed()){
            // The button with id meterButton takes the floating text colors, and every other
            // instance uses the plain text colors.
            if(getId() == R.id.meterButton) {
                setTextColor(ThemeColors.floatingTextColorSelected.get());
            } else
                setTextColor(ThemeColors.textColorSelected.get());
        }
        else {
            if(getId() == R.id.meterButton) {
                setTextColor(ThemeColors.floatingTextColor.get());
            } else
                setTextColor(ThemeColors.textColor.get());
        }

        super.drawableStateChanged();
    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);

    }
}
