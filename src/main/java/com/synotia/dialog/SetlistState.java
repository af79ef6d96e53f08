/*
 * A plain holder for a setlist's title, songs, selected index and modified flag.
 */
package com.synotia.dialog;

import com.synotia.playback.v2.data.SongInfo;

import java.util.List;

public class SetlistState {
    public boolean modified;
    public int selectedIndex;
    public List<SongInfo> songs;
    public String title;
}
