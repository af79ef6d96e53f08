/*
 * Mutable description of one panel configuration: whether to animate, an action to run when the
 * new scene enters, the time signature, and the per-beat accents. Each setter changes the instance
 * in place and returns it for chaining, so a state that has already been emitted can still change.
 */
package com.synotia.ledpanel;

import com.synotia.playback.v2.data.Song;
import com.synotia.playback.v2.data.TimeSignature;

public class PanelState {
	public boolean animate;
	public Runnable onEnter;
	public TimeSignature timeSignature;
	/**
	 * Read by beat index in LedPanelController, so it needs an entry for every beat of the time
	 * signature.
	 */
	public Song.BeatAccent[] beatTypes;

	public PanelState(boolean animate, Runnable onEnter, TimeSignature timeSignature, Song.BeatAccent[] beatTypes) {
		this.animate = animate;
		this.onEnter = onEnter;
		this.timeSignature = timeSignature;
		this.beatTypes = beatTypes;
	}

	public PanelState setAnimate(boolean animate) {
		this.animate = animate;
		return this;
	}

	public PanelState setOnEnter(Runnable onEnter) {
		this.onEnter = onEnter;
		return this;
	}

	public PanelState setTimeSignature(TimeSignature timeSignature) {
		this.timeSignature = timeSignature;
		return this;
	}

	public PanelState setBeatTypes(Song.BeatAccent[] beatTypes) {
		this.beatTypes = beatTypes;
		return this;
	}
}
