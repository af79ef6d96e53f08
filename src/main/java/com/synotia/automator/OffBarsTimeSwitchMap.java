/*
 * Maps each Song.TriggerMode ordinal to a case number: OFF 1, BARS 2, TIME 3. A constant missing
 * at run time is skipped through its NoSuchFieldError, leaving its slot at 0.
 */
package com.synotia.automator;

import com.synotia.playback.v2.data.Song;

class OffBarsTimeSwitchMap {
    static final int[] MODE_CASES = new int[Song.TriggerMode.values().length];

    static {
        try {
            MODE_CASES[Song.TriggerMode.OFF.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            MODE_CASES[Song.TriggerMode.BARS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            MODE_CASES[Song.TriggerMode.TIME.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
