/*
 * A serializable record of one saved metronome setup: title, tempo, meter and beat codes, beat and
 * sub-beat counts, and per-beat state arrays. A random UUID is assigned when the record is
 * constructed, and callers set the public fields directly.
 */
package com.synotia.tempo;

import java.io.Serializable;
import java.util.UUID;

public class Song
		implements Serializable {

	private static final long serialVersionUID = 1L;

	public UUID mId;
	public String mTitle;
	public int mTemp;
	public int mMeterCode;
	public int mBeatCode;
	public int mNumBeats;
	public int mNumSubBeats;
	public int[] mBeatStates;
	public int[] mSubBeatStates;
	public int[] mLedsTypes;

	Song() {
		mId = UUID.randomUUID();
	}
}
