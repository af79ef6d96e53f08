/*
 * Changes the tempo when the user swipes the markings pager: a page selected during a drag jumps
 * to the lowest BPM of that page's marking. Page changes made in code, such as
 * MarkingSelectListener's, do not go through the dragging state and are ignored.
 */
package com.synotia.bpm;

import android.support.v4.view.ViewPager;

class PagerListener implements ViewPager.OnPageChangeListener {
    final TempoController owner;

    PagerListener(TempoController owner) {
        this.owner = owner;
        userScrolling = false;
    }

    /**
     * Set when a drag begins and cleared on idle or on the first selection, so each drag changes
     * the tempo at most once.
     */
    boolean userScrolling;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            userScrolling = true;
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            // A drag that settles back on the same page selects nothing, so it ends here.
            userScrolling = false;
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (userScrolling) {
            userScrolling = false;
            if (owner.tapper != null) {
                owner.tapper.reset();
            }
            String selectedMarking = TempoController.markings[position].marking;
            // The search stops at the first page with the same marking name, so every page that
            // shares a marking maps to the minimum BPM of the first one.
            for (int i = 0; i < TempoController.markings.length; i++) {
                if (TempoController.markings[i].marking.equals(selectedMarking)) {
                    // Go to the minimum BPM for the marking
                    int selectedTempo = TempoController.markings[i].minBpm;
                    owner.applyBpm(selectedTempo, false);
                    owner.onTapComputed(selectedTempo);
                    break;
                }
            }
        }
    }
}//end PagerListener
