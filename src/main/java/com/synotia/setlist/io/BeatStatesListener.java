/*
 * Collects the accent values of a song's beatStates array. start opens a fresh list on the parser,
 * SetlistParser's integer listener appends to it, and end turns that list into the parser's
 * BeatAccent array, while a subBeatStates array is passed over.
 */
package com.synotia.setlist.io;

import android.sax.ElementListener;

import com.synotia.playback.v2.data.Song;

import java.util.ArrayList;

import org.xml.sax.Attributes;

class BeatStatesListener implements ElementListener {
    final SetlistParser parser;

    BeatStatesListener(SetlistParser parser) {
        this.parser = parser;
    }

    @Override
    public void end() {
        // Each integer is a Song.BeatAccent ordinal, so a list [2, 0] becomes values()[2],
        // values()[0].
        switch (parser.currentKey) {
            case "beatStates":
                int size = parser.beatStateList.size();
                parser.beatStates = new Song.BeatAccent[size];
                for (int i = 0; i < size; i++) {
                    parser.beatStates[i] = Song.BeatAccent.values()[parser.beatStateList.get(i)];
                }
                break;
            case "subBeatStates":
                break;
        }
    }

    @Override
    public void start(Attributes attributes) {
        switch (parser.currentKey) {
            case "beatStates":
                parser.beatStateList = new ArrayList<>();
                break;
            case "subBeatStates":
                break;
        }
    }
}
