package com.synotia.binding.numberpicker;

public class BeatOptions {

    /**
     * Plain holder of two ints and three flags, all public and mutable. The constructor copies its
     * five arguments into the fields in declaration order.
     */
    public int bpmChange;
    public int duration;

    public boolean timeMode;
    public boolean triggered;
    public boolean coachActive;

    public BeatOptions(int count, int position, boolean accented, boolean muted, boolean visible) {
        this.bpmChange = count;
        this.duration = position;
        this.timeMode = accented;
        this.triggered = muted;
        this.coachActive = visible;
    }

}
