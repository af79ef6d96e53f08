/*
 * Turns the per-song fields that SetlistParser accumulates into a Song. start restores defaults
 * when a song dict opens, the parser's value listeners overwrite them, and end builds the Song and
 * appends it to the current songs list.
 */
package com.synotia.setlist.io;

import android.sax.ElementListener;

import com.synotia.playback.v2.data.Song;
import com.synotia.playback.v2.data.TimeSignature;

import org.xml.sax.Attributes;

class SongEndListener implements ElementListener {
    final SetlistParser parser;

    SongEndListener(SetlistParser parser) {
        this.parser = parser;
    }

    @Override
    public void end() {
        // Songs flagged invalid by a meterCode above 30 are skipped. An automatorState or
        // trackerState outside the TriggerMode range throws ArrayIndexOutOfBoundsException.
        if (parser.valid) {
            Song song = new Song(parser.currentString,
                    parser.tempo,
                    new TimeSignature(parser.numBeats, parser.meterCode),
                    parser.beatCode,
                    parser.beatStates,
                    Song.TriggerMode.values()[parser.automatorState],
                    parser.autoStepBpm, parser.autoStepBars, parser.autoStepTime, parser.mutedBars,
                    parser.unmutedBars,
                    Song.TriggerMode.values()[parser.trackerState],
                    parser.trackerHasMax,
                    parser.barTotal,
                    parser.timerMax,
                    parser.stopAtCountEnd,
                    parser.resetAtCountEnd);
            parser.songs.add(song);
        }
    }

    @Override
    public void start(Attributes attributes) {
        // Only these fields are reset here; title, tempo, meter, beat code and beat states are
        // not, so a song that omits one of them keeps the previous song's value.
        parser.valid = true;
        parser.autoStepBpm = 0;
        parser.autoStepBars = 1;
        parser.autoStepTime = 1;
        parser.automatorState = 0;
        parser.mutedBars = 0;
        parser.unmutedBars = 1;
        parser.trackerHasMax = false;
        parser.stopAtCountEnd = false;
        parser.resetAtCountEnd = false;
        parser.barTotal = 0;
        parser.timerMax = 0;
        parser.trackerState = 0;
    }
}
