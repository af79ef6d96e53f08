/*
 * Numeric state with a confirmation flag, defaulting to 0 and false.
 */
package com.synotia.main_ui;

public class PlaybackState {
    public int state = 0;

    public boolean confirmed = false;
}
