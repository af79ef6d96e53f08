package com.synotia.binding.numberpicker;

import com.synotia.playback.v2.data.Song;

/**
 * Mutable holder with public, unchecked fields; the field named song holds a trigger mode.
 */
public class StartConfig {

    public Song.TriggerMode song;
    public int tick;
    public int bar;
    public int beat;
    public int subdivision;
    public int tempo;

}
