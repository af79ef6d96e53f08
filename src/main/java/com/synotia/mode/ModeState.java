/*
 * Mutable carrier for a mode, a mode-button visibility flag and an animate flag.
 */
package com.synotia.mode;

import com.synotia.ThemeColors;

public class ModeState {

    public ThemeColors.ScreenMode mode;
    public boolean visible;
    public boolean animate;

}
