/*
 * A long click drops the tempo to the multiple of ten strictly below it, then reports the result.
 */
package com.synotia.bpm;

import android.view.View;

class RoundDownLongClickListener implements View.OnLongClickListener {
    final TempoController owner;

    RoundDownLongClickListener(TempoController owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View view) {
        // Round down to the previous multiple of ten
        int lowBound = 10;
        int baseTempo;
        // For 87, the remainder keeps the base at 87, and 87 / 10 * 10 = 80. For 80, the base
        // becomes 70, so the result is 70.
        boolean modulous = owner.bpm % 10 > 0;
        if (modulous) {
            baseTempo = owner.bpm;
        } else {
            baseTempo = owner.bpm - lowBound;
        }
        int newBpm = baseTempo / lowBound * lowBound;
        owner.setBpm(newBpm);
        owner.onTapComputed(owner.bpm);
        return true;
    }
}
