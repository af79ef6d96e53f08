/*
 * Shows one beat-pattern image on an image button. The image comes from a static table of drawable
 * ids: the first index picks a row and the second picks an entry in it. The rows hold six, six and
 * three ids.
 */
package com.synotia.tempo.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.synotia.tempo.R;

public class BeatButton extends TempoImageButton {
	
	private final static int[][] beatPatternIds = {
		{ R.drawable.beatpattern_2_0,
		  R.drawable.beatpattern_2_1,
		  R.drawable.beatpattern_2_2,
		  R.drawable.beatpattern_2_3,
		  R.drawable.beatpattern_2_4,
		  R.drawable.beatpattern_2_5
		},
		{ R.drawable.beatpattern_4_0,
		  R.drawable.beatpattern_4_1,
		  R.drawable.beatpattern_4_2,
		  R.drawable.beatpattern_4_3,
		  R.drawable.beatpattern_4_4,
		  R.drawable.beatpattern_4_5
		},
		{ R.drawable.beatpattern_3_0,
		  R.drawable.beatpattern_3_1,
		  R.drawable.beatpattern_3_2,
		} };
	
	public BeatButton(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	
	public BeatButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * freqIdx must be 0–2 and beatIndex must be below that row's length (0–5 in rows 0 and 1, 0–2
	 * in row 2); any other pair throws ArrayIndexOutOfBoundsException. The drawable is wrapped in
	 * a TintedDrawable bound to this button.
	 */
	public void setPatternImage(int freqIdx, int beatIndex) {
		final Drawable d = getResources().getDrawable(beatPatternIds[freqIdx][beatIndex]);
		final TintedDrawable tintedDrawable = new TintedDrawable(this, d);
		this.setImageDrawable(tintedDrawable);
	}
	
	public int[] getPatternRow(int beatCount) {
		// beatCount 0–2 returns that row's shared array itself, so changes made by the caller
		// alter the table; 3 or more returns null, and a negative value throws.
		return beatCount < beatPatternIds.length ? beatPatternIds[beatCount] : null;
	}	
}
