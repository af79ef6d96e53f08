/*
 * Static helpers that turn the current theme and metronome indices into Android resources and
 * labels. One index scale drives the measure helpers: getBeats and getNoteValue split it at 14 and
 * 18, getMeasureLabel joins their results, and getBeatPattern picks a drawable row by the same
 * thresholds applied to its second argument. The theme getters and tintMenuIcons all read
 * ThemeColors.getCurrentTheme and map 1 to 4 to named variants. They fall back to the dark variant
 * for any other value, including the -1 held before ThemeColors.setTheme has run. getAccentPattern
 * hands out shared, preallocated accent arrays.
 */
package com.synotia;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import com.synotia.playback.v2.data.Song;
import com.synotia.tempo.R;

public class BeatUtils {
    /**
     * Three rows of six drawable ids: getBeatPattern chooses the row and its position argument
     * chooses the column. Row 0 serves indices from 18, row 2 serves 14 to 17, and row 1 serves
     * the rest. In row 2, columns 3 to 5 repeat the column-0 drawable.
     */
    public static int[][] beatPatternDrawables = new int[][]{
            {R.drawable.beatpattern_2_0, R.drawable.beatpattern_2_1, R.drawable.beatpattern_2_2, R.drawable.beatpattern_2_3,
                    R.drawable.beatpattern_2_4, R.drawable.beatpattern_2_5},
            {R.drawable.beatpattern_4_0, R.drawable.beatpattern_4_1, R.drawable.beatpattern_4_2, R.drawable.beatpattern_4_3,
                    R.drawable.beatpattern_4_4, R.drawable.beatpattern_4_5},
            {R.drawable.beatpattern_3_0, R.drawable.beatpattern_3_1, R.drawable.beatpattern_3_2, R.drawable.beatpattern_3_0,
                    R.drawable.beatpattern_3_0, R.drawable.beatpattern_3_0}
    };
    /**
     * Uses the same 18 and 14 thresholds as getNoteValue, so the second argument is read on that
     * index scale. For example, (2, 15) picks row 2 and returns beatpattern_3_2. A position
     * outside 0 to 5 throws ArrayIndexOutOfBoundsException.
     */
    public static int getBeatPattern(int position, int beats) {
        int group;
        if (beats >= 18) {
            group = 0;
        } else if (beats >= 14) {
            group = 2;
        } else {
            group = 1;
        }
        return beatPatternDrawables[group][position];
    }

    public static String getMeasureLabel(int beats) {
        // Both halves come from the same index. 15 gives beats (15-14+1)*3 = 6 and note value 8,
        // so "6/8"; 19 gives "2/2"; 4 gives "4/4".
        return getBeats(beats) + "/" + getNoteValue(beats);
    }

    public static int getSettingsTheme() {
        int theme;
        // Theme 0 and every value outside 1 to 4, such as the -1 held before ThemeColors.setTheme
        // first runs, land on the dark style. getAppTheme, getBottomSheetTheme, tintMenuIcons and
        // getAlertDialogTheme use the same mapping.
        switch (ThemeColors.getCurrentTheme()) {
            case 1:
                theme = R.style.SettingsTheme_Light;
                break;
            case 2:
                theme = R.style.SettingsTheme_ClassicGray;
                break;
            case 3:
                theme = R.style.SettingsTheme_XMas;
                break;
            case 4:
                theme = R.style.SettingsTheme_OrangeBlue;
                break;
            default:
                theme = R.style.SettingsTheme_Dark;
                break;
        }
        return theme;
    }

    public static int getAppTheme() {
        int theme;
        switch (ThemeColors.getCurrentTheme()) {
            case 1:
                theme = R.style.AppTheme_Light;
                break;
            case 2:
                theme = R.style.AppTheme_ClassicGray;
                break;
            case 3:
                theme = R.style.AppTheme_XMas;
                break;
            case 4:
                theme = R.style.AppTheme_OrangeBlue;
                break;
            default:
                theme = R.style.AppTheme_Dark;
                break;
        }
        return theme;
    }

    public static void showToast(Context context, int stringResource) {
        // Resolves the string resource through the given context before building the toast; an id
        // absent from resources makes getString throw Resources.NotFoundException.
        Toast.makeText(context, context.getString(stringResource), Toast.LENGTH_SHORT).show();
    }

    /**
     * getAccentPattern returns these arrays by reference, so a caller that writes into one changes
     * the pattern every later caller receives.
     */
    private static final Song.BeatAccent[] singleBeatAccents = new Song.BeatAccent[]{
            Song.BeatAccent.NO_ACCENT
    };

    private static final Song.BeatAccent[] twoBeatAccents = new Song.BeatAccent[]{
            Song.BeatAccent.NO_ACCENT, Song.BeatAccent.NO_ACCENT
    };

    private static final Song.BeatAccent[] threeBeatAccents = new Song.BeatAccent[]{
            Song.BeatAccent.NO_ACCENT, Song.BeatAccent.NO_ACCENT, Song.BeatAccent.NO_ACCENT
    };

    private static final Song.BeatAccent[] threeBeatSilentAccents = new Song.BeatAccent[]{
            Song.BeatAccent.NO_ACCENT, Song.BeatAccent.SILENT, Song.BeatAccent.NO_ACCENT
    };

