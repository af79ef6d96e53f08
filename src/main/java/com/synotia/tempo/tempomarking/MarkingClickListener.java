/*
 * Handles a tap on one NumberMarkingAdapter row: moves the highlight to the tapped position,
 * redraws the old and new rows, and reports the tapped BPM value to the adapter's listener.
 * Tapping the row that is already selected does nothing.
 */
package com.synotia.tempo.tempomarking;

import android.view.View;

class MarkingClickListener implements View.OnClickListener {

    final NumberMarkingAdapter owner;
    final int position;

    MarkingClickListener(NumberMarkingAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (owner.selectedIndex != position) {
            owner.notifyItemChanged(owner.selectedIndex);
            // The index changes between the two redraws, so the first call clears the old row and
            // the second paints the new one.
            owner.selectedIndex = position;
            owner.notifyItemChanged(owner.selectedIndex);

            if(owner.listener != null) {
                owner.listener.onTempoSelected(NumberMarkingAdapter.BPM_VALUES[owner.selectedIndex]);
            }
        }
    }
}
