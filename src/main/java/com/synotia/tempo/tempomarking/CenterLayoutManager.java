/*
 * A LinearLayoutManager whose smooth scrolls end with the target item centred in the list instead
 * of aligned to its nearest edge. Only smoothScrollToPosition is changed; instant scrolls behave
 * as in the base class.
 */
package com.synotia.tempo.tempomarking;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class CenterLayoutManager extends LinearLayoutManager {
    public CenterLayoutManager(Context context) {
        super(context);
    }

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State recyclerState, final int position) {
        // A new scroller is built for each call, using the RecyclerView's context.
        RecyclerView.SmoothScroller recyclerScroller = new CenterSmoothScroller(recyclerView.getContext());
        recyclerScroller.setTargetPosition(position);
        startSmoothScroll(recyclerScroller);
    }

    private static class CenterSmoothScroller extends LinearSmoothScroller {

        CenterSmoothScroller(Context context) {
            super(context);
        }

        // Scrolls so that the view's center lines up with the box's center
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Difference of the two midpoints, ignoring snapPreference. Example: a box of 0–1000
            // (centre 500) and a view of 100–300 (centre 200) give 300. Integer division rounds
            // each half-width down.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }
    }
}
