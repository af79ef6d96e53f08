/*
 * Runs tap-tempo start and stop on the handler's thread and changes the TapTempo's view, animator
 * and tap buffer directly.
 */
package com.synotia.bpm;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.synotia.tempo.R;

import java.util.Arrays;

// Message 0 starts tap tracking and the pulse animation; message 1 stops it and clears the recorded taps
class TapTempoHandler extends Handler {
    final TapTempo tapTempo;
    TapTempoHandler(TapTempo tapTempo) {
        this.tapTempo = tapTempo;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                tapTempo.pulseView.setVisibility(View.VISIBLE);
                tapTempo.pulseAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(tapTempo.context, R.animator.pulse_infinite);
                tapTempo.pulseAnimator.setTarget(tapTempo.pulseView);
                tapTempo.pulseAnimator.start();
                tapTempo.active = true;
                // The first tap returns before recording anything, so this timestamp is what the
                // second tap's interval is measured from.
                tapTempo.lastTapTime = System.currentTimeMillis();
                break;
            case 1:
                tapTempo.pulseView.setVisibility(View.GONE);
                tapTempo.pulseAnimator.cancel();
                tapTempo.active = false;
                // A zero slot ends computeBpm's averaging loop, so clearing the slots and
                // resetting tapIndex starts the average from nothing.
                Arrays.fill(tapTempo.tapIntervals, 0);
                tapTempo.tapIndex = 0;
                // Dropping all queued messages cancels the pending timeout, so it cannot end a
                // later session.
                removeCallbacksAndMessages(null);
                break;
        }
    }
}
