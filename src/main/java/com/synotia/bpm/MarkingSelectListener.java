/*
 * Applies a tempo picked in the marking dialog: it animates the markings pager to the chosen page,
 * then sets the picked BPM and reports it.
 */
package com.synotia.bpm;

import com.synotia.tempo.tempomarking.TempoMarkingDialogFragment;

class MarkingSelectListener implements TempoMarkingDialogFragment.OnTempoChangedListener {
    final TempoController owner;

    MarkingSelectListener(TempoController owner) {
        this.owner = owner;
    }

    @Override
    public void onTempoChanged(int index, int bpm) {
        owner.markingsPager.setCurrentItem(index, true);
        owner.setBpm(bpm);
        owner.onTapComputed(bpm);
    }
}
