/*
 * Parcelable factory for Song: reading goes through Song's Parcel constructor, and newArray
 * returns an array of nulls of the asked length.
 */
package com.synotia.playback.v2.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a Song through its protected Parcel constructor.
 */
final class SongCreator implements Parcelable.Creator<Song> {

    @Override
    public Song createFromParcel(Parcel source) {
        return new Song(source);
    }

    @Override
    public Song[] newArray(int i) {
        return new Song[i];
    }

}