    private static final Song.BeatAccent[] fourBeatAccents = new Song.BeatAccent[]{
            Song.BeatAccent.NO_ACCENT, Song.BeatAccent.NO_ACCENT, Song.BeatAccent.NO_ACCENT, Song.BeatAccent.NO_ACCENT
    };

    private static final Song.BeatAccent[] fourBeatSilentAccents = new Song.BeatAccent[]{
            Song.BeatAccent.NO_ACCENT, Song.BeatAccent.SILENT, Song.BeatAccent.SILENT, Song.BeatAccent.NO_ACCENT
    };

    private static final Song.BeatAccent[] threeBeatMuted = new Song.BeatAccent[]{
            Song.BeatAccent.NO_ACCENT, Song.BeatAccent.SILENT, Song.BeatAccent.SILENT
    };

    private static final Song.BeatAccent[] threeBeatNoAccents = new Song.BeatAccent[]{
            Song.BeatAccent.NO_ACCENT, Song.BeatAccent.NO_ACCENT, Song.BeatAccent.NO_ACCENT
    };

    private static final Song.BeatAccent[] threeBeatMixed = new Song.BeatAccent[]{
            Song.BeatAccent.NO_ACCENT, Song.BeatAccent.SILENT, Song.BeatAccent.NO_ACCENT
    };

    /**
     * Beats of 2 or 4 allow positions 0 to 5, giving patterns of 1, 2, 3, 3, 4 and 4 accents.
     * Beats of 8 allow positions 0 to 2, each three accents long. Any other beats value, or a
     * position outside those ranges, falls through both branches to null, so callers must check
     * for null.
     */
    public static Song.BeatAccent[] getAccentPattern(int beats, int position) {
        if ((beats == 2 || beats == 4)) {
            switch (position) {
                case 0:
                    return singleBeatAccents;
                case 1:
                    return twoBeatAccents;
                case 2:
                    return threeBeatAccents;
                case 3:
                    return threeBeatSilentAccents;
                case 4:
                    return fourBeatAccents;
                case 5:
                    return fourBeatSilentAccents;
            }
        } else if (beats == 8) {
            switch (position) {
                case 0:
                    return threeBeatMuted;
                case 1:
                    return threeBeatNoAccents;
                case 2:
                    return threeBeatMixed;
            }
        }
        return null;
    }

    // Indices from 18 are x/2, from 14 are x/8, the rest x/4.
    public static int getNoteValue(int position) {
        if (position >= 18) {
            return 2;
        } else if (position >= 14) {
            return 8;
        } else {
            return 4;
        }
    }

    /**
     * Indices below 14 are the beat count itself. 14 to 17 count in threes, so 14 gives 3 and 17
     * gives 12. From 18 the count restarts at 1, so 18 gives 1 and 20 gives 3.
     */
    public static int getBeats(int position) {
        if (position >= 18) {
            return (position - 18) + 1;
        } else if (position >= 14) {
            return ((position - 14) + 1) * 3;
        } else {
            return position;
        }
    }

    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics reports the full display size without subtracting system bars, so the
        // result can exceed the height of the app's window.
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public static int getBottomSheetTheme() {
        int theme;
        switch (ThemeColors.getCurrentTheme()) {
            case 1:
                theme = R.style.BottomSheet_Light;
                break;
            case 2:
                theme = R.style.BottomSheet_ClassicGray;
                break;
            case 3:
                theme = R.style.BottomSheet_XMas;
                break;
            case 4:
                theme = R.style.BottomSheet_OrangeBlue;
                break;
            default:
                theme = R.style.BottomSheet_Dark;
                break;
        }
        return theme;
    }

    public static void tintMenuIcons(Context context, Menu menu) {
        int textColor;
        switch (ThemeColors.getCurrentTheme()) {
            case 1:
                textColor = R.color.text_light_theme;
                break;
            case 2:
                textColor = R.color.text_classic_gray_theme;
                break;
            case 3:
                textColor = R.color.text_xmas_theme;
                break;
            case 4:
                textColor = R.color.text_orange_blue_theme;
                break;
            default:
                textColor = R.color.text_dark_theme;
                break;
        }
        // Every item is visited and has its icon set back, including items whose icon is null.
        // Wrapping with DrawableCompat lets the tint list apply on older platform versions, and
        // the wrapped drawable replaces the original icon.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            Drawable drawable = item.getIcon();
            if (drawable != null) {
                drawable = android.support.v4.graphics.drawable.DrawableCompat.wrap(drawable);
                android.support.v4.graphics.drawable.DrawableCompat.setTintList(drawable, ContextCompat.getColorStateList(context, textColor));
            }
            item.setIcon(drawable);
        }
    }

    public static int getAlertDialogTheme() {
        switch (ThemeColors.getCurrentTheme()) {
            case 1:
                return R.style.StandardAlertDialog_Light;
            case 2:
                return R.style.StandardAlertDialog_ClassicGray;
            case 3:
                return R.style.StandardAlertDialog_XMas;
            case 4:
                return R.style.StandardAlertDialog_OrangeBlue;
            default:
                return R.style.StandardAlertDialog_Dark;
        }
    }
}
