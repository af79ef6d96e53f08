package com.synotia.automator;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import com.synotia.MyApplication;
import com.synotia.binding.numberpicker.SongConfig;
import com.synotia.automator.binding.TrackerState;
import com.synotia.main_ui.MainView;
import com.synotia.playback.v2.PlaybackEvents;
import com.synotia.playback.v2.data.Song;
import com.synotia.playback.v2.data.SongInfo;

/**
 * Tracker main business logic
 */
public class TrackerViewModel {
	/**
	 * Created on the first getInstance call. The MainView captured then is kept for every later
	 * caller.
	 */
	private static TrackerViewModel instance;
	private final MainView controller;
	/**
	 * Local disposables
	 *
	 */
	private CompositeDisposable disposables;
	/**
	 * Current bar position
	 */
	private BehaviorRelay<Integer> barsPlayed = BehaviorRelay.createDefault(0);
	/**
	 * Current time position in seconds
	 */
	private BehaviorRelay<Integer> timePlayed = BehaviorRelay.createDefault(0);
	/**
	 * When true, indicates that playback should restart from first bar or beginning
	 * depending on mode
	 */
	private BehaviorRelay<Boolean> restartPending = BehaviorRelay.createDefault(false);
	/**
	 * Subject bound to limit switch
	 */
	private BehaviorRelay<Boolean> limitEnabled = BehaviorRelay.create();
	/**
	 * Subject bound to stop switch
	 */
	private BehaviorRelay<Boolean> stopEnabled = BehaviorRelay.create();
	/**
	 * Subject bound to reset switch
	 */
	private BehaviorRelay<Boolean> resetEnabled = BehaviorRelay.create();
	/**
	 * Subject bound to start-from switch
	 */
	private BehaviorRelay<Boolean> startFromEnabled = BehaviorRelay.create();
	/**
	 * Subject bound to "Bars" Number of Bars limit
	 */
	private BehaviorRelay<Integer> barLimit = BehaviorRelay.create();
	/**
	 * Subject bound to minutes portion of song time limit
	 */
	private BehaviorRelay<Integer> minutes = BehaviorRelay.create();
	/**
	 * Subject bound to seconds portion of song time limit
	 */
	private BehaviorRelay<Integer> seconds = BehaviorRelay.create();
	/**
	 * Subject bound to Tracker Mode
	 */
	private BehaviorRelay<Song.TriggerMode> mode = BehaviorRelay.create();
	/**
	 * Combined tracker state
	 */
	private BehaviorRelay<TrackerState> trackerState = BehaviorRelay.create();
	/**
	 * Relay bound to stop switch
	 */
	private PublishRelay<Boolean> stopRelay = PublishRelay.create();
	/**
	 * Relay bound to limit switch
	 */
	private PublishRelay<Boolean> limitRelay = PublishRelay.create();
	/**
	 * Relay bound to reset switch
	 */
	private PublishRelay<Boolean> resetRelay = PublishRelay.create();
	/**
	 * Relay bound to Start from switch
	 */
	private PublishRelay<Boolean> startFromRelay = PublishRelay.create();
	/**
	 * Relay bound to "Bars" Number of Bars limit
	 */
	private PublishRelay<Integer> barsRelay = PublishRelay.create();
	/**
	 * Relay bound to minutes portion of song time limit
	 */
	private PublishRelay<Integer> minutesRelay = PublishRelay.create();
	/**
	 * Relay bound to seconds portion of song time limit
	 */
	private PublishRelay<Integer> secondsRelay = PublishRelay.create();
	/**
	 * Relay bound to Tracker Mode
	 */
	private PublishRelay<Song.TriggerMode> modeRelay = PublishRelay.create();
	/**
	 * used to request a position reset
	 */
	private PublishRelay<Object> eventRelay = PublishRelay.create();
	/**
	 * Set to true again whenever playback stops
	 */
	private boolean firstRun;
	/**
	 * Set to true again whenever playback stops
	 */
	private boolean needsReset;

