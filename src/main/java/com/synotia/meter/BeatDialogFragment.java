/*
 * Bottom-sheet dialog that shows the beat-pattern cells for one beat unit and lets the user pick
 * one. newInstance packs the beat unit and the selected index into arguments, and onCreate reads
 * them back, preferring saved state. onCreateView picks a layout from the beat unit, then tags and
 * tints each cell and gives all cells one shared BeatClickListener. The listener is set from
 * outside and cleared on detach, so it has to be set again after recreation.
 */
package com.synotia.meter;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synotia.ThemeColors;
import com.synotia.tempo.R;

import java.io.Serializable;

public class BeatDialogFragment extends BottomSheetDialogFragment {

    interface OnBeatSelectedListener extends Serializable {

        void onBeatSelected(int beatCode);

    }

    /**
     * Receives each newly chosen index. It is null after onDetach until setListener is called
     * again, and BeatClickListener checks for null before calling it.
     */
    OnBeatSelectedListener listener;
    /**
     * Cells of the current layout, in tag order; null before onCreateView runs.
     */
    ImageView[] beatViews;
    /**
     * Selected cell index. onCreateView reads it for the initial highlight, and BeatClickListener
     * overwrites it on each new tap.
     */
    int beatIndex;
    /**
     * Beat unit that chooses the layout in onCreateView.
     */
    private int beatValue;
    /**
     * One instance serves every cell and tells the cells apart by their tags.
     */
    private View.OnClickListener clickListener = new BeatClickListener(this);

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the same keys as the arguments, so onCreate reads either source the same
        // way. Saving the current index keeps a selection made before recreation.
        outState.putInt("beat_value", this.beatValue);
        outState.putInt("beat_pattern_index", this.beatIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Once the dialog is on screen, the show listener sets the sheet's peek height.
        dialog.setOnShowListener(new BottomSheetShowListener(this, dialog));
        return dialog;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins over the arguments, which still hold the values passed to newInstance
        // rather than any later taps.
        if (savedInstanceState != null) {
            beatValue = savedInstanceState.getInt("beat_value");
            beatIndex = savedInstanceState.getInt("beat_pattern_index");
        } else {
            // Without saved state, the arguments from newInstance are required.
            beatValue = getArguments().getInt("beat_value");
            beatIndex = getArguments().getInt("beat_pattern_index");
        }

        this.setStyle(2, R.style.BottomDialogStyle);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void setListener(OnBeatSelectedListener listener) {
        this.listener = listener;
    }

    public static BeatDialogFragment newInstance(int beatValue, int beatCode) {
        BeatDialogFragment fragment = new BeatDialogFragment();
        Bundle args = new Bundle();
        args.putInt("beat_value", beatValue);
        args.putInt("beat_pattern_index", beatCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View beatValueView;
        int[] viewIds;

        // Beat unit 4 uses a six-cell layout and 8 uses a three-cell layout. Every other value,
        // including 2, gets the six-cell layout named for 2. The order of the ids array sets each
        // cell's index.
        switch (beatValue) {
            case 4:
                beatValueView = android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_beat_values_4, container, false).getRoot();
                viewIds = new int[]{R.id.beatpattern_4_0, R.id.beatpattern_4_1, R.id.beatpattern_4_2, R.id.beatpattern_4_3, R.id.beatpattern_4_4, R.id.beatpattern_4_5};
                break;
            case 8:
                beatValueView = android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_beat_values_8, container, false).getRoot();
                viewIds = new int[]{R.id.beatpattern_3_0, R.id.beatpattern_3_1, R.id.beatpattern_3_2};
                break;
            default:
                beatValueView = android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_beat_values_2, container, false).getRoot();
                viewIds = new int[]{R.id.beatpattern_2_0, R.id.beatpattern_2_1, R.id.beatpattern_2_2, R.id.beatpattern_2_3, R.id.beatpattern_2_4, R.id.beatpattern_2_5};
                break;
        }

        // Each cell'BottomSheetDialogFragment position is stored as its tag so BeatClickListener can map a click back to
        // an index.
        this.beatViews = new ImageView[viewIds.length];
        for (int i = 0; i < viewIds.length; i++) {
            beatViews[i] = (ImageView) beatValueView.findViewById(viewIds[i]);
            beatViews[i].setOnClickListener(clickListener);
            beatViews[i].setTag(R.string.beat_code_tag, i);

            // An index beyond the cell count leaves every cell in the plain color. For example,
            // index 4 with beat unit 8, which has only three cells, highlights nothing.
            if (i == beatIndex) {
                this.beatViews[i].setColorFilter(ThemeColors.textColorSelected.get(), PorterDuff.Mode.MULTIPLY);
            } else {
                this.beatViews[i].setColorFilter(ThemeColors.bottomSheetTextColor.get(), PorterDuff.Mode.MULTIPLY);
            }

        }

        return beatValueView;
    }
}
