package com.synotia.automator;

import b.c.b.b_2;
import b.c.b.c_2;

import c.b.b.a_2;
import c.b.d.i;
import c.b.d.k;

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
	private a_2 disposables;
	/**
	 * Current bar position
	 */
	private b_2<Integer> barsLimit = b_2.b(0);
	/**
	 * Current time position in seconds
	 */
	private b_2<Integer> timeLimit = b_2.b(0);
	/**
	 * When true, indicates that playback should restart from first bar or beginning
	 * depending on mode
	 */
	private b_2<Boolean> restartPending = b_2.b(false);
	/**
	 * Subject bound to limit switch
	 */
	private b_2<Boolean> limitEnabled = b_2.f();
	/**
	 * Subject bound to stop switch
	 */
	private b_2<Boolean> stopEnabled = b_2.f();
	/**
	 * Subject bound to reset switch
	 */
	private b_2<Boolean> resetEnabled = b_2.f();
	/**
	 * Subject bound to start-from switch
	 */
	private b_2<Boolean> startFromEnabled = b_2.f();
	/**
	 * Subject bound to "Bars" Number of Bars limit
	 */
	private b_2<Integer> barsCount = b_2.f();
	/**
	 * Subject bound to minutes portion of song time limit
	 */
	private b_2<Integer> minutes = b_2.f();
	/**
	 * Subject bound to seconds portion of song time limit
	 */
	private b_2<Integer> seconds = b_2.f();
	/**
	 * Subject bound to Tracker Mode
	 */
	private b_2<Song.TriggerMode> mode = b_2.f();
	/**
	 * Combined tracker state
	 */
	private b_2<TrackerState> trackerState = b_2.f();
	/**
	 * Relay bound to stop switch
	 */
	private c_2<Boolean> stopRelay = c_2.f();
	/**
	 * Relay bound to limit switch
	 */
	private c_2<Boolean> limitRelay = c_2.f();
	/**
	 * Relay bound to reset switch
	 */
	private c_2<Boolean> resetRelay = c_2.f();
	/**
	 * Relay bound to Start from switch
	 */
	private c_2<Boolean> startFromRelay = c_2.f();
	/**
	 * Relay bound to "Bars" Number of Bars limit
	 */
	private c_2<Integer> barsRelay = c_2.f();
	/**
	 * Relay bound to minutes portion of song time limit
	 */
	private c_2<Integer> minutesRelay = c_2.f();
	/**
	 * Relay bound to seconds portion of song time limit
	 */
	private c_2<Integer> secondsRelay = c_2.f();
	/**
	 * Relay bound to Tracker Mode
	 */
	private c_2<Song.TriggerMode> modeRelay = c_2.f();
	/**
	 * used to request a position reset
	 */
	private c_2<Object> eventRelay = c_2.f();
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
		disposables = new a_2();
		firstRun = true;
		needsReset = true;

		// observe song selection and update properties
		disposables.b(controller.observeSongSelection().a((selection) -> {
			// Only a fresh selection zeroes both positions; any other song update keeps the
			// current positions.
			if (selection.selected) {
				// reset bar and time positions
				setBarsLimit(0);
				setTimeLimit(0);
			}
			SongInfo song = selection.song;
			limitEnabled.accept(song.isPulseEnabled());
			stopEnabled.accept(song.isCountEnabled());
			resetEnabled.accept(song.isLooping());
			barsCount.accept(song.getBarLimit());
			// The song's time limit is in seconds and is split for the two pickers, e.g. 125 gives
			// 2 minutes and 5 seconds.
			minutes.accept(song.getTimeLimit() / 60);
			seconds.accept(song.getTimeLimit() % 60);
			mode.accept(song.getEndMode());
		}));
		// listen for metronome on/off
		disposables
				.b(controller.observeMetronomeEnabled().a(startFromEnabled));

		// combine UI values into the tracker state
		disposables.b(c.b.b_2
				.a(mode, limitEnabled, barsLimit, timeLimit, barsCount, startFromEnabled, (state, limitOn, barsLimitValue,
																						   timeLimitValue, barsCountValue, startFromOn) -> {
					// Builds the single TrackerState from the mode and current values. measure is
					// the position to show and limitValue the limit; 0 means no limit and -1 means
					// the tracker is off.
					int limitValue;
					int measure;
					boolean isTimeMode = true;
					switch (state) {
						case BARS:
							isTimeMode = false;
							limitValue = (limitOn) ? barsCountValue : 0;
							measure = barsLimitValue;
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
									(minutes.g() * 60) + seconds.g();
							limitValue = (limitOn) ? timeLimit : 0;
							// With the limit on, the time counts down. A 1:30 limit (90 s) with 20
							// s played gives 70; with the limit off the elapsed 20 is shown.
							measure =
									(limitOn) ? timeLimit - timeLimitValue : timeLimitValue;
							break;
						default: // Off
							measure = limitValue = -1;
							isTimeMode = false;
					}
					// read the restart flag once, then clear it
					boolean isStartPending = restartPending.g();
					// Clearing the flag here means only the first state built after a pending stop
					// reports the restart.
					restartPending.accept(false);
					return new TrackerState(measure, limitValue, isTimeMode, isStartPending);
				}).a(trackerState));
		// modeRelay input to mode subject
		disposables.b(modeRelay.a((k<Song.TriggerMode>) (newValue) -> {
			// Drops a mode equal to the current one, so the sheet's own modeRadioGroup.check does
			// not re-emit it.
			return (newValue != mode.g());
		}).a(mode));
		// stopRelay input to stopEnabled subject
		disposables.b(stopRelay.a((k<Boolean>) (newValue) -> {
			return (newValue != stopEnabled.g());
		}).a(stopEnabled));
		// Reset on Count
		disposables.b(resetRelay.a((k<Boolean>) (newValue) -> {
			return (newValue != resetEnabled.g());
		}).a(resetEnabled));
		disposables.b(startFromRelay.a((k<Boolean>) (newValue) -> {
			return (newValue != startFromEnabled.g());
		}).a(startFromEnabled));
		// barsRelay Input to barsCount subject
		disposables.b(barsRelay.a((k<Integer>) (newValue) -> {
			// Lowering the bar count below the current position pulls the position down to it
			// while the limit is on. For example, position 12 with a new count of 8 gives 8.
			return (newValue != barsCount.g());
		}).a(barsLimit, limitEnabled, (bars, barsLimitValue, limitOn) -> {
			// if limit is already set and the user sets it below current
			// barsLimit, adjust barsLimit
			if (limitOn && barsLimitValue > bars) {
				setBarsLimit(bars);
			}
			return bars;
		}).a(barsCount));

		//// When limit is toggled on, correct values

		// limitRelay Input to limitEnabled subject
		disposables.b(limitRelay.a((k<Boolean>) (newValue) -> { return (newValue != limitEnabled.g()); }).a((i<Boolean, Boolean>) (isOn) -> {
			// Turning the limit on clamps a position that already ran past the limit. Turning it
			// off leaves the position as it is.
			if (isOn) {
				// if this is Number of Bars Mode
				if (mode.g() == Song.TriggerMode.BARS) {
					// Limit should not allow bars played >
					// than barsCount
					int barsMax = barsCount.g();
					if (barsLimit.g() > barsMax) {
						setBarsLimit(barsMax);
					}
					// if this is Time Limit mode
				} else if (mode.g() == Song.TriggerMode.TIME) {
					// Limit should not allow timePlayed > timeLimit
					int measureMax =
							(minutes.g() * 60) + seconds.g();
					if (timeLimit.g() > measureMax) {
						setTimeLimit(measureMax);
					}
				}
			}
			return isOn;
		}).a(limitEnabled));

		// Minute number picker
		disposables.b(minutesRelay.a((k<Integer>) (newValue) -> {return (newValue != minutes.g());
		}).a(seconds, timeLimit, limitEnabled , (m, s, aTimeLimit, limitOn) ->{
			minutes.accept(m);
			// Recomputes the elapsed time as the new total minus the current trackerState
			// position. A total of 150 s with position 70 gives 80; if the total is below the
			// position, the elapsed time becomes 0.
			int measureMs = (m * 60 + s);
			// correct timeLimit
			if (limitOn) {
				int numInMs = trackerState.g().position;
				if (measureMs < numInMs) {
					setTimeLimit(0);
				} else {
					setTimeLimit(measureMs - numInMs);
				}
			}
			return m;
		}).e());

		// Second number picker
		disposables.b(secondsRelay.a((k<Integer>) (newValue) -> {return (newValue != seconds.g());
		}).a(minutes, timeLimit, limitEnabled , (s, m, aTimeLimit, limitOn) ->{
			seconds.accept(s);
			int measureMs = (m * 60 + s);
			// correct timeLimit
			if (limitOn) {
				int numInMs = trackerState.g().position;
				if (measureMs < numInMs) {
					setTimeLimit(0);
				} else {
					setTimeLimit(measureMs - numInMs);
				}
			}
			return s;
		}).e());

		final TrackerViewModel viewModel = this;
		// listen for PlaybackEvents
		////////////////// Listen for Bar ////////////////////////////////
		disposables.b(PlaybackEvents.beatEvents.a().a(barsLimit, limitEnabled, barsCount, resetEnabled, (beat, pulse, barsUpdate, barsMax, reset) -> {
			// With a limit of 4, position 3 becomes 4, or 0 when reset-on-count is on. Once at 4
			// it stays there. With the limit off it simply keeps counting.
			int measure = pulse;
			boolean limit = barsUpdate;
			int limitValue = barsMax;
			boolean resetOnCount = reset;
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
		}).a((value) -> {
			viewModel.setBarsLimit((int) value);
		}));

		////////////////// Listen for Beat Pulses for Time Limit mode ////////////////////////////////
		disposables.b(PlaybackEvents.barCount.a().a(minutes, seconds, (bars, mins, secs) -> {
			// Each barCount event is measured against the picker total in seconds, e.g. 1:30 gives
			// 90.
			return (mins * 60) + secs; })
				.a(timeLimit, limitEnabled, resetEnabled, (measure, pulse, limit, resetOnCount) -> {
			// Same rule as bars: the count stops at the total, or wraps to 0 on reaching it when
			// reset-on-count is on.
			if (limit) {
				if (pulse < measure) {
					pulse++;
					// if we've reached max in reset mode, start over from 0
					if (resetOnCount && pulse.intValue() == measure.intValue()) {
						pulse = 0;
					}
				}
			} else {
				pulse++;
			}
			return pulse;
		}).a((value) -> {
			viewModel.setTimeLimit((int) value);
		}));

		////////////////// stopped //////////////////
		disposables.b(PlaybackEvents.stopped.a().a((isPending) -> {
			// OFF only resets the flags. For BARS and TIME, a pending stop moves the position to
			// the full count or total, or to 0 when both the limit and reset-on-count are on.
			boolean isResetOnCount = resetEnabled.g();
			boolean limitEnabledMode = limitEnabled.g();
			firstRun = true;
			needsReset = true;
			switch (mode.g()) {
				case BARS:
					int limit = barsLimit.g();
					int count = barsCount.g();
					restartPending.accept(isPending);
					limit = (isPending) ? count : limit;
					// if we are restarting, set localized Bars counter to 0
					if (isPending && limitEnabledMode && isResetOnCount) {
						limit = 0;
					}
					setBarsLimit(limit);
					break;
				case TIME:
					int limitTime = timeLimit.g();
					int measure = (minutes.g() * 60) + seconds.g();
					restartPending.accept(isPending);
					limitTime = (isPending) ? measure : limitTime;
					// if we are restarting, set timer limit to 0
					if (isPending && limitEnabledMode && isResetOnCount) {
						limitTime = 0;
					}
					setTimeLimit(limitTime);
					break;
			}
		}));

		////////////////// Listen for reset requests ////////////////////////////////
		// reset the position of the current mode and notify the controller
		disposables.b(eventRelay.a((event) -> {
			// OFF requests are ignored. The position is written directly rather than through
			// setBarsLimit or setTimeLimit, so the controller hears about it through setSwing or
			// setBeatValue instead.
			switch (mode.g()) {
				case BARS:
					barsLimit.accept(0);
					controller.setSwing(0);
					break;
				case TIME:
					timeLimit.accept(0);
					controller.setBeatValue(0);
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

	c.b.b_2<Boolean> observeResetEnabled() {
		return resetEnabled.d();
	}

	c.b.d.d_2<Song.TriggerMode> modeRelay() {
		return modeRelay;
	}

	public c.b.b_2<Song.TriggerMode> observeMode(){return mode.d();}

	c.b.d.d_2<Boolean> startFromRelay() {
		return startFromRelay;
	}

	c.b.b_2<Boolean> observeStartFromEnabled() {
		return startFromEnabled.d();
	}

	c.b.d.d_2<Boolean> stopRelay() {
		return stopRelay;
	}

	c.b.b_2<Boolean> observeStopEnabled() {
		return stopEnabled.d();
	}

	c.b.d.d_2<Integer> minutesRelay() {
		return minutesRelay;
	}

	c.b.b_2<Integer> observeMinutes() {
		return minutes.d();
	}

	c.b.d.d_2<Integer> secondsRelay() {
		return secondsRelay;
	}

	c.b.b_2<Integer> observeSeconds() {
		return seconds.d();
	}

	c.b.b_2<TrackerState> observeState() {
		return trackerState.d();
	}

	/**
	 * Relay for position reset requests
	 */
	c.b.d.d_2<Object> eventRelay() {
		return eventRelay;
	}

	/**
	 * Submit current settings to the controller
	 */
	public void submitSettings() {
		// timeLimit is sent as total seconds, and barPosition carries the current bar position,
		// not the bar count.
		SongConfig data = new SongConfig();
		data.triggerMode = mode.g();
		data.barLimit = barsCount.g();
		data.barPosition = barsLimit.g();
		data.timeLimit = (minutes.g() * 60) + seconds.g();
		data.limitEnabled = limitEnabled.g();
		data.stopEnabled = stopEnabled.g();
		data.resetEnabled = resetEnabled.g();
		data.startFromEnabled = startFromEnabled.g();
		controller.setSoundPack(data);
	}

	public void startTracking() {
		controller.stop();
	}

	c.b.d.d_2<Boolean> limitRelay() {
		return limitRelay;
	}

	c.b.b_2<Boolean> observeLimitEnabled() {
		return limitEnabled.d();
	}

	c.b.b_2<Integer> observeBars() {
		return barsCount.d();
	}

	/**
	 * Keeps the subject and the controller in step; use this for every time-position change that
	 * the controller must see.
	 */
	private void setTimeLimit(int value) {
		timeLimit.accept(value);
		controller.setMeasure(value);
	}

	c.b.d.d_2<Boolean> resetRelay() {
		return resetRelay;
	}

	c.b.d.d_2<Integer> barsRelay() {
		return barsRelay;
	}

	private void setBarsLimit(int value) {
		barsLimit.accept(value);
		controller.setPlaybackPosition(value);
	}
}
