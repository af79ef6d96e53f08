/*
 * A long click raises the tempo to the multiple of ten strictly above it, then reports the result.
 */
package com.synotia.bpm;

import android.view.View;

class RoundUpLongClickListener implements View.OnLongClickListener {
    final TempoController owner;

    RoundUpLongClickListener(TempoController owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View view) {
        // Round up to the next multiple of ten
        int nearest = 10;
        // Adding ten before truncating skips the current value: 87 gives 97 / 10 * 10 = 90, and 90
        // gives 100.
        int newBpm = (owner.bpm + nearest) / nearest * nearest;
        owner.setBpm(newBpm);
        owner.onTapComputed(owner.bpm);
        return true;
    }
}
