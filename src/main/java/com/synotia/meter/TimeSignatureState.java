package com.synotia.meter;

import com.synotia.playback.v2.data.TimeSignature;

/**
 * Mutable holder that MeterRepository refills in place; beatValue carries the song's subdivision.
 */
public class TimeSignatureState {

    TimeSignature signature;
    int beatValue;

}
