/*
 * Snapshot of a song for the save dialog: title, tempo, subdivision and beat count are read from
 * songInfo, and the time signature is kept as its string form.
 */
package com.synotia.dialog;

/**
 * Fields are copied once at construction. overwriteVisible decides whether the save dialog shows
 * its overwrite box.
 */
class SongState
{
    String title;
    boolean overwriteVisible;
    int bpm;
    String timeSignature;
    int subdivision;
    int beatCount;

    /**
     * A null songInfo or time signature throws here.
     */
    public SongState(
            com.synotia.playback.v2.data.SongInfo songInfo,
            boolean overwriteVisible
    )
    {
        this.title = songInfo.getTitle();
        this.overwriteVisible = overwriteVisible;
        this.bpm = songInfo.getTempo();
        this.timeSignature = songInfo.getTimeSignature().toString();
        this.subdivision = songInfo.getSubdivision();
        this.beatCount = songInfo.getBeatCount();
    }
}
