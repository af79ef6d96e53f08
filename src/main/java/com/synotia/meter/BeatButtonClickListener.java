/*
 * Opens the beat-pattern bottom sheet when the beat button is clicked. It seeds the sheet with the
 * controller's current beat unit and selected index, and makes the controller receive the user's
 * choice.
 */
package com.synotia.meter;

import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.synotia.main_ui.TempoActivity;

class BeatButtonClickListener implements View.OnClickListener {

    final MeterController controller;
    final TempoActivity activity;

    BeatButtonClickListener(MeterController controller, TempoActivity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment prev = fm.findFragmentByTag("beat_fragment_dialog");

        // Any dialog still registered under the same tag is removed first so that only one copy is
        // shown. MeterController looks up this tag to reattach its listener.
        if (prev != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(prev);
            ft.commit();
        }

        BeatDialogFragment newFragment = BeatDialogFragment.newInstance(
                controller.getTimeSignature().getBeatUnit(),
                controller.beatIndex);

        newFragment.setListener(controller);
        newFragment.show(fm, "beat_fragment_dialog");
    }
}
