/*
 * Image button that shows one beat-pattern drawable, chosen by setBeat and wrapped in
 * TempoIconDrawable.
 */
package com.synotia.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.synotia.tempo.R;

public class BeatButton extends TempoImageButton {

    private int beatRow, beatColumn;

    /**
     * Indexed first by beatParts, then by partIndex. Only row 2 (six drawables), row 4 (six
     * drawables) and row 8 (three drawables, named with 3) hold entries. Any other row, or a
     * column past the end of a row, makes setBeat throw ArrayIndexOutOfBoundsException. For
     * example, setBeat(8, 2) picks beatpattern_3_2, while setBeat(3, 0) throws.
     */
    private static final int[][] BEAT_PATTERNS = {
        new int[0],
        new int[0],
        {
            R.drawable.beatpattern_2_0,
            R.drawable.beatpattern_2_1,
            R.drawable.beatpattern_2_2,
            R.drawable.beatpattern_2_3,
            R.drawable.beatpattern_2_4,
            R.drawable.beatpattern_2_5
        },
        new int[0],
        {
            R.drawable.beatpattern_4_0,
            R.drawable.beatpattern_4_1,
            R.drawable.beatpattern_4_2,
            R.drawable.beatpattern_4_3,
            R.drawable.beatpattern_4_4,
            R.drawable.beatpattern_4_5
        },
        new int[0],
        new int[0],
        new int[0],
        {
            R.drawable.beatpattern_3_0,
            R.drawable.beatpattern_3_1,
            R.drawable.beatpattern_3_2
        }
    };

    public BeatButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BeatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBeat(int beatParts, int partIndex) {
        this.beatRow = beatParts;
        this.beatColumn = partIndex;
        // Row and column are stored before this lookup, so they already hold the new values when
        // it throws.
        Drawable drawable = getResources().getDrawable(BEAT_PATTERNS[beatParts][partIndex]);
        setImageDrawable(new TempoIconDrawable(drawable));
    }
}
