/*
 * Runs when the time-signature dialog appears. It sets the peek height of the dialog's bottom
 * sheet to the value BeatUtils.getScreenHeight returns for the fragment's context.
 */
package com.synotia.meter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

import com.synotia.BeatUtils;
import com.synotia.tempo.R;

class TimeSignatureShowListener implements DialogInterface.OnShowListener {

    final TimeSignatureDialogFragment fragment;
    final Dialog dialog;

    TimeSignatureShowListener(TimeSignatureDialogFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        View bottomSheet = this.dialog.findViewById(R.id.design_bottom_sheet);
        // The sheet view is found by the design library's container id; if it is absent, nothing
        // changes. If the fragment has no context, the height falls back to -1.
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setPeekHeight(fragment.getContext() == null ? -1 : BeatUtils.getScreenHeight(fragment.getContext()));
        }
    }
}
