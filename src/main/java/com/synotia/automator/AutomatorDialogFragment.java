/*
 * Shows a bottom sheet for setting up the automator: a trigger mode picked with radio buttons, a
 * bar count or a minutes-and-seconds duration on number pickers, and a BPM step and two coach bar
 * counts changed with press-and-hold buttons. Views are looked up in onCreateView. Streams between
 * the views and the shared AutomatorModel are subscribed in onResume and cleared in onPause, so
 * the views must exist before any binding happens. Model relays drive the widgets, and widget
 * events flow back as model inputs. The model keeps the values after the sheet closes and pushes
 * them to the main view when the sheet is cancelled.
 */
package com.synotia.automator;

import android.app.Dialog;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jakewharton.rxbinding2.widget.RxRadioGroup;

import com.synotia.BeatUtils;
import com.synotia.binding.numberpicker.NumberPickerObservables;
import com.synotia.binding.TempoSettingsBinding;
import com.synotia.playback.v2.data.Song;
import com.synotia.tempo.R;
import com.synotia.views.PressAndHoldButton;

public class AutomatorDialogFragment extends BottomSheetDialogFragment {

    /**
     * Shared singleton fetched in onCreate; it is held statically by AutomatorModel, so its values
     * persist between showings of the sheet.
     */
    private AutomatorModel model;