	private TrackerViewModel(MainView controller) {
		this.controller = controller;
		disposables = new CompositeDisposable();
		firstRun = true;
		needsReset = true;

		// observe song selection and update properties
		disposables.add(controller.observeSongSelection().subscribe((selection) -> {
			// Only a fresh selection zeroes both positions; any other song update keeps the
			// current positions.
			if (selection.selected) {
				// reset bar and time positions
				setBarsPlayed(0);
				setTimePlayed(0);
			}
			SongInfo song = selection.song;
			limitEnabled.accept(song.isLimitOn());
			stopEnabled.accept(song.isStopAtEnd());
			resetEnabled.accept(song.isResetAtEnd());
			barLimit.accept(song.getBarLimit());
			// The song's time limit is in seconds and is split for the two pickers, e.g. 125 gives
			// 2 minutes and 5 seconds.
			minutes.accept(song.getTimeLimit() / 60);
			seconds.accept(song.getTimeLimit() % 60);
			mode.accept(song.getEndMode());
		}));
		// listen for the start-from-one setting
		disposables
				.add(controller.observeStartFromOne().subscribe(startFromEnabled));

		// combine UI values into the tracker state
		disposables.add(io.reactivex.Observable
				.combineLatest(mode, limitEnabled, barsPlayed, timePlayed, barLimit, startFromEnabled, (state, limitOn, barsPlayedValue,
																						   timePlayedValue, barLimitValue, startFromOn) -> {
					// Builds the single TrackerState from the mode and current values. measure is
					// the position to show and limitValue the limit; 0 means no limit and -1 means
					// the tracker is off.
					int limitValue;
					int measure;
					boolean isTimeMode = true;
					switch (state) {
						case BARS:
							isTimeMode = false;
							limitValue = (limitOn) ? barLimitValue : 0;
							measure = barsPlayedValue;
							// Start-from shows the next bar. Position 3 becomes 4, and position 4
							// with a limit of 4 stays at 4 instead of 5.
							if (startFromOn) {
								measure += 1;
								// if a bar limit is set, and the value went past that limit,
								// set to the limit
								if (limitValue > 0 && measure > limitValue) {
									measure = limitValue;
								}
							}
							break;
						case TIME:
							int timeLimit;
							timeLimit =
									(minutes.getValue() * 60) + seconds.getValue();
							limitValue = (limitOn) ? timeLimit : 0;
							// With the limit on, the time counts down. A 1:30 limit (90 s) with 20
							// s played gives 70; with the limit off the elapsed 20 is shown.
							measure =
									(limitOn) ? timeLimit - timePlayedValue : timePlayedValue;
							break;
						default: // Off
							measure = limitValue = -1;
							isTimeMode = false;
					}
					// read the restart flag once, then clear it
					boolean isStartPending = restartPending.getValue();
					// Clearing the flag here means only the first state built after a pending stop
					// reports the restart.
					restartPending.accept(false);
					return new TrackerState(measure, limitValue, isTimeMode, isStartPending);
				}).subscribe(trackerState));
		// modeRelay input to mode subject
		disposables.add(modeRelay.filter((Predicate<Song.TriggerMode>) (newValue) -> {
			// Drops a mode equal to the current one, so the sheet's own modeRadioGroup.check does
			// not re-emit it.
			return (newValue != mode.getValue());
		}).subscribe(mode));
		// stopRelay input to stopEnabled subject
		disposables.add(stopRelay.filter((Predicate<Boolean>) (newValue) -> {
			return (newValue != stopEnabled.getValue());
		}).subscribe(stopEnabled));
		// Reset on Count
		disposables.add(resetRelay.filter((Predicate<Boolean>) (newValue) -> {
			return (newValue != resetEnabled.getValue());
		}).subscribe(resetEnabled));
		disposables.add(startFromRelay.filter((Predicate<Boolean>) (newValue) -> {
			return (newValue != startFromEnabled.getValue());
		}).subscribe(startFromEnabled));
		// barsRelay Input to barLimit subject
		disposables.add(barsRelay.filter((Predicate<Integer>) (newValue) -> {
			// Lowering the bar count below the current position pulls the position down to it
			// while the limit is on. For example, position 12 with a new count of 8 gives 8.
			return (newValue != barLimit.getValue());
		}).withLatestFrom(barsPlayed, limitEnabled, (bars, barsPlayedValue, limitOn) -> {
			// if limit is already set and the user sets it below current
			// barsPlayed, adjust barsPlayed
			if (limitOn && barsPlayedValue > bars) {
				setBarsPlayed(bars);
			}
			return bars;
		}).subscribe(barLimit));

		//// When limit is toggled on, correct values

		// limitRelay Input to limitEnabled subject
		disposables.add(limitRelay.filter((Predicate<Boolean>) (newValue) -> { return (newValue != limitEnabled.getValue()); }).map((Function<Boolean, Boolean>) (isOn) -> {
			// Turning the limit on clamps a position that already ran past the limit. Turning it
			// off leaves the position as it is.
			if (isOn) {
				// if this is Number of Bars Mode
				if (mode.getValue() == Song.TriggerMode.BARS) {
					// Limit should not allow bars played >
					// than barLimit
					int barsMax = barLimit.getValue();
					if (barsPlayed.getValue() > barsMax) {
						setBarsPlayed(barsMax);
					}
					// if this is Time Limit mode
				} else if (mode.getValue() == Song.TriggerMode.TIME) {
					// Limit should not allow timePlayed > timeLimit
					int measureMax =
							(minutes.getValue() * 60) + seconds.getValue();
					if (timePlayed.getValue() > measureMax) {
						setTimePlayed(measureMax);
					}
				}
			}
			return isOn;
		}).subscribe(limitEnabled));

		// Minute number picker
		disposables.add(minutesRelay.filter((Predicate<Integer>) (newValue) -> {return (newValue != minutes.getValue());
		}).withLatestFrom(seconds, timePlayed, limitEnabled , (m, s, aTimePlayed, limitOn) ->{
			minutes.accept(m);
			// Recomputes the elapsed time as the new total minus the current trackerState
			// position. A total of 150 s with position 70 gives 80; if the total is below the
			// position, the elapsed time becomes 0.
			int measureMs = (m * 60 + s);
			// correct timePlayed
			if (limitOn) {
				int numInMs = trackerState.getValue().value;
				if (measureMs < numInMs) {
					setTimePlayed(0);
				} else {
					setTimePlayed(measureMs - numInMs);
				}
			}
			return m;
		}).subscribe());

		// Second number picker
		disposables.add(secondsRelay.filter((Predicate<Integer>) (newValue) -> {return (newValue != seconds.getValue());
		}).withLatestFrom(minutes, timePlayed, limitEnabled , (s, m, aTimePlayed, limitOn) ->{
			seconds.accept(s);
			int measureMs = (m * 60 + s);
			// correct timePlayed
			if (limitOn) {
				int numInMs = trackerState.getValue().value;
				if (measureMs < numInMs) {
					setTimePlayed(0);
				} else {
					setTimePlayed(measureMs - numInMs);
				}
			}
			return s;
		}).subscribe());

		final TrackerViewModel viewModel = this;
		// listen for PlaybackEvents
		////////////////// Listen for Bar ////////////////////////////////
		disposables.add(PlaybackEvents.beatEvents.stream().withLatestFrom(barsPlayed, limitEnabled, barLimit, resetEnabled, (beat, played, limit, limitValue, resetOnCount) -> {
			// With a limit of 4, position 3 becomes 4, or 0 when reset-on-count is on. Once at 4
			// it stays there. With the limit off it simply keeps counting.
			int measure = played;
			// if limit triggering enabled
			if (limit) {
				// don't advance cursor beyond number of bars
				if (measure < limitValue) {
					measure++;
					// if we've reached max in reset mode, reset localized bars to 0
					if (resetOnCount && measure == limitValue) {
						measure = 0;
					}
				}
			} else {
				measure++;
			}
			return measure;
		}).subscribe((value) -> {
			viewModel.setBarsPlayed(value);
		}));

		////////////////// Listen for Beat Pulses for Time Limit mode ////////////////////////////////
		disposables.add(PlaybackEvents.barCount.stream().withLatestFrom(minutes, seconds, (bars, mins, secs) -> {
			// Each barCount event is measured against the picker total in seconds, e.g. 1:30 gives
			// 90.
			return (mins * 60) + secs; })
				.withLatestFrom(timePlayed, limitEnabled, resetEnabled, (total, played, limit, resetOnCount) -> {
			// Same rule as bars: the count stops at the total, or wraps to 0 on reaching it when
			// reset-on-count is on.
			if (limit) {
				if (played < total) {
					played++;
					// if we've reached max in reset mode, start over from 0
					if (resetOnCount && played.intValue() == total.intValue()) {
						played = 0;
					}
				}
			} else {
				played++;
			}
			return played;
		}).subscribe((value) -> {
			viewModel.setTimePlayed(value);
		}));

		////////////////// stopped //////////////////
		disposables.add(PlaybackEvents.stopped.stream().subscribe((isPending) -> {
			// OFF only resets the flags. For BARS and TIME, a pending stop moves the position to
			// the full count or total, or to 0 when both the limit and reset-on-count are on.
			boolean isResetOnCount = resetEnabled.getValue();
			boolean limitEnabledMode = limitEnabled.getValue();
			firstRun = true;
			needsReset = true;
			switch (mode.getValue()) {
				case BARS:
					int played = barsPlayed.getValue();
					int count = barLimit.getValue();
					restartPending.accept(isPending);
					played = (isPending) ? count : played;
					// if we are restarting, set localized Bars counter to 0
					if (isPending && limitEnabledMode && isResetOnCount) {
						played = 0;
					}
					setBarsPlayed(played);
					break;
				case TIME:
					int playedTime = timePlayed.getValue();
					int measure = (minutes.getValue() * 60) + seconds.getValue();
					restartPending.accept(isPending);
					playedTime = (isPending) ? measure : playedTime;
					// if we are restarting, set the time played to 0
					if (isPending && limitEnabledMode && isResetOnCount) {
						playedTime = 0;
					}
					setTimePlayed(playedTime);
					break;
			}
		}));

		////////////////// Listen for reset requests ////////////////////////////////
		// reset the position of the current mode and notify the controller
		disposables.add(eventRelay.subscribe((event) -> {
			// OFF requests are ignored. The position is written directly rather than through
			// setBarsPlayed or setTimePlayed, so the controller hears about it through setBarOffset or
			// setTimeOffset instead.
			switch (mode.getValue()) {
				case BARS:
					barsPlayed.accept(0);
					controller.setBarOffset(0);
					break;
				case TIME:
					timePlayed.accept(0);
					controller.setTimeOffset(0);
					break;
			}
		}));
	}

