/*
 * Named, serializable list of songs with a random UUID. The songs sit in a mutable list that other
 * code reads directly through getSongs, fills through setSongs or copySongsFrom, and reorders with
 * moveSong.
 */
package com.synotia.dialog;

import com.crashlytics.android.Crashlytics;
import com.synotia.playback.v2.data.SongInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Setlist implements Serializable
{
    public static int NONE = -1;
    private UUID uuid;
    private String name;
    private List<SongInfo> songs;

    public Setlist()
    {
        this.uuid = UUID.randomUUID();
        this.name = "";
        this.songs = new ArrayList<>();
    }

    public UUID getUuid()
    {
        return uuid;
    }

    /**
     * Reports 0 when the list is null.
     */
    public int getSize()
    {
        if (songs == null)
        {
            return 0;
        }
        return songs.size();
    }

    /**
     * Returns the live list, so changes made through it change this setlist.
     */
    public List<SongInfo> getSongs()
    {
        return songs;
    }

    public String getName()
    {
        return name;
    }


    public Setlist(String aName)
    {
        this.uuid = UUID.randomUUID();
        this.name = aName;
        this.songs = new ArrayList<>();
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Copies the list, so later changes to the caller's list don't reach this setlist.
     */
    public void setSongs(List<SongInfo> songs)
    {
        this.songs = new ArrayList<>(songs);
    }

    /**
     * Appends songs from the given source positions in order, sharing the same SongInfo objects.
     * Positions at or past the source size are logged and skipped: with a source of 3 and [0, 5,
     * 2], items 0 and 2 are appended. Returns true whenever both lists exist and positions is
     * non-empty, even if every position was skipped.
     */
    public boolean copySongsFrom(Setlist srcSetlist, List<Integer> positions)
    {
        List<SongInfo> src = srcSetlist.getSongs();
        SongInfo song;
        if (src != null)
        {
            if (positions != null && positions.size() > 0)
            {
                if (songs == null)
                {
                    songs = new ArrayList<>();
                }
                for (int position : positions)
                {
                    if (position >= src.size())
                    {
                        String message = "Source : " + srcSetlist.getUuid() + " N = " + src.size() + " Copy positions = " + positions.toString() +
                                "\nDest : " + this.getUuid() + " N = " + this.getSize() + "\n Problem position = " + position;
                        Crashlytics.logException(new Exception("Setlist:copyFrom() " + message));
                        continue;
                    }
                    song = src.get(position);
                    songs.add(song);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing unless both indices are below the size. The song is removed first, so to
     * indexes the shortened list: [A, B, C, D] with from 0 and to 2 gives [B, C, A, D].
     */
    public void moveSong(int from, int to)
    {
        if (songs != null)
        {
            if (songs.size() > from)
            {
                if (songs.size() > to)
                {
                    SongInfo info = songs.get(from);
                    songs.remove(from);
                    songs.add(to, info);
                }
            }
        }
    }
}
