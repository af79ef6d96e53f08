/*
 * Each click calls the owner's onTapTempo, so this button serves as the tap input.
 */
package com.synotia.bpm;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
    final TempoController owner;

    PlayClickListener(TempoController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.onTapTempo();
    }
}
