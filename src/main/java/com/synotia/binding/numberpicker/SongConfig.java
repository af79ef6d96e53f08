/*
 * Carries the tracker sheet's end settings as plain public fields with only Java's defaults until
 * set: null mode, zero counts, false flags.
 */
package com.synotia.binding.numberpicker;

import com.synotia.playback.v2.data.Song;

/**
 * Mutable holder with public, unchecked fields: the tracker sheet's end settings for the song.
 */
public class SongConfig {

    public Song.TriggerMode endMode;
    public int barLimit;
    public int barPosition;
    public int timeLimit;
    public boolean limitOn;
    public boolean stopAtEnd;
    public boolean resetAtEnd;
    public boolean startFromOne;

}
