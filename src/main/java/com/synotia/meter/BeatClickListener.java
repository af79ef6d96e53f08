/*
 * Handles taps on the beat-pattern cells of a BeatDialogFragment. It moves the highlight to the
 * tapped cell, records that cell's index on the fragment and reports the index to the fragment's
 * listener.
 */
package com.synotia.meter;

import android.graphics.PorterDuff;
import android.view.View;

import com.synotia.ThemeColors;
import com.synotia.tempo.R;

class BeatClickListener implements View.OnClickListener {

    final BeatDialogFragment fragment;

    BeatClickListener(BeatDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        int code = (int) view.getTag(R.string.beat_code_tag);
        // Tapping the cell that is already selected changes nothing and reports nothing.
        if (code != fragment.beatIndex) {
            if (fragment.beatViews != null) {
                // A stored index beyond this layout's cells has no cell to clear.
                if (fragment.beatIndex < fragment.beatViews.length) {
                    fragment.beatViews[fragment.beatIndex].setColorFilter(ThemeColors.bottomSheetTextColor.get(), PorterDuff.Mode.MULTIPLY);
                }
                fragment.beatViews[code].setColorFilter(ThemeColors.floatingTextColorSelected.get(), PorterDuff.Mode.MULTIPLY);
            }
            // The index is recorded even when no views exist, so a later onSaveInstanceState still
            // keeps the choice.
            fragment.beatIndex = code;
            if (fragment.listener != null) {
                fragment.listener.onBeatSelected(fragment.beatIndex);
            }
        }
    }
}
