/*
 * Bottom-sheet dialog offering a table of time signatures, some of them locked behind an upgrade.
 * newInstance stores the current signature as a Parcelable, and onCreate restores it, preferring
 * saved state. onCreateView colors every cell by lock state, highlights the cell matching the
 * signature, and attaches a TimeSignatureCellClickListener to each cell. That listener calls
 * selectView and, for unlocked cells, replaces timeSignature and notifies the listener, which
 * onDetach clears.
 */
package com.synotia.meter;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.synotia.MyApplication;
import com.synotia.ThemeColors;
import com.synotia.binding.FragmentTimeSignaturesBinding;
import com.synotia.playback.v2.data.TimeSignature;
import com.synotia.tempo.R;
import com.synotia.upgrade.BillingManager;

import java.io.Serializable;
import java.util.List;

public class TimeSignatureDialogFragment extends BottomSheetDialogFragment {

    interface OnTimeSignatureSelectedListener extends Serializable {

        void onTimeSignatureChanged(TimeSignature oldTimeSignature, TimeSignature newTimeSignature);

    }

    /**
     * Null after onDetach until setListener runs again; the cell listener checks for null before
     * using it.
     */
    OnTimeSignatureSelectedListener listener;
    /**
     * The current signature. The cell listener replaces it on each unlocked tap, and it is saved
     * across recreation under the same key as the argument.
     */
    TimeSignature timeSignature;
    /**
     * The highlighted cell; it stays null if no cell's text matches the signature.
     */
    private TextView selectedView;

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins, so a signature picked before recreation is kept instead of the one
        // passed to newInstance.
        if (savedInstanceState != null) {
            timeSignature = savedInstanceState.getParcelable("timesignature");
        } else {
            timeSignature = getArguments().getParcelable("timesignature");
        }
        this.setStyle(2, R.style.BottomDialogStyle);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("timesignature", this.timeSignature);
        super.onSaveInstanceState(outState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new TimeSignatureShowListener(this, dialog));
        return dialog;
    }

    void selectView(TextView textView) {
        // The previously highlighted cell goes back to its lock-state color before the new cell is
        // highlighted.
        if (selectedView != null) {
            selectedView.setTextColor(isUnlocked(selectedView) ?
                    ThemeColors.bottomSheetTextColor.get() :
                    ThemeColors.textDisabledColor);
        }
        this.selectedView = textView;
        this.selectedView.setTextColor(ThemeColors.floatingTextColorSelected.get());
    }

    public void setListener(OnTimeSignatureSelectedListener listener) {
        this.listener = listener;
    }

    public static TimeSignatureDialogFragment newInstance(TimeSignature timeSignature) {
        TimeSignatureDialogFragment fragment = new TimeSignatureDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("timesignature", timeSignature);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentTimeSignaturesBinding timeSignatureBinding
                = android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_time_signatures, container, false);

        View timeSignatureView = timeSignatureBinding.getRoot();

        TextView messageTextView = (TextView) timeSignatureView.findViewById(R.id.message_textview);
        // The message starts hidden; the cell listener shows it only after a locked cell is
        // tapped.
        messageTextView.setVisibility(View.INVISIBLE);
        String sourceString = getString(R.string.pro);
        int color = this.getResources().getColor(R.color.upgrade);
        Spannable spannable = new SpannableString(sourceString);
        // The span covers the whole string, so the entire message takes the upgrade color.
        spannable.setSpan(new ForegroundColorSpan(color), 0, sourceString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageTextView.setText(spannable, TextView.BufferType.SPANNABLE);


        TableLayout tableLayout = (TableLayout) timeSignatureView.findViewById(R.id.timeSignaturesTable);

        String selectedSignature = timeSignature.toString();
        // Every child of the table must be a TableRow and every child of a row a TextView, or the
        // casts throw.
        for (int i = 0; i < tableLayout.getChildCount(); i++) {
            TableRow tableRow = (TableRow) tableLayout.getChildAt(i);
            for (int j = 0; j < tableRow.getChildCount(); j++) {
                TextView textView = (TextView) tableRow.getChildAt(j);
                if (!isUnlocked(textView)) {
                    textView.setTextColor(ThemeColors.textDisabledColor);
                } else {
                    textView.setTextColor(ThemeColors.bottomSheetTextColor.get());
                }
                // Cell text is compared with TimeSignature.toString. For example, a cell reading
                // "7/8" is highlighted when the signature prints as "7/8".
                if (selectedSignature.equals(textView.getText().toString())) {
                    selectView(textView);
                }

                // Locked cells get a listener too, so tapping them can reveal the message. All
                // cells share the one message view.
                textView.setOnClickListener(new TimeSignatureCellClickListener(this, messageTextView));

            }
        }

        return timeSignatureView;
    }

    /**
     * A cell is unlocked when no billing manager exists, when the first purchase'BottomSheetDialogFragment b() equals 1,
     * or when its text appears in ThemeColors.timeSignatures. Only the first purchase is checked,
     * and purchases are read again on every call.
     */
    boolean isUnlocked(TextView textView) {
        // Needs an attached fragment, because getActivity is used to reach the application.
        BillingManager billingManager = ((MyApplication) getActivity().getApplication()).getUpgradeManager();
        if (billingManager == null) {
            return true;
        }

        List<com.android.billingclient.api.Purchase> purchases = billingManager.getPurchases();
        boolean upgradedAppFree = purchases != null && purchases.size() > 0 && purchases.get(0).getPurchaseState() == 1;
        if (upgradedAppFree) {
            // app is upgraded, enable all
            return true;
        }

        String availableSignature = textView.getText().toString();
        // Each listed signature is compared by exact, case-sensitive text match.
        for (String signature : ThemeColors.timeSignatures) {
            if (availableSignature.equals(signature)) {
                return true;
            }
        }

        return false;
    }
}
