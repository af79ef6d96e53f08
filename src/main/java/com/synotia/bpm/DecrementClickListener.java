/*
 * Each click lowers the owner's tempo by one BPM, then passes the stored result to onTapComputed.
 */
package com.synotia.bpm;

import android.view.View;

class DecrementClickListener implements View.OnClickListener {
    final TempoController owner;

    DecrementClickListener(TempoController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.setBpm(owner.bpm - 1);
        owner.onTapComputed(owner.bpm);
    }
}
