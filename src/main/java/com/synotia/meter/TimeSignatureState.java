package com.synotia.meter;

import com.synotia.playback.v2.data.TimeSignature;

/**
 * Mutable holder that MeterRepository refills in place from the selected song.
 */
public class TimeSignatureState {

    TimeSignature signature;
    int subdivision;

}