    // UI Elements
    private NumberPicker minutesPicker, secondsPicker, barsPicker;
    private RadioGroup barsOrTimeRadioGroup;
    private TextView increaseBpmText;
    private View barsSetupContainer, automatorOffView, timeSetupContainer, increaseBpmContainer;
    private PressAndHoldButton plusBpmButton, minusBpmButton, coachPlusMutedBarsButton, coachMinusMutedBarsButton,
    coachPlusUnmutedBarsButton, coachMinusUnmutedBarsButton;
    private TextView coachMutedBarsText, coachUnmutedBarsText;
    /**
     * Holds every subscription made in bindStreams; onPause clears it rather than disposing it, so
     * the same container is reused on the next onResume.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;

    public static AutomatorDialogFragment newInstance() {
        return new AutomatorDialogFragment();
    }

    /**
     * Model values are subscribed to the widgets first, then widget events to the model. Each
     * BehaviorRelay replays its latest value on subscribe, so the widgets already show the model's
     * state when the widget streams start. The radio group's checkedChanges emits its current id
     * at once, and that id then matches the model's mode and is dropped by the model's duplicate
     * filter.
     */
    private void bindStreams() {
        // BPM change stream
        disposables.add(model.bpmIncreaseValues().subscribe(value -> {
            showIncreaseBpmText(value);
        }));
        //  Bars Stream
        disposables.add(model.barsValues().subscribe(measures -> {
            // Skipping an unchanged value avoids a needless setValue on the picker.
            if (barsPicker.getValue() != measures) {
                barsPicker.setValue(measures);
            }
        }));
        //  Minutes Stream
        disposables.add(model.minutesValues().subscribe(minutes -> {
            if (minutesPicker.getValue() != minutes) {
                minutesPicker.setValue(minutes);
            }
        }));
        //  Seconds Stream
        disposables.add(model.secondsValues().subscribe(seconds -> {
            // With 0 minutes the seconds picker may not go down to 0, so a 0:00 duration can't be
            // chosen; with 1 minute or more, 0 seconds is allowed again.
            if (minutesPicker.getValue() == 0) {
                secondsPicker.setMinValue(1);
            } else {
                secondsPicker.setMinValue(0);
            }
            secondsPicker.setValue(seconds);
        }));
        //  Trigger Mode Stream
        disposables.add(model.modeValues().subscribe(mode -> {
            // Each mode checks its radio button only when it isn't already checked, then shows the
            // matching setup panel. OFF shows the off text and hides the BPM step with INVISIBLE,
            // which keeps its space in the layout.
            switch (mode) {
                case BARS:
                    if (barsOrTimeRadioGroup.getCheckedRadioButtonId() != R.id.by_bars_radiobutton) {
                        barsOrTimeRadioGroup.check(R.id.by_bars_radiobutton);
                    }
                    barsSetupContainer.setVisibility(View.VISIBLE);
                    timeSetupContainer.setVisibility(View.GONE);
                    automatorOffView.setVisibility(View.INVISIBLE);
                    increaseBpmContainer.setVisibility(View.VISIBLE);
                    break;
                case TIME:
                    if (barsOrTimeRadioGroup.getCheckedRadioButtonId() != R.id.by_time_radiobutton) {
                        barsOrTimeRadioGroup.check(R.id.by_time_radiobutton);
                    }
                    barsSetupContainer.setVisibility(View.GONE);
                    timeSetupContainer.setVisibility(View.VISIBLE);
                    automatorOffView.setVisibility(View.INVISIBLE);
                    increaseBpmContainer.setVisibility(View.VISIBLE);
                    break;
                case OFF:
                    if (barsOrTimeRadioGroup.getCheckedRadioButtonId() != R.id.off_radiobutton) {
                        barsOrTimeRadioGroup.check(R.id.off_radiobutton);
                    }
                    barsSetupContainer.setVisibility(View.GONE);
                    timeSetupContainer.setVisibility(View.INVISIBLE);
                    automatorOffView.setVisibility(View.VISIBLE);
                    increaseBpmContainer.setVisibility(View.INVISIBLE);
                    break;
            }
        }));
        //  +BPM Steps/Repeats
        disposables.add(com.jakewharton.rxbinding2.view.RxView.clicks(plusBpmButton).subscribe(model.bpmIncreaseStep()));
        disposables.add(com.jakewharton.rxbinding2.view.RxView.longClicks(plusBpmButton).subscribe(model.bpmIncreaseRepeat()));
        // -BPM Steps/Repeats
        disposables.add(com.jakewharton.rxbinding2.view.RxView.clicks(minusBpmButton).subscribe(model.bpmDecreaseStep()));
        disposables.add(com.jakewharton.rxbinding2.view.RxView.longClicks(minusBpmButton).subscribe(model.bpmDecreaseRepeat()));
        // Mode Stream
        disposables.add(RxRadioGroup.checkedChanges(barsOrTimeRadioGroup).subscribe(checkedId -> {
            // Any id other than the two mode buttons, including the off button, maps to OFF.
            Song.TriggerMode mode;
            switch (checkedId) {
                case R.id.by_bars_radiobutton:
                    mode = Song.TriggerMode.BARS;
                    break;
                case R.id.by_time_radiobutton:
                    mode = Song.TriggerMode.TIME;
                    break;
                default:
                    mode = Song.TriggerMode.OFF;
            }
            model.modeInput().accept(mode);
        }));
        // Bars Stream
        disposables.add(NumberPickerObservables.observe(barsPicker).subscribe(model.barsInput()));
        // Minutes Stream
        disposables.add(NumberPickerObservables.observe(minutesPicker).subscribe(minutes -> {
            // Moving minutes to 0 while seconds show 0 would give 0:00, so seconds are raised to 1
            // and sent before the minutes. The model then holds 0 min 1 s rather than passing
            // through 0:00.
            if (minutes == 0 && secondsPicker.getValue() == 0) {
                secondsPicker.setMinValue(1);
                model.secondsInput().accept(1);
            } else {
                if (secondsPicker.getMinValue() != 0) {
                    secondsPicker.setMinValue(0);
                }
            }
            model.minutesInput().accept(minutes);
        }));
        // Seconds Stream
        disposables.add(NumberPickerObservables.observe(secondsPicker).subscribe(seconds -> {
            // Same guard from the seconds side: with minutes at 0, a seconds value of 0 is
            // replaced by 1. For example, scrolling 0:01 down to 0:00 sends 1 to the model.
            if(minutesPicker.getValue() == 0 && seconds == 0) {
                secondsPicker.setMinValue(1);
                model.secondsInput().accept(1);
            } else {
                model.secondsInput().accept(seconds);
            }
        }));
        // Muted Bars Stream
        disposables.add(model.mutedBarsValues()
                .subscribe(measures -> {
                    showMutedBarsText(measures);
                })
        );
        // Unmuted Bars Stream
        disposables.add(model.unmutedBarsValues()
                .subscribe(measures -> {
                    showUnmutedBarsText(measures);
                })
        );
        // +Muted Bars Step / Repeat
        disposables.add(com.jakewharton.rxbinding2.view.RxView.clicks(coachPlusMutedBarsButton).subscribe(model.mutedBarsIncreaseStep()));
        disposables.add(com.jakewharton.rxbinding2.view.RxView.longClicks(coachPlusMutedBarsButton).subscribe(model.mutedBarsIncreaseRepeat()));
        //-Muted Bars Steps / Repeats
        disposables.add(com.jakewharton.rxbinding2.view.RxView.clicks(coachMinusMutedBarsButton).subscribe(model.mutedBarsDecreaseStep()));
        disposables.add(com.jakewharton.rxbinding2.view.RxView.longClicks(coachMinusMutedBarsButton).subscribe(model.mutedBarsDecreaseRepeat()));
        // +Unmuted Bars Steps / Repeat
        disposables.add(com.jakewharton.rxbinding2.view.RxView.clicks(coachPlusUnmutedBarsButton).subscribe(model.unmutedBarsIncreaseStep()));
        disposables.add(com.jakewharton.rxbinding2.view.RxView.longClicks(coachPlusUnmutedBarsButton).subscribe(model.unmutedBarsIncreaseRepeat()));
        // -Unmuted Bars Step / Repeat
        disposables.add(com.jakewharton.rxbinding2.view.RxView.clicks(coachMinusUnmutedBarsButton).subscribe(model.unmutedBarsDecreaseStep()));
        disposables.add(com.jakewharton.rxbinding2.view.RxView.longClicks(coachMinusUnmutedBarsButton).subscribe(model.unmutedBarsDecreaseRepeat()));
    }

