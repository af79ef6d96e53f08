package com.synotia.meter;

import android.support.v4.app.C;
import android.support.v4.app.Fragment;
import android.support.v4.app.r;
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
        r fm = activity.d();
        // MeterController uses this same tag to reattach its listener, so the two must stay equal.
        Fragment prev = fm.a("ts_fragment_dialog");

        if (prev != null) {
            C ft = fm.a();
            ft.c(prev);
            ft.a();
        }

        // Opened with the current signature so the matching cell starts out selected.
        TimeSignatureDialogFragment newFragment = TimeSignatureDialogFragment.newInstance(
                controller.getTimeSignature());

        newFragment.setListener(controller);
        newFragment.a(fm, "ts_fragment_dialog");
    }
}
