/*
 * Shows one LED button per beat and highlights the beat that is playing. bindEvents feeds the
 * panel-state stream into applyState. applyState inflates a layout chosen by time signature, swaps
 * it in as a Scene and applies the accents. Playback events toggle the playing flag, which gates
 * highlightLed, and the stopped event clears all highlights. ledButtons and beatCount are rebuilt
 * on each layout change and are read by the highlight methods.
 */
package com.synotia.ledpanel;

import android.transition.ChangeBounds;
import android.transition.Scene;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.disposables.CompositeDisposable;

import com.synotia.main_ui.TempoActivity;
import com.synotia.playback.v2.PlaybackEvents;
import com.synotia.playback.v2.data.TimeSignature;
import com.synotia.tempo.R;
import com.synotia.views.LEDButton;

public class LedPanelController {
	/**
	 * Indexed as [beatUnit][beats]. Beat units 2 and 4 share layouts for 1 to 13 beats, while unit
	 * 8 has layouts only for 3, 6, 9 and 12. Example: 6/8 maps to layoutIds[8][6], which is
	 * new_leds_68.
	 */
	static final int[][] layoutIds = new int[][]{
			new int[0],
			new int[0],
			new int[] {
					-1,
					R.layout.new_leds_12_14,
					R.layout.new_leds_22_24,
					R.layout.new_leds_32_34,
					R.layout.new_leds_42_44,
					R.layout.new_leds_52_54,
					R.layout.new_leds_62_64,
					R.layout.new_leds_72_74,
					R.layout.new_leds_82_84,
					R.layout.new_leds_92_94,
					R.layout.new_leds_102_104,
					R.layout.new_leds_112_114,
					R.layout.new_leds_122_124,
					R.layout.new_leds_132_134
			},
			new int[0],
			new int[] {
					-1,
					R.layout.new_leds_12_14,
					R.layout.new_leds_22_24,
					R.layout.new_leds_32_34,
					R.layout.new_leds_42_44,
					R.layout.new_leds_52_54,
					R.layout.new_leds_62_64,
					R.layout.new_leds_72_74,
					R.layout.new_leds_82_84,
					R.layout.new_leds_92_94,
					R.layout.new_leds_102_104,
					R.layout.new_leds_112_114,
					R.layout.new_leds_122_124,
					R.layout.new_leds_132_134
			},
			new int[0],
			new int[0],
			new int[0],
			new int[] {
					-1,
					-1,
					-1,
					R.layout.new_leds_38,
					-1,
					-1,
					R.layout.new_leds_68,
					-1,
					-1,
					R.layout.new_leds_98,
					-1,
					-1,
					R.layout.new_leds_128
			}
	};

	/**
	 * Holds 0 until the first layout is shown.
	 */
	private int currentLayoutId;
	TempoActivity activity;
	PanelStateSource stateSource;

	private ViewGroup ledPanel;
	private LEDButton[] ledButtons;
	private int beatCount;

	private Scene currentScene;

	private View.OnClickListener ledClickListener = new LedClickListener(this);

	private boolean playing = false;

	public LedPanelController(TempoActivity mainActivity) {
		this.activity = mainActivity;
		// Thirteen slots, matching the ids ledButton1 to ledButton13.
		ledButtons = new LEDButton[13];
		stateSource = PanelStateSource.getInstance();
		ledPanel = mainActivity.findViewById(R.id.ledPanel);
	}

	/**
	 * Skips null slots, because a layout with fewer buttons leaves null entries in the array.
	 */
	private void clearHighlights() {
		for (int i = 0; i < ledButtons.length; i++) {
			if (ledButtons[i] == null) continue;

			ledButtons[i].setHighlighted(false);
			ledButtons[i].invalidate();
		}
	}

	/**
	 * Ignores beats outside 0 to beatCount-1. It lights the given beat and clears the other
	 * visible beats, calling invalidate on each so it redraws.
	 */
	private void highlightLed(int i) {
		if (i < 0 || i >= beatCount) return;
		if (ledButtons[i] == null) return;

		ledButtons[i].setHighlighted(true);
		ledButtons[i].invalidate();

		for (int k = 0; k < beatCount; k++) {
			if (k == i) continue;

			ledButtons[k].setHighlighted(false);
			ledButtons[k].invalidate();
		}
	}

