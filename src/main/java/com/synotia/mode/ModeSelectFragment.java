/*
 * Shows the screen modes as tappable icons and highlights the current one. onCreate gets the
 * shared ModeController. onCreateDialog inflates the view and builds one ModeOption per mode into
 * an array indexed by enum ordinal. onResume subscribes to the controller's state so that each
 * emission moves the highlight, and onPause clears that subscription. Taps go through
 * ModeClickListener, which reads selectedOption and modeController from this fragment. The
 * highlight follows the next state emission, not the tap itself.
 */
package com.synotia.mode;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import io.reactivex.disposables.CompositeDisposable;

import com.synotia.BeatUtils;
import com.synotia.ThemeColors;
import com.synotia.tempo.R;

public class ModeSelectFragment extends DialogFragment {

    private ModeOption[] modeOptions;
    /**
     * Package-private so ModeClickListener can compare against it. It is null until the first
     * state emission after onResume.
     */
    ModeOption selectedOption;
    ModeController modeController;
    private CompositeDisposable disposables;
    /**
     * One listener, created with the fragment, is shared by every option.
     */
    private View.OnClickListener clickListener = new ModeClickListener(this);

    public ModeSelectFragment() {
    }

    public static ModeSelectFragment newInstance() {
        return new ModeSelectFragment();
    }

    private void subscribeToMode() {
        disposables.add(modeController.observeState()
                .subscribe(modeControllerState -> {
                    if (selectedOption != null) selectedOption.setSelected(false);
                    // This relies on onCreateDialog having filled modeOptions before onResume, and
                    // on every mode the stream can emit having an entry at its ordinal.
                    selectedOption = modeOptions[modeControllerState.mode.ordinal()];
                    selectedOption.setSelected(true);
                })
        );
    }

    @Override
    public void onPause() {
        // clear, unlike dispose, leaves the container usable, so the next onResume can add a fresh
        // subscription.
        disposables.clear();
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        subscribeToMode();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disposables = new CompositeDisposable();
        modeController = ModeController.getInstance();
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The view is inflated with no parent, because the AlertDialog becomes its container.
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_select_mode, null);

        // The array is sized to the enum and filled by ordinal, so each mode's slot is found
        // without searching.
        modeOptions = new ModeOption[ThemeColors.ScreenMode.values().length];
        modeOptions[ThemeColors.ScreenMode.BASIC.ordinal()] = new ModeOption(
                ThemeColors.ScreenMode.BASIC,
                view.findViewById(R.id.mode_basic_tv),
                view.findViewById(R.id.mode_basic_iv),
                clickListener);
        modeOptions[ThemeColors.ScreenMode.GIG.ordinal()] = new ModeOption(
                ThemeColors.ScreenMode.GIG,
                view.findViewById(R.id.mode_gig_tv),
                view.findViewById(R.id.mode_gig_iv),
                clickListener);
        modeOptions[ThemeColors.ScreenMode.PRESET.ordinal()] = new ModeOption(
                ThemeColors.ScreenMode.PRESET,
                view.findViewById(R.id.mode_preset_tv),
                view.findViewById(R.id.mode_preset_iv),
                clickListener);
        modeOptions[ThemeColors.ScreenMode.SETLIST.ordinal()] = new ModeOption(
                ThemeColors.ScreenMode.SETLIST,
                view.findViewById(R.id.mode_setlist_tv),
                view.findViewById(R.id.mode_setlist_iv),
                clickListener);

        modeOptions[ThemeColors.ScreenMode.PRACTICE.ordinal()] = new ModeOption(
                ThemeColors.ScreenMode.PRACTICE,
                view.findViewById(R.id.mode_practice_tv),
                view.findViewById(R.id.mode_practice_iv),
                clickListener);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),  BeatUtils.getAlertDialogTheme());
        builder.setView(view);
        return builder.create();
    }
}
