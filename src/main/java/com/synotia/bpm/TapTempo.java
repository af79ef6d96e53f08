package com.synotia.bpm;

import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import java.util.Arrays;

/**
 * Averages up to the last 10 tap intervals into a BPM. Six seconds without a tap resets it.
 */
public class TapTempo {

    Context context;
    ImageView pulseView;
    AnimatorSet pulseAnimator;
    Handler handler;
    boolean active = false;
    /**
     * Ring of intervals in milliseconds. Zero means an empty slot.
     */
    long[] tapIntervals = new long[10];
    int tapIndex;
    long lastTapTime;

    TapTempo(Context context, ImageView pulse) {
        Arrays.fill(tapIntervals, 0);
        tapIndex = 0;
        handler = new TapTempoHandler(this);
        this.context = context;
        this.pulseView = pulse;
    }

    /**
     * Averages the intervals before the first zero, e.g. 500, 500 and 520 ms give a mean of 506.67
     * ms and 60000/506.67 = 118 after truncation. Returns -1 when nothing is recorded.
     */
    private int computeBpm() {
        int count = 0;
        double sum = 0;
        for (long interval : tapIntervals) {
            if (interval == 0) break;
            count++;
            sum += interval;
        }
        if (count != 0) {
            return (int) (60000.0 / (sum/(double)count));
        }
        return -1;
    }

    // Returns the averaged BPM on an active tap, or -1 on the first tap
    int tap() {
        // active is set only when message 0 is handled, so a tap arriving before then also counts
        // as a first tap.
        if (!active) {
            // Start the handler and timer - first tap has no result
            handler.sendEmptyMessage(0);
            handler.sendEmptyMessageDelayed(1, 6000);
            return -1;
        }
        // Push back the reset timeout
        handler.removeMessages(1, null);
        // Every tap restarts the 6000 ms idle timer.
        handler.sendEmptyMessageDelayed(1, 6000);

        // Record the interval since the previous tap
        tapIntervals[tapIndex] = System.currentTimeMillis() - lastTapTime;
        // Wraps after 10 entries, overwriting the oldest.
        tapIndex = (tapIndex + 1) % tapIntervals.length;
        lastTapTime = System.currentTimeMillis();
        return computeBpm();
    }

    public void reset() {
        handler.sendEmptyMessage(1);
    }
}
