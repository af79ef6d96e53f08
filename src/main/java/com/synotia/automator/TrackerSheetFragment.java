/*
 * Shows a bottom sheet for editing the tracker settings and keeps its views bound both ways to the
 * shared TrackerViewModel. Those settings are the mode (bars, time or off), the limit, stop, reset
 * and start-from switches, the bar limit and a minutes-and-seconds time limit. onCreate gets the
 * view model and calls startTracking, and onCreateView finds the views and sets the picker ranges.
 * Bindings are made in onResume and cleared in onPause. Cancelling the sheet sends the edited
 * values to the controller through submitSettings.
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
import android.widget.Switch;
import android.widget.TextView;

import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.jakewharton.rxbinding2.widget.RxRadioGroup;

import io.reactivex.disposables.CompositeDisposable;

import com.synotia.BeatUtils;
import com.synotia.binding.numberpicker.NumberPickerObservables;
import com.synotia.binding.BarsTimeSettingsBinding;
import com.synotia.playback.v2.data.Song;
import com.synotia.tempo.R;

public class TrackerSheetFragment extends BottomSheetDialogFragment {
	private View limitToLayout;
	private NumberPicker limitBarsPicker;

	private NumberPicker minutesPicker;
	private NumberPicker secondsPicker;

	private Switch limitSwitch;
	private Switch stopSwitch;
	private Switch resetSwitch;
	private Switch startFromSwitch;
	private RadioGroup modeRadioGroup;
	private View timeSetupLayout;
	private View barsTimeSetupLayout;
	private TextView offTextView;
	private TrackerViewModel tracker;
	/**
	 * Holds every subscription made by bindViewModel, so one clear drops them all.
	 */
	private CompositeDisposable disposables;

	public TrackerSheetFragment() {
	}

	public static TrackerSheetFragment newInstance() {
		return new TrackerSheetFragment();
	}

	/**
	 * Bind all views to ViewModel
	 */
	private void bindViewModel(){
		// View-model streams are subscribed before the view listeners, so the views already show
		// the stored values when RxBinding's checkedChanges emits its current state on subscribe.
		// The view model compares each relayed value with its current one before passing it on.
		disposables.add(tracker.observeLimitEnabled().subscribe((enabled) -> {
			limitSwitch.setChecked(enabled);
		}));
		disposables.add(tracker.observeStopEnabled().subscribe((enabled) -> {
			stopSwitch.setChecked(enabled);
		}));
		disposables.add(tracker.observeResetEnabled().subscribe((enabled) -> {
			resetSwitch.setChecked(enabled);
		}));
		disposables.add(tracker.observeStartFromEnabled().subscribe((enabled) -> {
			startFromSwitch.setChecked(enabled);
		}));
		// Bind views to ViewModel
		disposables.add(tracker.observeBars().subscribe((bars) -> {
			limitBarsPicker.setValue(bars);
		}));
		disposables.add(tracker.observeMinutes().subscribe((minutes) -> {
			minutesPicker.setValue(minutes);
		}));
		disposables.add(tracker.observeSeconds().subscribe((seconds) -> {
			secondsPicker.setValue(seconds);
		}));
		// OFF only hides the settings block and shows the off text. The limit text, limit-to
		// layout and start-from switch keep whatever BARS or TIME last set. TIME uses INVISIBLE
		// for start-from, so the switch keeps its space in the layout.
		disposables.add(tracker.observeMode().subscribe((mode) -> {
			switch (mode) {
				case BARS:
					modeRadioGroup.check(R.id.by_bars_radiobutton);
					barsTimeSetupLayout.setVisibility(View.VISIBLE);
					offTextView.setVisibility(View.GONE);
					limitSwitch.setText(R.string.limit_number_of_bars);
					limitToLayout.setVisibility(View.VISIBLE);
					timeSetupLayout.setVisibility(View.GONE);
					startFromSwitch.setVisibility(View.VISIBLE);
					break;
				case TIME:
					modeRadioGroup.check(R.id.by_time_radiobutton);
					barsTimeSetupLayout.setVisibility(View.VISIBLE);
					offTextView.setVisibility(View.GONE);
					limitSwitch.setText(R.string.countdown);
					limitToLayout.setVisibility(View.GONE);
					timeSetupLayout.setVisibility(View.VISIBLE);
					startFromSwitch.setVisibility(View.INVISIBLE);
					break;
				case OFF:
					modeRadioGroup.check(R.id.off_radiobutton);
					barsTimeSetupLayout.setVisibility(View.INVISIBLE);
					offTextView.setVisibility(View.VISIBLE);
					break;
			}
		}));
		disposables.add(RxCompoundButton.checkedChanges(limitSwitch).subscribe(tracker.limitRelay()));
		disposables.add(RxCompoundButton.checkedChanges(stopSwitch).subscribe(tracker.stopRelay()));
		disposables.add(RxCompoundButton.checkedChanges(resetSwitch).subscribe(tracker.resetRelay()));
		disposables.add(RxCompoundButton.checkedChanges(startFromSwitch).subscribe(tracker.startFromRelay()));

		// Any id other than the two radio buttons maps to OFF, including -1 when the group has
		// nothing checked.
		disposables.add(RxRadioGroup.checkedChanges(modeRadioGroup).subscribe((id) -> {
			int checkedId = id;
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
			tracker.modeRelay().accept(mode);
		}));

		// wire Bars picker
		disposables.add(NumberPickerObservables.observe(limitBarsPicker).subscribe((value) -> {
			// In the view model, a new bar limit below the bars already played, with the limit on,
			// also lowers bars played to that limit.
			tracker.barsRelay().accept(value);
		}));
		// wire minutes picker
		disposables.add(NumberPickerObservables.observe(minutesPicker).subscribe(tracker.minutesRelay()));
		// wire seconds picker
		disposables.add(NumberPickerObservables.observe(secondsPicker).subscribe(tracker.secondsRelay()));
	}

	@Override public void onPause() {
		// clear() disposes the subscriptions but leaves the container usable, so onResume can add
		// to it again; dispose() would make later additions dispose at once.
		disposables.clear();
		super.onPause();
	}

	@Override public void onResume() {
		super.onResume();
		// Bindings are rebuilt on each resume because onPause removed them.
		bindViewModel();
	}

	@Override public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setStyle(STYLE_NO_FRAME, BeatUtils.getBottomSheetTheme());
		disposables = new CompositeDisposable();
		// The view model is a process-wide singleton, created on first use from the application's
		// main UI. Settings therefore survive closing and reopening the sheet.
		tracker = TrackerViewModel.getInstance();
		// startTracking calls stop on the controller each time the sheet is created.
		tracker.startTracking();
	}

	@Override public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Create the dialog
		final Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Expand bottom sheet
		dialog.setOnShowListener((di) -> {
			final View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
			if (bottomSheet != null) {
				// A peek height equal to the screen height makes the sheet open fully expanded.
				// With no context, -1 is BottomSheetBehavior's automatic peek height.
				BottomSheetBehavior.from(bottomSheet).setPeekHeight(
						getContext() == null ? -1 : BeatUtils.getScreenHeight(getContext()));
			}
		});

		return dialog;
	}

	@Override public void onCancel(DialogInterface dialog) {
		// Settings are submitted only on cancel, such as a back press or a touch outside. They go
		// out before the dialog is torn down.
		tracker.submitSettings();
		super.onCancel(dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
				  Bundle savedInstanceState) {
		// Inflate the view using Data Binding
		BarsTimeSettingsBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_tracker, container, false);
		View root = binding.getRoot();
		// init view references
		limitSwitch = root.findViewById(R.id.limit_switch);
		limitToLayout = root.findViewById(R.id.limit_to_layout);
		stopSwitch = root.findViewById(R.id.stop_switch);
		resetSwitch = root.findViewById(R.id.reset_switch);
		startFromSwitch = root.findViewById(R.id.start_from_switch);
		timeSetupLayout = root.findViewById(R.id.time_setup_layout);
		barsTimeSetupLayout = root.findViewById(R.id.bars_time_setup_layout);
		limitBarsPicker = root.findViewById(R.id.limit_bars_picker);
		minutesPicker = root.findViewById(R.id.time_mins_picker);
		secondsPicker = root.findViewById(R.id.time_secs_picker);
		modeRadioGroup = root.findViewById(R.id.bars_or_time_radiogroup);
		offTextView = root.findViewById(R.id.tracker_off_textview);
		// set up Number pickers
		limitBarsPicker.setMinValue(1);
		// Ranges are set here, before onResume binds the pickers, so stored values outside them
		// are clamped by setValue. For example, a bar limit of 0 shows as 1. With wrapping off,
		// the largest time is 59:59, or 3599 seconds.
		limitBarsPicker.setMaxValue(999);
		limitBarsPicker.setWrapSelectorWheel(false);
		minutesPicker.setMinValue(0);
		minutesPicker.setMaxValue(59);
		minutesPicker.setWrapSelectorWheel(false);
		secondsPicker.setMinValue(0);
		secondsPicker.setMaxValue(59);
		secondsPicker.setWrapSelectorWheel(false);
		return root;
	}
}
