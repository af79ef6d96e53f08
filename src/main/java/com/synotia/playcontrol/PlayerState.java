/*
 * Plain holder of the player's playing, muted and volume values, as consumed by PlayControls.
 */
package com.synotia.playcontrol;

public class PlayerState {
    public boolean playing;
    public boolean muted;
    public float volume;

    public PlayerState(boolean playing, boolean muted, float volume) {
        this.playing = playing;
        this.muted = muted;
        this.volume = volume;
    }

}
