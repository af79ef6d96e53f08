package com.synotia.bpm;

import com.synotia.playback.v2.data.TimeSignature;

/**
 * Filled by TempoStore.observeTempo; beatsPerBar holds the song's tempo in bpm.
 */
public class TempoState {
    public int beatsPerBar;
    public TimeSignature timeSignature;
    public int subdivisions;

    public boolean playing;
}