	public void reset() {
		clearHighlights();
	}

	/**
	 * The panel is rebuilt only when the layout id changes. In that case state.onEnter becomes the
	 * enter action of the new scene. When the layout is unchanged, only the accent types are
	 * reapplied. Example: going from 3/4 to 4/4 inflates a new panel, while changing accents
	 * within 4/4 only retypes the buttons.
	 */
	private void applyState(PanelState state) {
		TimeSignature ts = state.timeSignature;
		int layoutId = layoutIds[ts.getBeatUnit()][ts.getBeats()];

		if (currentLayoutId == 0 || currentLayoutId != layoutId) {
			currentLayoutId = layoutId;

			ViewGroup newPanel = (ViewGroup) activity.getLayoutInflater().inflate(layoutId, null);

			bindButtons(newPanel);

			// Updating this only on layout change is enough, because a layout id here always
			// corresponds to one beat count.
			beatCount = ts.getBeats();

			for (int i = 0; i < beatCount; i++) {
				// Only buttons reporting isPrimary get the click listener, so other LEDs do not
				// cycle accents.
				if (ledButtons[i].isPrimary()) {
					ledButtons[i].setOnClickListener(ledClickListener);
				}
			}

			Scene newScene = new Scene(ledPanel, newPanel);

			newScene.setEnterAction(state.onEnter);

			// With animation, TransitionManager scales LEDs in and out and moves the rest over 250
			// ms. Without it, the old scene exits and the new one enters immediately.
			if (state.animate) {
				Transition transition = new TransitionSet()
						.addTransition(new ScaleVisibility())
						.addTransition(new ChangeBounds())
						.setDuration(250);

				TransitionManager.go(newScene, transition);
			} else {
				if (currentScene != null) {
					currentScene.exit();
				}
				newScene.enter();
			}
			currentScene = newScene;
		}

		// beatTypes must hold at least beatCount entries.
		for (int i = 0; i < beatCount; i++) {
			ledButtons[i].setType(state.beatTypes[i]);
		}
	}

	/**
	 * findViewById returns null for ids the layout lacks. Tags stop at the first null, so a layout
	 * must number its buttons contiguously from ledButton1.
	 */
	private void bindButtons(View viewgroup) {
		ledButtons[0] = viewgroup.findViewById(R.id.ledButton1);
		ledButtons[1] = viewgroup.findViewById(R.id.ledButton2);
		ledButtons[2] = viewgroup.findViewById(R.id.ledButton3);
		ledButtons[3] = viewgroup.findViewById(R.id.ledButton4);
		ledButtons[4] = viewgroup.findViewById(R.id.ledButton5);
		ledButtons[5] = viewgroup.findViewById(R.id.ledButton6);
		ledButtons[6] = viewgroup.findViewById(R.id.ledButton7);
		ledButtons[7] = viewgroup.findViewById(R.id.ledButton8);
		ledButtons[8] = viewgroup.findViewById(R.id.ledButton9);
		ledButtons[9] = viewgroup.findViewById(R.id.ledButton10);
		ledButtons[10] = viewgroup.findViewById(R.id.ledButton11);
		ledButtons[11] = viewgroup.findViewById(R.id.ledButton12);
		ledButtons[12] = viewgroup.findViewById(R.id.ledButton13);

		for (int i = 0; i < ledButtons.length; i++) {
			if (ledButtons[i] == null) break;
			ledButtons[i].setTag(i);
		}
	}

	/**
	 * Every subscription goes into the caller's CompositeDisposable, so the caller controls
	 * unsubscribing. The playing flag is set only by a true playing event and cleared only by a
	 * stopped event. Position updates are dropped while not playing, and their errors and
	 * completion are ignored.
	 */
	public void bindEvents(CompositeDisposable subscriptions) {

		subscriptions.add(stateSource.observeState().subscribe(this::applyState));

		subscriptions.add(PlaybackEvents.playing.stream().subscribe(isPlaying -> {
			if (isPlaying) {
				playing = true;
			}
		}));

		subscriptions.add(PlaybackEvents.stopped.stream().subscribe(it -> {
			playing = false;
			clearHighlights();
		}));

		subscriptions.add(PlaybackEvents.playbackPosition.stream().subscribe(beat -> {
			if (playing) {
				highlightLed(beat);
			}
		}, error -> {}, () -> {}));

	}

}
