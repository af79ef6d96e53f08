/*
 * When the tempo-marking bottom sheet dialog is shown, finds its sheet view and turns on
 * skip-collapsed in the CustomBottomSheetBehavior attached to it.
 */
package com.synotia.tempo.tempomarking;

import android.content.DialogInterface;
import android.view.View;

import android.support.design.widget.BottomSheetDialog;
import com.synotia.bottomsheet.CustomBottomSheetBehavior;
import com.synotia.tempo.R;

class DialogShowListener implements DialogInterface.OnShowListener {

    final TempoMarkingDialogFragment owner;

    DialogShowListener(TempoMarkingDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // The cast relies on BottomSheetDialogFragment's onCreateDialog producing a
        // BottomSheetDialog.
        BottomSheetDialog dialog = (BottomSheetDialog) dialogInterface;
        View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        // Both null checks let the dialog show unchanged when the sheet view or its behavior is
        // absent.
        if (bottomSheet != null) {
            CustomBottomSheetBehavior behavior = CustomBottomSheetBehavior.from(bottomSheet);
            if (behavior != null) {
                behavior.setSkipCollapsed(true);
            }
        }
    }
}
