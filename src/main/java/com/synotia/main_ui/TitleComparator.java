/*
 * Sorts songs by title. Null titles come first, then titles that are empty or equal to blankTitle,
 * then the rest by String.compareTo, which is case-sensitive.
 */
package com.synotia.main_ui;

import com.synotia.playback.v2.data.SongInfo;

import java.util.Comparator;

class TitleComparator implements Comparator<SongInfo> {
    final String blankTitle;
    final PlaybackPresenter activity;

    TitleComparator(PlaybackPresenter activity, String key) {
        this.activity = activity;
        blankTitle = key;
    }

    @Override
    public int compare(SongInfo song1, SongInfo song2) {
        String title1 = song1.getTitle();
        String title2 = song2.getTitle();

        // Null sorts before any title; e.g. null against "A" gives -1.
        if (title1 == null && title2 == null) return 0;
        if (title1 == null) return -1;
        if (title2 == null) return 1;

        // Treat the blank title as empty so untitled songs sort first
        if (title1.equals(blankTitle)) {
            title1 = "";
        }
        if (title2.equals(blankTitle)) {
            title2 = "";
        }

        // Handle the special cases
        if (!title1.equals(title2)) {
            // An empty or blank title sorts before any other; e.g. the blank title against "Zed"
            // gives -1.
            if ("".equals(title1)) {
                return -1;
            } else if ("".equals(title2)) {
                return 1;
            } else {
                return title1.compareTo(title2);
            }
        }

        // Titles equal after the blank substitution, such as the blank title and "", compare as 0.
        return 0;
    }
}
