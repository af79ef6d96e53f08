/*
 * Button that fires one click on touch down, then repeated long clicks while held. The repeats
 * speed up until the touch ends or is cancelled.
 */
package com.synotia.views;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PressAndHoldButton extends AppCompatButton {

    private int delay;
    private Runnable repeater;

    private void startPress() {
        performClick();
        postDelayed(repeater, delay);
        setPressed(true);
    }

    private void stopPress() {
        removeCallbacks(repeater);
        setPressed(false);
        // Restores the starting delay so the next hold begins slowly again.
        delay = 500;
    }

    private void setupListeners() {
        delay = 500;
        // Each repeat shortens the wait by 100 ms, down to 100 ms. Held from time 0, long clicks
        // fire at 500, 900, 1200, 1400 and 1500 ms, then every 100 ms.
        repeater = () -> {
            performLongClick();
            if (delay > 100) {
                delay -= 100;
            }
            postDelayed(repeater, delay);
        };

        setOnTouchListener((view, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startPress();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    stopPress();
                    break;
                case MotionEvent.ACTION_UP:
                    stopPress();
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
            }
            // Consuming every event means the pressed state is set only by startPress and
            // stopPress, and moving off the button does not stop the repeats.
            return true;
        });
    }

    public PressAndHoldButton(Context c) {
        super(c);
        setupListeners();
    }

    public PressAndHoldButton(Context c, AttributeSet attrs) {
        super(c, attrs);
        setupListeners();
    }

    public PressAndHoldButton(Context c, AttributeSet attrs, int defStyle) {
        super(c, attrs, defStyle);
        setupListeners();
    }
}
