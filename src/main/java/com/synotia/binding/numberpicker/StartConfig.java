/*
 * Public fields only; until set, startMode is null and the counts and offset are zero.
 */
package com.synotia.binding.numberpicker;

import com.synotia.playback.v2.data.Song;

/**
 * Mutable holder with public, unchecked fields: the automator's start settings for the song.
 */
public class StartConfig {

    public Song.TriggerMode startMode;
    public int repeatCount;
    public int timeCount;
    public int bars;
    public int repeatBeats;
    public int offset;

}
