/*
 * Bottom sheet dialog that lets the user pick a tempo from two linked lists: musical periods and
 * exact BPM values. A choice in one list updates and smooth-scrolls the other through the
 * adapters' callbacks, stores the new tempo, and reports the period index and BPM to an
 * OnTempoChangedListener set by the host. The tempo comes from newInstance's arguments and is kept
 * across recreation in the saved state. The listener is not kept and is cleared on detach.
 */
package com.synotia.tempo.tempomarking;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.design.widget.BottomSheetDialogFragment;
import com.synotia.tempo.R;

public class TempoMarkingDialogFragment extends BottomSheetDialogFragment implements PeriodMarkingAdapter.OnPeriodSelectedListener, NumberMarkingAdapter.OnTempoSelectedListener {
    private int tempo;
    private OnTempoChangedListener listener;
    private RecyclerView numbersRecycler;
    private NumberMarkingAdapter numberAdapter;
    private PeriodMarkingAdapter periodAdapter;
    private RecyclerView periodsRecycler;

    /**
     * Sets the "tempo" argument that onCreate reads when there is no saved state.
     */
    public static TempoMarkingDialogFragment newInstance(int tempo) {
        TempoMarkingDialogFragment dialogFragment = new TempoMarkingDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("tempo", tempo);
        dialogFragment.setArguments(bundle);

        return dialogFragment;
    }

    @Override
    public void onDetach() {
        // With the listener cleared, selections report nothing until setListener is called again.
        listener = null;
        super.onDetach();
    }

    public void setListener(OnTempoChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over the arguments, so a tempo picked before recreation
        // survives it.
        if (savedInstanceState != null) {
            tempo = savedInstanceState.getInt("tempo");
        } else {
            tempo = getArguments().getInt("tempo");
        }

        setStyle(STYLE_NO_FRAME, R.style.BottomDialogStyle);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Hooks DialogShowListener so that skip-collapsed is set once the sheet shows.
        dialog.setOnShowListener(new DialogShowListener(this));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = DataBindingUtil.inflate(inflater, R.layout.fragment_tempo_markings, container, false).getRoot();

        // Offset from the top for the selected row when the lists first appear: half the dialog
        // height less twice the padding. Example: a height of 400 and padding of 16 give 200 - 32
        // = 168 pixels.
        int height = (int)(getActivity().getResources().getDimension(R.dimen.dialog_height) / 2.0f -  getActivity().getResources().getDimension(R.dimen.dialog_padding) * 2.0f);

        this.periodsRecycler = (RecyclerView) view.findViewById(R.id.periods_recyclerview);
        LinearLayoutManager rythmManager = new CenterLayoutManager(getActivity());
        this.periodsRecycler.setLayoutManager(rythmManager);
        this.periodAdapter = new PeriodMarkingAdapter(getActivity(), this, tempo);
        this.periodsRecycler.setAdapter(periodAdapter);

        this.periodsRecycler.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY));
        // Opens the periods list at the period whose range holds the tempo.
        rythmManager.scrollToPositionWithOffset(this.periodAdapter.getSelectedIndex(), height);

        this.numbersRecycler= (RecyclerView) view.findViewById(R.id.numbers_recyclerview);
        LinearLayoutManager numbersManager = new CenterLayoutManager(getActivity());
        this.numbersRecycler.setLayoutManager(numbersManager);
        this.numberAdapter = new NumberMarkingAdapter(getActivity(), this, tempo);
        this.numbersRecycler.setAdapter(numberAdapter);

        // Uses nearestIndex instead of the highlight, so a tempo missing from the list still
        // scrolls to the next value up.
        numbersManager.scrollToPositionWithOffset(numberAdapter.nearestIndex(tempo), height);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("tempo", tempo);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPeriodSelected(int min, int max) {
        // The period's minimum becomes the tempo; it is highlighted only if it is one of the
        // listed BPM values.
        int index = numberAdapter.selectTempo(min);
        numbersRecycler.smoothScrollToPosition(index);
        tempo = min;
        if(listener != null) {
            // Read back from the adapter, which PeriodClickListener updated before calling here.
            int periodIndex = periodAdapter.getSelectedIndex();
            listener.onTempoChanged(periodIndex, min);
        }
    }

    @Override
    public void onTempoSelected(int tempo) {
        // Moves the period highlight as well as returning the index used for the scroll and the
        // report.
        int index = periodAdapter.findPeriodIndex(tempo);
        periodsRecycler.smoothScrollToPosition(index);
        this.tempo = tempo;
        if(listener != null) {
            listener.onTempoChanged(index, tempo);
        }
    }

    public interface OnTempoChangedListener {
        void onTempoChanged(int index, int bpm);
    }
}
