/*
 * Builds an android.sax element tree for plist setlist files and keeps parsed values in
 * package-private fields that the listener classes read and reset. Each key element stores its
 * text in currentKey, and the value element after it is routed by that key. The end of a song dict
 * turns the fields into a Song appended to songs, and the end of a setlist dict wraps the title
 * and songs into a Setlist added to setlists. Callers feed a SAX parser the handler from
 * getContentHandler, after which setlists holds one Setlist per setlist dict, in document order.
 */
package com.synotia.setlist.io;

import android.sax.Element;
import android.sax.RootElement;

import com.synotia.BeatUtils;
import com.synotia.dialog.Setlist;
import com.synotia.playback.v2.data.Song;
import com.synotia.playback.v2.data.SongInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.ContentHandler;

public class SetlistParser {

    private Setlist currentSetlist = null;
    List<SongInfo> songs;

    public List<Setlist> setlists = new ArrayList<>();

    RootElement root;

    /**
     * Text of the most recent key element; every value listener below switches on it, so a value
     * is understood only when its key comes right before it.
     */
    String currentKey;
    /**
     * Set by the string element of a song dict, which in files written by SetlistStore is the song
     * title.
     */
    String currentString = null;
    int numBeats = 0;
    int meterCode = 0;
    int tempo = 0;
    int beatCode = 0;
    Song.BeatAccent[] beatStates = null;
    int autoStepBpm = 0;
    int autoStepBars = 0;
    int autoStepTime = 0;
    int automatorState = 0;
    int mutedBars = 0;
    int unmutedBars = 1;
    boolean trackerHasMax = false;
    boolean stopAtCountEnd = false;
    boolean resetAtCountEnd = false;
    int barTotal = 0;
    int timerMax = 0;
    int trackerState = 0;
    /**
     * Cleared when meterCode exceeds 30; SongEndListener then drops the song.
     */
    boolean valid = true;
    List<Integer> beatStateList = null;

    private String setlistTitle;

    /**
     * isSetlist true expects plist/dict, the single-setlist layout from exportToCache; false
     * expects plist/array/dict, the list layout from saveSetlists.
     */
    public SetlistParser(boolean isSetlist) {
        root = new RootElement("plist");
        Element rootDict;
        if (isSetlist) {
            rootDict = root.requireChild("dict");
        } else {
            rootDict = root.requireChild("array").requireChild("dict");
        }
        bindSetlistElement(rootDict);
        Element setlistArray = rootDict.requireChild("array");
        setlistArray.setElementListener(new SongListListener(this));
        // Inside a setlist dict the songs array holds one dict per song, and each song dict's own
        // arrays hold beat states.
        Element songDict = setlistArray.getChild("dict");
        bindSongElement(songDict);
        Element beatStateElement = songDict.requireChild("array");
        bindBeatStateArray(beatStateElement);
    }

    private void bindSongElement(Element songDict) {
        songDict.setElementListener(new SongEndListener(this));
        Element songElementKey = songDict.requireChild("key");
        songElementKey.setEndTextElementListener(body -> currentKey = body);
        Element songTitle = songDict.requireChild("string");
        songTitle.setEndTextElementListener(body -> currentString = body);
        Element songIntElement = songDict.requireChild("integer");
        songIntElement.setEndTextElementListener(body -> {
            switch(currentKey) {
                case "tempo":
                    // Integer.parseInt throws NumberFormatException on non-numeric text, which
                    // propagates out of the handler.
                    int tempox = Integer.parseInt(body);
                    // Tempos above 400 are capped, so 450 is stored as 400, while lower values
                    // pass through unchanged.
                    if (tempox > 400) tempox = 400;
                    tempo = tempox;
                    break;
                case "meterCode":
                    int meterCodex = Integer.parseInt(body);
                    // The song is still parsed but marked invalid, and the raw code goes through
                    // BeatUtils.getNoteValue either way.
                    if (meterCodex > 30) valid = false;
                    meterCode = BeatUtils.getNoteValue(meterCodex);
                    break;
                case "beatCode":
                    beatCode = Integer.parseInt(body);
                    break;
                case "numBeats":
                    numBeats = Integer.parseInt(body);
                    break;
                // Keys with no case here, such as numSubBeats, leave every field unchanged.
                case "autoStepBPM":
                    autoStepBpm = Integer.parseInt(body);
                    break;
                case "autoStepBars":
                    autoStepBars = Integer.parseInt(body);
                    break;
                case "autoStepTime":
                    autoStepTime = Integer.parseInt(body);
                    break;
                case "automatorState":
                    automatorState = Integer.parseInt(body);
                    break;
                case "MutedBars":
                    mutedBars = Integer.parseInt(body);
                    break;
                case "UnmutedBars":
                    unmutedBars = Integer.parseInt(body);
                    break;
                case "barTotal":
                    barTotal = Integer.parseInt(body);
                    break;
                case "timerMax":
                    timerMax = Integer.parseInt(body);
                    break;
                case "trackerState":
                    trackerState = Integer.parseInt(body);
            }
        });
        Element songTrueElement = songDict.getChild("true");
        if (songTrueElement != null) {
            // A true element after one of the three known keys sets that flag, and other keys such
            // as loop or barCountOn are ignored. The false listener below mirrors this, so a key
            // that appears twice ends with the last value written.
            songTrueElement.setEndElementListener(() -> {
                switch (currentKey) {
                    case "resetAtCountEnd":
                        resetAtCountEnd = true;
                        break;
                    case "stopAtCountEnd":
                        stopAtCountEnd = true;
                        break;
                    case "trackerHasMax":
                        trackerHasMax = true;
                        break;
                }
            });
        }
        Element songFalseElement = songDict.getChild("false");
        if (songFalseElement != null) {
            songFalseElement.setEndElementListener(() -> {
                switch(currentKey) {
                    case "resetAtCountEnd":
                        resetAtCountEnd = false;
                        break;
                    case "stopAtCountEnd":
                        stopAtCountEnd = false;
                        break;
                    case "trackerHasMax":
                        trackerHasMax = false;
                        break;
                }
            });
        }

    }

    private void bindSetlistElement(Element rootDict) {
        // Runs at the end of each setlist dict, after its title and song array have been read, and
        // pairs setlistTitle with the songs list that SongListListener created for that setlist.
        rootDict.setEndElementListener(() -> {
            currentSetlist = new Setlist(setlistTitle);
            currentSetlist.setSongs(songs);
            setlists.add(currentSetlist);
        });
        Element setlistTitleElement = rootDict.requireChild("string");
        // In a setlist dict the string child is the title, while strings inside song dicts go to
        // currentString instead.
        setlistTitleElement.setEndTextElementListener(body -> setlistTitle = body);
    }

    private void bindBeatStateArray(Element beatStateElement) {
        beatStateElement.setElementListener(new BeatStatesListener(this));
        Element beatState = beatStateElement.requireChild("integer");
        // Appends each beatStates integer to the list created by BeatStatesListener.start, and
        // discards subBeatStates values.
        beatState.setEndTextElementListener(body -> {
            switch (currentKey) {
                case "beatStates":
                    int state = Integer.parseInt(body);
                    beatStateList.add(state);
                    break;
                case "subBeatStates":
                    break;
            }
        });
    }

    public ContentHandler getContentHandler() {
        return root.getContentHandler();
    }
}
