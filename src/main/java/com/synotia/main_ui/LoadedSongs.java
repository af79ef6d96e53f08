/*
 * Loaded setlists plus the selected index; the load callbacks change it in place and emit it
 * again.
 */
package com.synotia.main_ui;

import com.synotia.dialog.Setlist;

import java.util.List;

public class LoadedSongs {
    public List<Setlist> setlists;

    public int selectedIndex;
}