    /**
     * Fills the unmuted-bars sentence with the count from the model's clamped stream.
     */
    private void showUnmutedBarsText(int measures) {
        coachUnmutedBarsText.setText(getString(R.string.after_every_m_unmuted_bars, measures));
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        // Clearing before the superclass call stops widget updates and model inputs while the
        // sheet is paused; onResume subscribes everything again.
        disposables.clear();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binding here re-attaches every stream each time the fragment returns to the foreground,
        // matching the clear in onPause.
        bindStreams();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, BeatUtils.getBottomSheetTheme());
        disposables = new io.reactivex.disposables.CompositeDisposable();
        // The model is fetched here, before any stream is bound in onResume; start() then calls
        // rewind on the main view each time this fragment is created.
        model = AutomatorModel.getInstance();
        model.start();
    }

    /**
     * Sizes the bottom sheet to the screen height once the dialog is shown.
     *
     * @param savedInstanceState The last saved instance state of the Fragment,
     * or null if this is a freshly created Fragment.
     * @return The Dialog to be displayed.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // The bottom sheet view is looked up only once the dialog is shown, so the sizing waits
        // for the show listener. The peek height is set to the screen height, so the collapsed
        // sheet can take the whole screen; -1 is passed when the fragment has no context.
        dialog.setOnShowListener(dialogInterface -> {
            View design_bottom_sheet = dialog.findViewById(R.id.design_bottom_sheet);
            if (design_bottom_sheet != null) {
                BottomSheetBehavior.from(design_bottom_sheet)
                        .setPeekHeight(getContext() == null ? -1 : BeatUtils.getScreenHeight(getContext()));
            }
        });
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface){
        // Cancelling the sheet pushes the model's current values to the main view through
        // saveState, before the superclass handles the cancel.
        model.saveState();
        super.onCancel(dialogInterface);
    }

    private void bindViews(View rootView) {
        // Number pickers
        barsPicker = rootView.findViewById(R.id.by_bars_picker);
        minutesPicker = rootView.findViewById(R.id.by_time_set_mins_picker);
        secondsPicker = rootView.findViewById(R.id.by_time_set_secs_picker);
        // Bars run 1..999, and minutes and seconds run 0..59. Wrapping is off, so scrolling past
        // an end stops there instead of jumping, for example from 59 back to 0.
        barsPicker.setMinValue(1);
        barsPicker.setMaxValue(999);
        barsPicker.setWrapSelectorWheel(false);
        minutesPicker.setMinValue(0);
        minutesPicker.setMaxValue(59);
        minutesPicker.setWrapSelectorWheel(false);
        secondsPicker.setMinValue(0);
        secondsPicker.setMaxValue(59);
        secondsPicker.setWrapSelectorWheel(false);
        barsSetupContainer = rootView.findViewById(R.id.by_bars_setup_container);
        timeSetupContainer = rootView.findViewById(R.id.by_time_setup_container);
        automatorOffView = rootView.findViewById(R.id.automator_off_textview);
        increaseBpmContainer = rootView.findViewById(R.id.increase_bpm_by_container);
        barsOrTimeRadioGroup = rootView.findViewById(R.id.bars_or_time_radiogroup);
        // BPM change
        increaseBpmText = rootView.findViewById(R.id.increase_bpm_by_text);
        plusBpmButton = rootView.findViewById(R.id.plus_bpm_button);
        minusBpmButton = rootView.findViewById(R.id.minus_bpm_button);
    }

    private void showMutedBarsText(int muted) {
        coachMutedBarsText.setText(getString(R.string.mute_n_bars, muted));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both view groups must be bound here, before onResume runs bindStreams, because the
        // streams read these fields.
        TempoSettingsBinding binding = DataBindingUtil.inflate(inflater,R.layout.fragment_automator,container,false);
        View rootView = binding.getRoot();

        bindViews(rootView);
        bindCoachViews(rootView);

        return rootView;
    }

    private void showIncreaseBpmText(int bpm) {
        // Positive values use the increase text and every other value the decrease text with the
        // magnitude, so -5 reads as a decrease by 5 and 0 as a decrease by 0.
        String words = getString(bpm > 0 ? R.string.increase_bpm_by : R.string.decrease_bpm_by, Math.abs(bpm));
        increaseBpmText.setText(words);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void bindCoachViews(View rootView) {
        // Looks up the coach muted and unmuted bar controls that bindStreams connects to the
        // model.
        coachMutedBarsText = rootView.findViewById(R.id.coach_muted_bars_textview);
        coachPlusMutedBarsButton = rootView.findViewById(R.id.coach_plus_muted_bars_button);
        coachMinusMutedBarsButton = rootView.findViewById(R.id.coach_minus_muted_bars_button);
        coachUnmutedBarsText = rootView.findViewById(R.id.coach_unmuted_bars_textview);
        coachPlusUnmutedBarsButton = rootView.findViewById(R.id.coach_plus_unmuted_bars_button);
        coachMinusUnmutedBarsButton = rootView.findViewById(R.id.coach_minus_unmuted_bars_button);
    }
}
