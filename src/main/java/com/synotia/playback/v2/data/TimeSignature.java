/*
 * Immutable pair of beats per bar and beat unit that prints and parses as "beats/unit" and travels
 * through a Parcel as two ints, beats first. Equality compares both numbers.
 */
package com.synotia.playback.v2.data;

import android.os.Parcel;
import android.os.Parcelable;

public class TimeSignature implements Parcelable {

    private final int beats;
    private final int beatUnit;

    public TimeSignature(int beats, int beatUnit) {
        this.beats = beats;
        this.beatUnit = beatUnit;
    }

    public int getBeatUnit() {
        return beatUnit;
    }

    public int getBeats() {
        return beats;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof TimeSignature)) {
            return false;
        }
        TimeSignature that = (TimeSignature) other;
        return (that.getBeats() == this.beats) && (that.getBeatUnit() == this.beatUnit);
    }

    @Override
    public String toString() {
        return beats + "/" + beatUnit;
    }

    /**
     * Splits at the first slash, so "3/4" gives 3 beats and unit 4; text without a slash or with
     * non-numeric parts throws.
     */
    public static TimeSignature parse(String formattedTime) {
        int separator = formattedTime.indexOf("/");
        return new TimeSignature(
                Integer.parseInt(formattedTime.substring(0, separator)),
                Integer.parseInt(formattedTime.substring(separator + 1, formattedTime.length()))
        );
    }

    public static final Creator<TimeSignature> CREATOR = new TimeSignatureCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(beats);
        dest.writeInt(beatUnit);
    }

    /**
     * Reads beats before beatUnit, matching writeToParcel.
     */
    protected TimeSignature(Parcel in) {
        beats = in.readInt();
        beatUnit = in.readInt();
    }

}
