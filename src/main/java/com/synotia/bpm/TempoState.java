package com.synotia.bpm;

import com.synotia.playback.v2.data.TimeSignature;

/**
 * Filled by TempoStore.observeTempo from the selected song.
 */
public class TempoState {
    public int tempo;
    public TimeSignature timeSignature;
    public int beatCount;

    public boolean selected;
}
