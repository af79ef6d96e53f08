/*
 * Holds the app's active color scheme as static state whose ObservableInt fields notify their
 * listeners when changed. setTheme turns a theme index from 0 to 4 into color ints resolved from
 * resources and writes them into those fields. It then refreshes three plain int colors, rebuilds
 * the shared tint list from the new text colors, and publishes the index through themeIndex last.
 * BeatUtils reads getCurrentTheme to pick matching styles. The remaining static helpers push a
 * color or tint list onto one widget type each.
 */
package com.synotia;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.databinding.ObservableInt;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;

import com.synotia.tempo.R;

/**
 * Resources.getColor(int) without a theme argument is deprecated; this suppression covers the many
 * such calls in setTheme.
 */
@SuppressWarnings("deprecation")
public class ThemeColors {
    public static final String[] timeSignatures = new String[]{"1/4", "2/4", "3/4", "4/4", "3/8", "6/8", "9/8"};

    /**
     * These hold resolved ARGB color ints from getColor, not resource ids. Until setTheme first
     * runs they all hold 0, which as a color is fully transparent black.
     */
    public static ObservableInt ledOffColor = new ObservableInt();
    public static ObservableInt ledColor = new ObservableInt();
    public static ObservableInt tickColor = new ObservableInt();
    public static ObservableInt backgroundColor = new ObservableInt();
    public static ObservableInt textColor = new ObservableInt();
    public static ObservableInt floatingTextColor = new ObservableInt();
    public static ObservableInt textColorSelected = new ObservableInt();
    public static ObservableInt floatingTextColorSelected = new ObservableInt();
    public static ObservableInt bottomSheetTextColor = new ObservableInt();
    public static ObservableInt toolbarBackColor = new ObservableInt();
    public static ObservableInt ledsBackColor = new ObservableInt();
    public static ObservableInt setlistBackColor = new ObservableInt();
    public static ObservableInt configTopBackColor = new ObservableInt();
    public static ObservableInt configBottomBackColor = new ObservableInt();
    public static ObservableInt themeDarkBorder = new ObservableInt();
    public static ObservableInt themeLightBorder = new ObservableInt();
    public static ObservableInt listSelectionColor = new ObservableInt();
    public static ObservableInt bottomSheetBackColor = new ObservableInt();
    public static ObservableInt mainLineColor = new ObservableInt();
    public static ObservableInt textHighlightedColor = new ObservableInt();
    public static ObservableInt textHintColor = new ObservableInt();

    /**
     * Starts at -1 so that the first setTheme call, even for theme 0, passes the equality check
     * and loads the colors. BeatUtils maps -1, like any value outside 1 to 4, to its dark styles.
     */
    private static int currentTheme = -1;
    /**
     * Null until initTintList first runs inside setTheme, so getTintList returns null before any
     * theme is set.
     */
    private static ColorStateList tintList;

    public static int getCurrentTheme() {
        return currentTheme;
    }

    public static ColorStateList getTintList() {
        return tintList;
    }

