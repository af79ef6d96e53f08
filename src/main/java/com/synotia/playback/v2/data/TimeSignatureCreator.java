/*
 * Parcel creator that rebuilds a TimeSignature from its two ints and allocates arrays of it.
 */
package com.synotia.playback.v2.data;

import android.os.Parcel;
import android.os.Parcelable;

final class TimeSignatureCreator implements Parcelable.Creator<TimeSignature> {

    @Override
    public TimeSignature createFromParcel(Parcel source) {
        return new TimeSignature(source);
    }

    @Override
    public TimeSignature[] newArray(int i) {
        return new TimeSignature[i];
    }

}
