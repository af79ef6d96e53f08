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

import b.c.a.c.d_2;

import com.synotia.BeatUtils;
import com.synotia.binding.numberpicker.NumberPickerObservables;
import com.synotia.binding.TempoSettingsBinding;
import com.synotia.playback.v2.data.Song;
import com.synotia.tempo.R;
import com.synotia.views.PressAndHoldButton;

/**
 * Bottom sheet for editing the automator. Every value goes through the shared AutomatorModel, and
 * this class writes the model back only in onCancel.
 */
public class AutomatorDialogFragment extends BottomSheetDialogFragment {

    private AutomatorModel model;

    // UI Elements
    private NumberPicker minutesPicker, secondsPicker, barsPicker;
    private RadioGroup barsOrTimeRadioGroup;
    private TextView increaseBpmText;
    private View barsSetupContainer, automatorOffView, timeSetupContainer, increaseBpmContainer;
    private PressAndHoldButton plusBpmButton, minusBpmButton, coachPlusMutedBarsButton, coachMinusMutedBarsButton,
    coachPlusUnmutedBarsButton, coachMinusUnmutedBarsButton;
    private TextView coachMutedBarsText, coachUnmutedBarsText;
    private c.b.b.a_2 disposables;

    public static AutomatorDialogFragment newInstance() {
        return new AutomatorDialogFragment();
    }

