/*
 * Gives each setlist's songs array a fresh list when it opens, so the end of the setlist dict
 * hands SetlistParser only that setlist's songs.
 */
package com.synotia.setlist.io;

import android.sax.ElementListener;

import java.util.ArrayList;

import org.xml.sax.Attributes;

class SongListListener implements ElementListener {
    final SetlistParser parser;

    SongListListener(SetlistParser parser) {
        this.parser = parser;
    }

    @Override
    public void start(Attributes attributes) {
        parser.songs = new ArrayList<>();
    }

    @Override
    public void end() {

    }
}
