/*
 * Turns a tap on a mode icon into a mode change by reading the ModeOption from the view's tag and
 * passing its mode to the fragment's controller.
 */
package com.synotia.mode;

import android.view.View;

class ModeClickListener implements View.OnClickListener {

    final ModeSelectFragment fragment;

    ModeClickListener(ModeSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ModeOption option = (ModeOption) v.getTag();
        // A tap on the highlighted mode does nothing, and no mode is sent until a state emission
        // has set a selection.
        if (option == fragment.selectedOption) {
            return;
        }
        if (fragment.selectedOption != null) {

            fragment.modeController.setMode(option.getMode());

        }
    }

}