    /**
     * Binds both ways. Model streams update the pickers and the radio group, and widget streams
     * push into the model inputs. All view fields must already be set by onCreateView.
     */
    private void bindStreams() {
        // BPM change stream
        disposables.b(model.bpmIncreaseValues().a(value -> {
            showIncreaseBpmText(value);
        }));
        //  Bars Stream
        disposables.b(model.barsValues().a(measures -> {
            // Skips redundant updates when the picker already shows the model's value.
            if (barsPicker.getValue() != measures) {
                barsPicker.setValue(measures);
            }
        }));
        //  Minutes Stream
        disposables.b(model.minutesValues().a(minutes -> {
            if (minutesPicker.getValue() != minutes) {
                minutesPicker.setValue(minutes);
            }
        }));
        //  Seconds Stream
        disposables.b(model.secondsValues().a(seconds -> {
            // Seconds may be 0 only while minutes is nonzero, so 0:00 can't be picked. Raising the
            // minimum to 1 also moves a current 0 up to 1.
            if (minutesPicker.getValue() == 0) {
                secondsPicker.setMinValue(1);
            } else {
                secondsPicker.setMinValue(0);
            }
            secondsPicker.setValue(seconds);
        }));
        //  Trigger Mode Stream
        disposables.b(model.modeValues().a(mode -> {
            switch (mode) {
                case BARS:
                    // Checking only on a change keeps a model echo from firing the group listener
                    // and sending the same mode back into modeInput.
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
                // In OFF the time container turns INVISIBLE rather than GONE, so it keeps its
                // layout space. The bars container is GONE.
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
        disposables.b(b.c.a.b.a_2.a(plusBpmButton).a(model.bpmIncreaseStep()));
        disposables.b(b.c.a.b.a_2.b(plusBpmButton).a(model.bpmIncreaseRepeat()));
        // -BPM Steps/Repeats
        disposables.b(b.c.a.b.a_2.a(minusBpmButton).a(model.bpmDecreaseStep()));
        disposables.b(b.c.a.b.a_2.b(minusBpmButton).a(model.bpmDecreaseRepeat()));
        // Mode Stream
        disposables.b(d_2.a(barsOrTimeRadioGroup).a(checkedId -> {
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
        disposables.b(NumberPickerObservables.observe(barsPicker).a(model.barsInput()));
        // Minutes Stream
        disposables.b(NumberPickerObservables.observe(minutesPicker).a(minutes -> {
            // Minutes moving to 0 while seconds read 0 would give 0:00. Seconds are forced to 1
            // and sent before minutes, so the model never holds both at zero.
            if (minutes == 0 && secondsPicker.getValue() == 0) {
                secondsPicker.setMinValue(1);
                model.secondsInput().accept(1);
            } else {
                // With minutes nonzero, seconds may go back down to 0.
                if (secondsPicker.getMinValue() != 0) {
                    secondsPicker.setMinValue(0);
                }
            }
            model.minutesInput().accept(minutes);
        }));
        // Seconds Stream
        disposables.b(NumberPickerObservables.observe(secondsPicker).a(seconds -> {
            // Same guard as the minutes stream, seen from the seconds side. A 0 at zero minutes is
            // sent as 1.
            if(minutesPicker.getValue() == 0 && seconds == 0) {
                secondsPicker.setMinValue(1);
                model.secondsInput().accept(1);
            } else {
                model.secondsInput().accept(seconds);
            }
        }));
        // Muted Bars Stream
        disposables.b(model.mutedBarsValues()
                .a(measures -> {
                    showMutedBarsText(measures);
                })
        );
        // Unmuted Bars Stream
        disposables.b(model.unmutedBarsValues()
                .a(measures -> {
                    showUnmutedBarsText(measures);
                })
        );
        // +Muted Bars Step / Repeat
        disposables.b(b.c.a.b.a_2.a(coachPlusMutedBarsButton).a(model.mutedBarsIncreaseStep()));
        disposables.b(b.c.a.b.a_2.b(coachPlusMutedBarsButton).a(model.mutedBarsIncreaseRepeat()));
        //-Muted Bars Steps / Repeats
        disposables.b(b.c.a.b.a_2.a(coachMinusMutedBarsButton).a(model.mutedBarsDecreaseStep()));
        disposables.b(b.c.a.b.a_2.b(coachMinusMutedBarsButton).a(model.mutedBarsDecreaseRepeat()));
        // +Unmuted Bars Steps / Repeat
        disposables.b(b.c.a.b.a_2.a(coachPlusUnmutedBarsButton).a(model.unmutedBarsIncreaseStep()));
        disposables.b(b.c.a.b.a_2.b(coachPlusUnmutedBarsButton).a(model.unmutedBarsIncreaseRepeat()));
        // -Unmuted Bars Step / Repeat
        disposables.b(b.c.a.b.a_2.a(coachMinusUnmutedBarsButton).a(model.unmutedBarsDecreaseStep()));
        disposables.b(b.c.a.b.a_2.b(coachMinusUnmutedBarsButton).a(model.unmutedBarsDecreaseRepeat()));
    }

    private void showUnmutedBarsText(int measures) {
        // The format string takes the count as its single argument.
        coachUnmutedBarsText.setText(getString(R.string.after_every_m_unmuted_bars, measures));
    }

    @Override
    public void J() {
        super.J();
    }

    @Override
    public void K() {
        // Pairs with L, which adds a new set of subscriptions to the same disposables on every
        // call.
        disposables.a();
        super.K();
    }

    @Override
    public void L() {
        super.L();
        // Runs after the superclass call. Each call binds a full new set of streams.
        bindStreams();
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        // A new disposables is made for each creation. start() rewinds the playback controller
        // every time the sheet is created.
        setStyle(STYLE_NO_FRAME, BeatUtils.getBottomSheetTheme());
        disposables = new c.b.b.a_2();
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

        // Sizing waits until the dialog is shown, because the sheet view may not exist before
        // then. If it is absent, nothing is resized. When i() is null, -1 is passed instead of a
        // screen height.
        dialog.setOnShowListener(dialogInterface -> {
            View design_bottom_sheet = dialog.findViewById(R.id.design_bottom_sheet);
            if (design_bottom_sheet != null) {
                BottomSheetBehavior.from(design_bottom_sheet)
                        .b(i() == null ? -1 : BeatUtils.getScreenHeight(i()));
            }
        });
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface){
        // Cancelling the sheet is the point where the edited values are handed to the playback
        // controller.
        model.saveState();
        super.onCancel(dialogInterface);
    }

    private void bindViews(View rootView) {
        // Number pickers
        barsPicker = rootView.findViewById(R.id.by_bars_picker);
        minutesPicker = rootView.findViewById(R.id.by_time_set_mins_picker);
        secondsPicker = rootView.findViewById(R.id.by_time_set_secs_picker);
        // Bars range 1..999; minutes and seconds 0..59, so the longest time is 59:59. With no
        // wrap, scrolling stops at the ends instead of jumping.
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
        TempoSettingsBinding binding = DataBindingUtil.inflate(inflater,R.layout.fragment_automator,container,false);
        View rootView = binding.h();

        bindViews(rootView);
        // The coach views must be bound before bindStreams subscribes to the muted and unmuted
        // counts.
        bindCoachViews(rootView);

        return rootView;
    }

    private void showIncreaseBpmText(int bpm) {
        // A positive value uses the increase text. Zero or negative uses the decrease text with
        // the absolute value, so -5 reads as decrease by 5.
        String words = getString(bpm > 0 ? R.string.increase_bpm_by : R.string.decrease_bpm_by, Math.abs(bpm));
        increaseBpmText.setText(words);
    }

    @Override
    public void e(Bundle outState) {
        super.e(outState);
    }

    private void bindCoachViews(View rootView) {
        coachMutedBarsText = rootView.findViewById(R.id.coach_muted_bars_textview);
        coachPlusMutedBarsButton = rootView.findViewById(R.id.coach_plus_muted_bars_button);
        coachMinusMutedBarsButton = rootView.findViewById(R.id.coach_minus_muted_bars_button);
        coachUnmutedBarsText = rootView.findViewById(R.id.coach_unmuted_bars_textview);
        coachPlusUnmutedBarsButton = rootView.findViewById(R.id.coach_plus_unmuted_bars_button);
        coachMinusUnmutedBarsButton = rootView.findViewById(R.id.coach_minus_unmuted_bars_button);
    }
}
