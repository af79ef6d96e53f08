/*
 * Swaps in a behavior whose dragging can be switched off and which can be sent to expanded; from
 * installs it once on the sheet's layout params, and every later call returns that same instance.
 */
package com.synotia.bottomsheet;

import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.view.MotionEvent;
import android.view.View;

/**
 * Bottom sheet behavior that can stop dragging and can open expanded. from puts one on the sheet
 * view in place of the plain behavior the dialog gave it.
 */
public class CustomBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    private boolean draggable = true;

    @SuppressWarnings("unchecked")
    public static <V extends View> CustomBottomSheetBehavior<V> from(V view) {
        // The cast needs the sheet to be a direct child of a CoordinatorLayout; any other parent's
        // params throw ClassCastException.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
        if (!(params.getBehavior() instanceof CustomBottomSheetBehavior)) {
            params.setBehavior(new CustomBottomSheetBehavior<V>());
            // A new layout pass lets the coordinator lay the sheet out with the replacement
            // behavior.
            view.requestLayout();
        }
        return (CustomBottomSheetBehavior<V>) params.getBehavior();
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    /**
     * False leaves the current state as it is; it never collapses the sheet.
     */
    public void setExpandOnShow(boolean expand) {
        if (expand) {
            setState(STATE_EXPANDED);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        // When dragging is off, super is never called, so the behavior neither intercepts nor
        // tracks the gesture.
        return draggable && super.onInterceptTouchEvent(parent, child, event);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        return draggable && super.onTouchEvent(parent, child, event);
    }
}
