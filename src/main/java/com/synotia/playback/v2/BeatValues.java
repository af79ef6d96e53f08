package com.synotia.playback.v2;

/**
 * The note values a beat can take; the beat-value preference stores their ordinals.
 */
public class BeatValues {

    /**
     * Stored as ordinals, so reordering these constants changes saved choices.
     */
    public enum BeatValue { Half, Quarter, DottedQuarter, Eighth }

}
