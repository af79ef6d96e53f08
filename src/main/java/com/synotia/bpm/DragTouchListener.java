/*
 * Turns horizontal drags on a view into tempo changes. A press resets tap tracking and stores the
 * touch x in the view's tag. Moves farther than 10 pixels from that press point change the BPM by
 * 0.3 per pixel. A release or cancel reports the final BPM through onTapComputed and clears the
 * pressed look.
 */
package com.synotia.bpm;

import android.view.MotionEvent;
import android.view.View;

class DragTouchListener implements View.OnTouchListener {
    final TempoController owner;

    DragTouchListener(TempoController owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        final int action = motionEvent.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                if (owner.tapper != null) {
                    owner.tapper.reset();
                }
                // Both ends start at the press position. End stays fixed as the dead-zone anchor,
                // and start moves forward with each step that is applied.
                TempoController.FloatRange initialX = owner.new FloatRange(motionEvent.getX(), motionEvent.getX());
                view.setTag(initialX);
                view.setPressed(true);
                return true;
            }

            case MotionEvent.ACTION_MOVE: {
                float x = motionEvent.getX();
                TempoController.FloatRange initialValue = (TempoController.FloatRange) view.getTag();
                float threshold = 10;
                if ((initialValue.getEnd() - x) > threshold || (initialValue.getEnd() - x) < -threshold) {
                    final float SPEED_MULTIPLIER = 0.3f;
                    // With start at 100 and x at 140, move is (int)(0.3 * 40) = 12 BPM, and start
                    // then advances by 40 pixels.
                    int move = (int) (SPEED_MULTIPLIER * (x - initialValue.getStart()));
                    owner.setBpm(owner.bpm + move);

                    // The next step measures from where this step's whole BPM ended, so slow moves
                    // add up.
                    initialValue.setStart(initialValue.getStart() + move / SPEED_MULTIPLIER);
                    return true;
                } else {
                    return false;
                }
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                owner.onTapComputed(owner.bpm);
                view.setPressed(false);
                return true;
            }
            default:
                return false;
        }
    }
}
