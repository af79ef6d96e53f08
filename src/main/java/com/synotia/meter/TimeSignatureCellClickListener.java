/*
 * Handles a tap on one time-signature cell. The cell is highlighted either way, but only an
 * unlocked cell is parsed into the fragment's signature and reported to the listener along with
 * the previous value.
 */
package com.synotia.meter;

import android.view.View;
import android.widget.TextView;

import com.synotia.playback.v2.data.TimeSignature;

class TimeSignatureCellClickListener implements View.OnClickListener {

    final TimeSignatureDialogFragment fragment;
    final TextView textView;

    TimeSignatureCellClickListener(TimeSignatureDialogFragment fragment, TextView textView) {
        this.fragment = fragment;
        this.textView = textView;
    }

    @Override
    public void onClick(View view) {
        TextView textView = (TextView) view;
        fragment.selectView(textView);
        // The field is the upgrade message view, not the tapped cell. It is hidden after a tap on
        // an unlocked cell and shown after a tap on a locked one.
        this.textView.setVisibility(fragment.isUnlocked(textView) ? View.INVISIBLE : View.VISIBLE);

        if (fragment.isUnlocked(textView)) {
            TimeSignature oldTimeSignature = fragment.timeSignature;
            String text = textView.getText().toString();
            fragment.timeSignature = TimeSignature.parse(text);
            if (fragment.listener != null) {
                fragment.listener.onTimeSignatureChanged(oldTimeSignature, fragment.timeSignature);
            }
        }
    }
}
