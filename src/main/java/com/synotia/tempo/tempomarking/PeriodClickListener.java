/*
 * Handles a tap on one PeriodMarkingAdapter row: moves the highlight to it, redraws the old and
 * new rows, and reports that period's minBpm and maxBpm from TempoController.markings to the
 * adapter's listener. Nothing happens when the tapped row is already selected.
 */
package com.synotia.tempo.tempomarking;

import android.view.View;

import com.synotia.bpm.TempoController;

class PeriodClickListener implements View.OnClickListener {

    final PeriodMarkingAdapter owner;
    final int position;

    PeriodClickListener(PeriodMarkingAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (owner.selectedIndex != position) {
            owner.notifyItemChanged(owner.selectedIndex);
            // Updated before the listener runs, so the listener can read the new index back
            // through getSelectedIndex.
            owner.selectedIndex = position;
            owner.notifyItemChanged(owner.selectedIndex);

            if(owner.listener != null) {
                owner.listener.onPeriodSelected(TempoController.markings[owner.selectedIndex].minBpm,
                        TempoController.markings[owner.selectedIndex].maxBpm);
            }
        }
    }
}
