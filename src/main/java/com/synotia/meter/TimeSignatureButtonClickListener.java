/*
 * Opens the time-signature bottom sheet when the meter button is clicked. It passes the
 * controller's current signature, which may have been parsed from the button label, and sets the
 * controller as the listener.
 */
package com.synotia.meter;

import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.synotia.main_ui.TempoActivity;

class TimeSignatureButtonClickListener implements View.OnClickListener {

    final MeterController controller;
    final TempoActivity activity;

    TimeSignatureButtonClickListener(MeterController controller, TempoActivity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment prev = fm.findFragmentByTag("ts_fragment_dialog");

        // A dialog already held under this tag is removed first so that only one sheet is shown.
        // The controller reattaches to dialogs by the same tag.
        if (prev != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(prev);
            ft.commit();
        }

        TimeSignatureDialogFragment newFragment = TimeSignatureDialogFragment.newInstance(
                controller.getTimeSignature());

        newFragment.setListener(controller);
        newFragment.show(fm, "ts_fragment_dialog");
    }
}
