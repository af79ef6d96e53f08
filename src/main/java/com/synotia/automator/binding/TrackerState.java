/*
 * Plain mutable value whose public fields the constructor fills as given; nothing checks the limit
 * against the value or the flags against each other.
 */
package com.synotia.automator.binding;

/**
 * What the tracker panel shows: the bar count or seconds, the limit (0 none, -1 tracker off),
 * whether it counts time, and whether a restart is pending (blinked once).
 */
public class TrackerState {

    public int value;
    public int limit;
    public boolean timeMode;
    public boolean blinkPending;

    public TrackerState(int value, int limit, boolean timeMode, boolean blinkPending) {
        this.value = value;
        this.limit = limit;
        this.timeMode = timeMode;
        this.blinkPending = blinkPending;
    }

}
