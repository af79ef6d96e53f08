/*
 * Each click raises the owner's tempo by one BPM, then passes the stored result to onTapComputed.
 */
package com.synotia.bpm;

import android.view.View;

class IncrementClickListener implements View.OnClickListener {
    final TempoController owner;

    IncrementClickListener(TempoController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.setBpm(owner.bpm + 1);
        owner.onTapComputed(owner.bpm);
    }
}
