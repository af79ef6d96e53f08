/*
 * Turns horizontal drags on the tempo button into tempo changes. Down stores a TouchPoint in the
 * view's tag and stops the sheet from dragging, and moves beyond a 10 px dead zone step the tempo.
 * Release or cancel sends the final tempo to the store and lets the sheet drag again.
 */
package com.synotia.dialog;

import android.view.MotionEvent;
import android.view.View;

class TempoDragListener implements View.OnTouchListener
{
    final QuickEditBottomSheet owner;
    TempoDragListener(QuickEditBottomSheet owner) { this.owner = owner; }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                if (owner.sheetBehavior != null)
                {
                    owner.sheetBehavior.setDraggable(false);
                }
                v.setTag(owner.new TouchPoint(event.getX(), event.getX()));
                v.setPressed(true);
                return true;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:

                // The store is updated only here, once per drag, not on each move.
                QuickEditBottomSheet.commitTempo(owner, owner.tempo);
                if (owner.sheetBehavior != null)
                {
                    owner.sheetBehavior.setDraggable(true);
                }
                v.setPressed(false);
                return true;

            case MotionEvent.ACTION_MOVE:
                float currentX = event.getX();
                QuickEditBottomSheet.TouchPoint touchPoint = (QuickEditBottomSheet.TouchPoint)v.getTag();
                float deltaX = touchPoint.getStartX() - currentX;
                // The dead zone is measured from the down point, so once it is passed every later
                // move applies; inside it the event is left unhandled.
                if (deltaX > 10 || deltaX < -10)
                {
                    float diff = currentX - touchPoint.getCurrentX();
                    // 0.3 per pixel moved since the last applied move, truncated. 25 px gives +7,
                    // and 3 px gives 0, which is kept for the next move.
                    int delta = (int)(0.3f * diff);
                    QuickEditBottomSheet.changeTempo(owner, owner.tempo + delta);
                    // Advances by the pixels the step used, not the full diff: 25 px moves
                    // currentX by about 23.3, and the leftover 1.7 px counts toward the next step.
                    touchPoint.setCurrentX(touchPoint.getCurrentX() + delta / 0.3f);
                    return true;
                }
                return false;
        }
        return false;
    }
}
