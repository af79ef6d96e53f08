/*
 * On click, opens the tempo marking dialog, seeded with the current BPM. The dialog is wired to
 * the owner's markingListener, so a choice flows back into the controller. Tap tracking is reset
 * first, so an interrupted tap series does not carry on.
 */
package com.synotia.bpm;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.synotia.main_ui.TempoActivity;
import com.synotia.tempo.tempomarking.TempoMarkingDialogFragment;

class MarkingsClickListener implements View.OnClickListener {
    final TempoController owner;
    final TempoActivity activity;

    MarkingsClickListener(TempoController owner, TempoActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (owner.tapper != null) {
            owner.tapper.reset();
        }
        FragmentManager fragments = activity.getSupportFragmentManager();

        // Any dialog already showing under this tag is removed first, so repeated clicks leave one
        // dialog instead of stacking copies.
        Fragment prev = fragments.findFragmentByTag("markings_fragment_dialog");
        if (prev != null) {
            FragmentTransaction fragmentTransaction = fragments.beginTransaction();
            fragmentTransaction.remove(prev);
            fragmentTransaction.commit();
        }
        // Create and show the dialog.
        TempoMarkingDialogFragment newFragment = TempoMarkingDialogFragment.newInstance(owner.bpm);
        newFragment.setListener(owner.markingListener);
        newFragment.show(fragments, "markings_fragment_dialog");
    }
}