    /**
     * themeIndex mirrors currentTheme and is written last in setTheme. listSelectorDrawable holds
     * a drawable resource id rather than a color int.
     */
    public static ObservableInt themeIndex = new ObservableInt();
    public static ObservableInt listSelectorDrawable = new ObservableInt();
    /**
     * ColorStateList takes the first state set that matches, so pressed wins over checked. The
     * empty set matches any state and supplies textColor as the fallback, so it must stay last.
     * The three ints are read out of the observables when the list is built, so this must run
     * after they are set, and it is rebuilt on every setTheme call that gets past the early
     * return.
     */
    private static void initTintList() {
        tintList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_checked},
                        new int[]{}
                },
                new int[]{
                        textColorSelected.get(),
                        textColorSelected.get(),
                        textColor.get()
                }
        );
    }

    public static void setTheme(Context context, int theme) {
        // Calling with the theme already active returns before touching anything, so no color is
        // reloaded and no listener fires.
        if (ThemeColors.currentTheme == theme) {
            return;
        }
        Resources resources = context.getResources();
        // currentTheme is assigned before the switch. A theme outside 0 to 4 is therefore still
        // recorded and published through themeIndex while no case runs. The color observables keep
        // their earlier values (0 on a first call), and the tint list is rebuilt from them.
        ThemeColors.currentTheme = theme;
        //noinspection SwitchIntDef
        switch (currentTheme) {
            case 0:
                // ObservableInt.set notifies only when the value differs, so a color that two
                // themes share causes no update when switching between them. The dark theme takes
                // its tick color from light_text_color and uses its own text color for floating
                // and bottom sheet text.
                ThemeColors.ledOffColor.set(context.getResources().getColor(R.color.dark_led_off_color));
                ThemeColors.ledColor.set(context.getResources().getColor(R.color.dark_led_color));
                ThemeColors.tickColor.set(context.getResources().getColor(R.color.light_text_color));
                ThemeColors.textColor.set(resources.getColor(R.color.dark_text_color));
                ThemeColors.floatingTextColor.set(resources.getColor(R.color.dark_text_color));
                ThemeColors.textColorSelected.set(resources.getColor(R.color.dark_text_color_selected));
                ThemeColors.floatingTextColorSelected.set(resources.getColor(R.color.dark_text_color_selected));
                ThemeColors.backgroundColor.set(resources.getColor(R.color.dark_background));
                ThemeColors.toolbarBackColor.set(context.getResources().getColor(R.color.dark_toolbar_back_color));
                ThemeColors.ledsBackColor.set(context.getResources().getColor(R.color.dark_leds_back_color));
                ThemeColors.setlistBackColor.set(context.getResources().getColor(R.color.dark_setlist_back_color));
                ThemeColors.configTopBackColor.set(context.getResources().getColor(R.color.dark_config_top_back_color));
                ThemeColors.configBottomBackColor.set(context.getResources().getColor(R.color.dark_config_bottom_back_color));
                ThemeColors.themeLightBorder.set(context.getResources().getColor(R.color.dark_theme_light_border));
                ThemeColors.themeDarkBorder.set(context.getResources().getColor(R.color.dark_theme_dark_border));
                ThemeColors.listSelectionColor.set(context.getResources().getColor(R.color.dark_list_selection));
                ThemeColors.bottomSheetBackColor.set(context.getResources().getColor(R.color.dark_bottomsheet_back));
                ThemeColors.bottomSheetTextColor.set(context.getResources().getColor(R.color.dark_text_color));
                ThemeColors.mainLineColor.set(context.getResources().getColor(R.color.dark_led_color));
                ThemeColors.textHighlightedColor.set(context.getResources().getColor(R.color.dark_text_highlighted_color));
                ThemeColors.textHintColor.set(context.getResources().getColor(R.color.dark_text_hint_color));
                ThemeColors.listSelectorDrawable.set(R.drawable.list_selector_dark);
                break;
            case 1:
                // In the light theme, the list selection color reuses the config bottom back
                // color, as do the classic gray and orange-blue themes.
                ThemeColors.ledOffColor.set(context.getResources().getColor(R.color.light_led_off_color));
                ThemeColors.ledColor.set(context.getResources().getColor(R.color.light_led_color));
                ThemeColors.tickColor.set(context.getResources().getColor(R.color.light_text_color));
                ThemeColors.textColor.set(resources.getColor(R.color.light_text_color));
                ThemeColors.floatingTextColor.set(resources.getColor(R.color.light_text_color));
                ThemeColors.textColorSelected.set(resources.getColor(R.color.light_text_color_selected));
                ThemeColors.floatingTextColorSelected.set(resources.getColor(R.color.light_text_color_selected));
                ThemeColors.backgroundColor.set(resources.getColor(R.color.light_background));
                ThemeColors.toolbarBackColor.set(context.getResources().getColor(R.color.light_toolbar_back_color));
                ThemeColors.ledsBackColor.set(context.getResources().getColor(R.color.light_leds_back_color));
                ThemeColors.setlistBackColor.set(context.getResources().getColor(R.color.light_setlist_back_color));
                ThemeColors.configTopBackColor.set(context.getResources().getColor(R.color.light_config_top_back_color));
                ThemeColors.configBottomBackColor.set(context.getResources().getColor(R.color.light_config_bottom_back_color));
                ThemeColors.themeLightBorder.set(context.getResources().getColor(R.color.light_theme_light_border));
                ThemeColors.themeDarkBorder.set(context.getResources().getColor(R.color.light_theme_dark_border));
                ThemeColors.listSelectionColor.set(context.getResources().getColor(R.color.light_config_bottom_back_color));
                ThemeColors.bottomSheetBackColor.set(context.getResources().getColor(R.color.light_bottomsheet_back));
                ThemeColors.bottomSheetTextColor.set(context.getResources().getColor(R.color.light_text_color_bottomsheet));
                ThemeColors.mainLineColor.set(context.getResources().getColor(R.color.light_led_color));
                ThemeColors.textHighlightedColor.set(context.getResources().getColor(R.color.light_text_highlighted_color));
                ThemeColors.textHintColor.set(context.getResources().getColor(R.color.light_text_hint_color));
                ThemeColors.listSelectorDrawable.set(R.drawable.list_selector_light);
                break;
            case 2:
                // Classic gray also takes its tick color from light_text_color and uses its plain
                // text color for the bottom sheet text.
                ThemeColors.ledOffColor.set(context.getResources().getColor(R.color.classic_gray_led_off_color));
                ThemeColors.ledColor.set(context.getResources().getColor(R.color.classic_gray_led_color));
                ThemeColors.tickColor.set(context.getResources().getColor(R.color.light_text_color));
                ThemeColors.textColor.set(resources.getColor(R.color.classic_gray_text_color));
                ThemeColors.floatingTextColor.set(resources.getColor(R.color.classic_gray_text_color));
                ThemeColors.textColorSelected.set(resources.getColor(R.color.classic_gray_text_color_selected));
                ThemeColors.floatingTextColorSelected.set(resources.getColor(R.color.classic_gray_text_color_selected));
                ThemeColors.backgroundColor.set(resources.getColor(R.color.classic_gray_background));
                ThemeColors.toolbarBackColor.set(context.getResources().getColor(R.color.classic_gray_toolbar_back_color));
                ThemeColors.ledsBackColor.set(context.getResources().getColor(R.color.classic_gray_leds_back_color));
                ThemeColors.setlistBackColor.set(context.getResources().getColor(R.color.classic_gray_setlist_back_color));
                ThemeColors.configTopBackColor.set(context.getResources().getColor(R.color.classic_gray_config_top_back_color));
                ThemeColors.configBottomBackColor.set(context.getResources().getColor(R.color.classic_gray_config_bottom_back_color));
                ThemeColors.themeLightBorder.set(context.getResources().getColor(R.color.classic_gray_theme_light_border));
                ThemeColors.themeDarkBorder.set(context.getResources().getColor(R.color.classic_gray_theme_dark_border));
                ThemeColors.listSelectionColor.set(context.getResources().getColor(R.color.classic_gray_config_bottom_back_color));
                ThemeColors.bottomSheetBackColor.set(context.getResources().getColor(R.color.classic_gray_bottomsheet_back));
                ThemeColors.bottomSheetTextColor.set(context.getResources().getColor(R.color.classic_gray_text_color));
                ThemeColors.mainLineColor.set(context.getResources().getColor(R.color.classic_gray_led_color));
                ThemeColors.textHighlightedColor.set(context.getResources().getColor(R.color.classic_gray_text_highlighted_color));
                ThemeColors.textHintColor.set(context.getResources().getColor(R.color.classic_gray_text_hint_color));
                ThemeColors.listSelectorDrawable.set(R.drawable.list_selector_classic_gray);
                break;
            case 3:
                // Only the xmas theme draws ticks and the main line from resources of their own,
                // and it also gives floating text separate colors. It sets
                // floatingTextColorSelected before textColorSelected, which is harmless because
                // initTintList reads them only after the switch.
                ThemeColors.ledOffColor.set(context.getResources().getColor(R.color.xmas_led_off_color));
                ThemeColors.ledColor.set(context.getResources().getColor(R.color.xmas_led_color));
                ThemeColors.tickColor.set(context.getResources().getColor(R.color.xmas_led_tick_color));
                ThemeColors.textColor.set(resources.getColor(R.color.xmas_text_color));
                ThemeColors.floatingTextColor.set(resources.getColor(R.color.xmas_floating_text_color));
                ThemeColors.floatingTextColorSelected.set(resources.getColor(R.color.xmas_floating_text_color_selected));
                ThemeColors.textColorSelected.set(resources.getColor(R.color.xmas_text_color_selected));
                ThemeColors.backgroundColor.set(resources.getColor(R.color.xmas_background));
                ThemeColors.toolbarBackColor.set(context.getResources().getColor(R.color.xmas_toolbar_back_color));
                ThemeColors.ledsBackColor.set(context.getResources().getColor(R.color.xmas_leds_back_color));
                ThemeColors.setlistBackColor.set(context.getResources().getColor(R.color.xmas_setlist_back_color));
                ThemeColors.configTopBackColor.set(context.getResources().getColor(R.color.xmas_config_top_back_color));
                ThemeColors.configBottomBackColor.set(context.getResources().getColor(R.color.xmas_config_bottom_back_color));
                ThemeColors.themeLightBorder.set(context.getResources().getColor(R.color.xmas_theme_light_border));
                ThemeColors.themeDarkBorder.set(context.getResources().getColor(R.color.xmas_theme_dark_border));
                ThemeColors.listSelectionColor.set(context.getResources().getColor(R.color.xmas_list_selection));
                ThemeColors.bottomSheetBackColor.set(context.getResources().getColor(R.color.xmas_bottomsheet_back));
                ThemeColors.bottomSheetTextColor.set(context.getResources().getColor(R.color.xmas_floating_text_color));
                ThemeColors.mainLineColor.set(context.getResources().getColor(R.color.xmas_main_line_color));
                ThemeColors.textHighlightedColor.set(context.getResources().getColor(R.color.xmas_text_highlighted_color));
                ThemeColors.textHintColor.set(context.getResources().getColor(R.color.xmas_text_hint_color));
                ThemeColors.listSelectorDrawable.set(R.drawable.list_selector_xmas);
                break;
            case 4:
                // Orange-blue takes its tick color from its text color. Like xmas, it has separate
                // floating text colors, and its bottom sheet text has a resource of its own.
                ThemeColors.ledOffColor.set(context.getResources().getColor(R.color.orange_blue_led_off_color));
                ThemeColors.ledColor.set(context.getResources().getColor(R.color.orange_blue_led_color));
                ThemeColors.tickColor.set(context.getResources().getColor(R.color.orange_blue_text_color));
                ThemeColors.textColor.set(resources.getColor(R.color.orange_blue_text_color));
                ThemeColors.floatingTextColor.set(resources.getColor(R.color.orange_blue_floating_text_color));
                ThemeColors.textColorSelected.set(resources.getColor(R.color.orange_blue_text_color_selected));
                ThemeColors.floatingTextColorSelected.set(resources.getColor(R.color.orange_blue_floating_text_color_selected));
                ThemeColors.backgroundColor.set(resources.getColor(R.color.orange_blue_background));
                ThemeColors.toolbarBackColor.set(context.getResources().getColor(R.color.orange_blue_toolbar_back_color));
                ThemeColors.ledsBackColor.set(context.getResources().getColor(R.color.orange_blue_leds_back_color));
                ThemeColors.setlistBackColor.set(context.getResources().getColor(R.color.orange_blue_setlist_back_color));
                ThemeColors.configTopBackColor.set(context.getResources().getColor(R.color.orange_blue_config_top_back_color));
                ThemeColors.configBottomBackColor.set(context.getResources().getColor(R.color.orange_blue_config_bottom_back_color));
                ThemeColors.themeLightBorder.set(context.getResources().getColor(R.color.orange_blue_theme_light_border));
                ThemeColors.themeDarkBorder.set(context.getResources().getColor(R.color.orange_blue_theme_dark_border));
                ThemeColors.listSelectionColor.set(context.getResources().getColor(R.color.orange_blue_config_bottom_back_color));
                ThemeColors.bottomSheetBackColor.set(context.getResources().getColor(R.color.orange_blue_bottomsheet_back));
                ThemeColors.bottomSheetTextColor.set(context.getResources().getColor(R.color.orange_blue_text_color_bottomsheet));
                ThemeColors.mainLineColor.set(context.getResources().getColor(R.color.orange_blue_led_color));
                ThemeColors.textHighlightedColor.set(context.getResources().getColor(R.color.orange_blue_text_highlighted_color));
                ThemeColors.textHintColor.set(context.getResources().getColor(R.color.orange_blue_text_hint_color));
                ThemeColors.listSelectorDrawable.set(R.drawable.list_selector_orange_blue);
                break;
        }
        // These three colors do not depend on the theme and are plain ints, not observables, so
        // nothing is notified when they change. They are reloaded only when setTheme gets past its
        // early return, and they read 0 before that.
        textNormalColor = context.getResources().getColor(R.color.text_normal);
        textDisabledColor = context.getResources().getColor(R.color.text_disabled);
        adsBackColor = context.getResources().getColor(R.color.ads_back_color);

        // Must follow the switch, since it reads textColor and textColorSelected for the theme
        // just applied.
        initTintList();

        // Set after all colors and the tint list so that listeners on themeIndex read the new
        // ones, not a mix.
        themeIndex.set(currentTheme);
    }

    public static int adsBackColor;
    public static int textNormalColor;
    public static int textDisabledColor;

    public static void setImageTint(AppCompatImageView imageView, int color) {
        // ImageView.setColorFilter(int) applies the color in SRC_ATOP mode, recoloring the image's
        // opaque pixels while keeping their alpha.
        imageView.setColorFilter(color);
    }

    public static void setFabTint(FloatingActionButton fab, ColorStateList colorStateList) {
        // Tints the button's background, not its icon.
        fab.setBackgroundTintList(colorStateList);
    }

    public static void setEditTextTint(AppCompatEditText editText, ColorStateList colorStateList) {
        // ViewCompat routes the tint through AppCompatEditText's tintable-background support on
        // platforms before API 21, so the background tint also takes effect there.
        ViewCompat.setBackgroundTintList(editText, colorStateList);
    }

    public static void setCheckBoxTint(AppCompatCheckBox checkBox, ColorStateList colorStateList) {
        // CompoundButtonCompat tints the check box's button drawable, the box itself, rather than
        // its text. On older platforms it relies on AppCompatCheckBox supporting tintable compound
        // buttons.
        CompoundButtonCompat.setButtonTintList(checkBox, colorStateList);
    }

    /**
     * Declaration order fixes each constant's ordinal() and its place in values(), so inserting or
     * reordering constants changes both.
     */
    public enum ScreenMode {
        BASIC,
        PRESET,
        SETLIST,
        GIG,
        PRACTICE
    }
}
