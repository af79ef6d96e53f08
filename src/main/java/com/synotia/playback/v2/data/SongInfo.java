package com.synotia.playback.v2.data;

import java.util.UUID;

/**
 * Read view of a song plus the modified flag; the Song copy constructor copies any implementation
 * through these getters.
 */
public interface SongInfo {

    String getTitle();

    int getTempo();

    TimeSignature getTimeSignature();

    int getSubdivision();

    int[] getBeatPattern();

    Song.BeatAccent[] getAccents();

    Song.TriggerMode getStartMode();

    int getOffset();

    int getBars();

    int getTimeCount();

    int getRepeatCount();

    int getRepeatBeats();

    Song.TriggerMode getEndMode();

    int getBarLimit();

    int getTimeLimit();

    boolean isStopAtEnd();

    boolean isLimitOn();

    boolean isResetAtEnd();

    UUID getId();

    boolean isModified();

    void setModified(boolean modified);

    int getBeatCount();
}
