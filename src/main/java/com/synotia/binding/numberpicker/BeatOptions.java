package com.synotia.binding.numberpicker;

/**
 * Plain mutable holder for one beat's settings; the constructor stores every value as given,
 * without checks.
 */
public class BeatOptions {

    public int count;
    public int position;

    public boolean accented;
    public boolean muted;
    public boolean visible;

    public BeatOptions(int count, int position, boolean accented, boolean muted, boolean visible) {
        this.count = count;
        this.position = position;
        this.accented = accented;
        this.muted = muted;
        this.visible = visible;
    }

}
