/*
 * Pairs one screen mode with its icon and label in the selection dialog and colors both by
 * selection state. The constructor attaches the shared click listener to the icon and stores the
 * option itself as the icon's tag, which is how ModeClickListener finds it again. setSelected
 * recolors only when the state actually changes.
 */
package com.synotia.mode;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synotia.ThemeColors;

class ModeOption {

    private ThemeColors.ScreenMode mode;
    private ImageView icon;
    private TextView label;
    private boolean selected;

    ModeOption(ThemeColors.ScreenMode mode, TextView label, ImageView icon, View.OnClickListener clickListener) {

        this.label = label;
        // The field is still false at this point, so the label and icon always start in the
        // unselected color.
        this.label.setTextColor((selected ? ThemeColors.floatingTextColorSelected : ThemeColors.floatingTextColor).get());
        this.icon = icon;
        selected = false;
        this.icon.setColorFilter((selected ? ThemeColors.floatingTextColorSelected : ThemeColors.floatingTextColor).get(), PorterDuff.Mode.MULTIPLY);
        this.icon.setOnClickListener(clickListener);
        this.icon.setTag(this);
        this.mode = mode;
    }

    void setSelected(boolean selected) {

        if(this.selected != selected) {
            this.selected = selected;
            label.setTextColor((this.selected ? ThemeColors.floatingTextColorSelected : ThemeColors.floatingTextColor).get());
            // MULTIPLY tints the icon's pixels with the theme color rather than replacing them.
            icon.setColorFilter((this.selected ? ThemeColors.floatingTextColorSelected : ThemeColors.floatingTextColor).get(), PorterDuff.Mode.MULTIPLY);
        }
    }

    ThemeColors.ScreenMode getMode() {
        return mode;
    }

}
