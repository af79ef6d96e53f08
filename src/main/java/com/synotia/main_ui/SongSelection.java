/*
 * Song plus its selected flag; TempoStore copies both into TempoState.
 */
package com.synotia.main_ui;

import com.synotia.playback.v2.data.SongInfo;

public class SongSelection {
    public SongInfo song;
    public boolean selected;

    public SongSelection(SongInfo song, boolean selected) {
        this.song = song;
        this.selected = selected;
    }
}