	public static TrackerViewModel getInstance() {
		if (instance == null) {
			MainView mainView = MyApplication.getInstance().getMainUi();
			instance = new TrackerViewModel(mainView);
		}
		return instance;
	}

	// Observables ///////////////////////

	io.reactivex.Observable<Boolean> observeResetEnabled() {
		return resetEnabled.hide();
	}

	io.reactivex.functions.Consumer<Song.TriggerMode> modeRelay() {
		return modeRelay;
	}

	public io.reactivex.Observable<Song.TriggerMode> observeMode(){return mode.hide();}

	io.reactivex.functions.Consumer<Boolean> startFromRelay() {
		return startFromRelay;
	}

	io.reactivex.Observable<Boolean> observeStartFromEnabled() {
		return startFromEnabled.hide();
	}

	io.reactivex.functions.Consumer<Boolean> stopRelay() {
		return stopRelay;
	}

	io.reactivex.Observable<Boolean> observeStopEnabled() {
		return stopEnabled.hide();
	}

	io.reactivex.functions.Consumer<Integer> minutesRelay() {
		return minutesRelay;
	}

	io.reactivex.Observable<Integer> observeMinutes() {
		return minutes.hide();
	}

	io.reactivex.functions.Consumer<Integer> secondsRelay() {
		return secondsRelay;
	}

