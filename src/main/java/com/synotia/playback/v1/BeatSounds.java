/*
 * Maps each sound set index to a pair of raw resources: column 0 is the accent sound and column 1
 * the normal beat sound, with PlaybackService selecting a row by sound set.
 */
package com.synotia.playback.v1;

import com.synotia.tempo.R;

public class BeatSounds {
    public static final int[][] soundTable = { { R.raw.tick_0, R.raw.tock_0 },
            { R.raw.tick_1, R.raw.tock_1 }, { R.raw.tick_2, R.raw.tock_2 }, { R.raw.tick_3, R.raw.tock_3 },
            { R.raw.tick_4, R.raw.tock_4 }, { R.raw.tick_5, R.raw.tock_5 }, { R.raw.tick_6, R.raw.tock_6 },
            { R.raw.tick_7, R.raw.tock_7 }, { R.raw.tick_8, R.raw.tock_8 }, {R.raw.tick_9,R.raw.tock_9},
            { R.raw.tick_10, R.raw.tock_10 }, {R.raw.tick_11,R.raw.tock_11}
    };
}