	io.reactivex.Observable<Integer> observeSeconds() {
		return seconds.hide();
	}

	io.reactivex.Observable<TrackerState> observeState() {
		return trackerState.hide();
	}

	/**
	 * Relay for position reset requests
	 */
	io.reactivex.functions.Consumer<Object> eventRelay() {
		return eventRelay;
	}

	/**
	 * Submit current settings to the controller
	 */
	public void submitSettings() {
		// timeLimit is sent as total seconds, and barPosition carries the current bar position,
		// not the bar count.
		SongConfig data = new SongConfig();
		data.endMode = mode.getValue();
		data.barLimit = barLimit.getValue();
		data.barPosition = barsPlayed.getValue();
		data.timeLimit = (minutes.getValue() * 60) + seconds.getValue();
		data.limitOn = limitEnabled.getValue();
		data.stopAtEnd = stopEnabled.getValue();
		data.resetAtEnd = resetEnabled.getValue();
		data.startFromOne = startFromEnabled.getValue();
		controller.setEndSettings(data);
	}

	public void startTracking() {
		controller.stop();
	}

	io.reactivex.functions.Consumer<Boolean> limitRelay() {
		return limitRelay;
	}

	io.reactivex.Observable<Boolean> observeLimitEnabled() {
		return limitEnabled.hide();
	}

	io.reactivex.Observable<Integer> observeBars() {
		return barLimit.hide();
	}

	/**
	 * Keeps the subject and the controller in step; use this for every time-position change that
	 * the controller must see.
	 */
	private void setTimePlayed(int value) {
		timePlayed.accept(value);
		controller.storeTimeOffset(value);
	}

	io.reactivex.functions.Consumer<Boolean> resetRelay() {
		return resetRelay;
	}

	io.reactivex.functions.Consumer<Integer> barsRelay() {
		return barsRelay;
	}

	private void setBarsPlayed(int value) {
		barsPlayed.accept(value);
		controller.storeBarOffset(value);
	}
}
