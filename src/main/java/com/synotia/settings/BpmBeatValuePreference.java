/*
 * A dialog setting with three radio groups, for half, quarter and eighth, each choosing a
 * BeatValue. The choice is stored as one string of three BeatValue ordinals joined by commas, in
 * half, quarter, eighth order. onSetInitialValue fills that string, onCreateDialogView parses it
 * to check the matching buttons, and a change in a listened group rebuilds the string from all
 * three groups and persists it at once.
 */
package com.synotia.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import com.synotia.playback.v2.BeatValues;
import com.synotia.playback.v2.BeatValues.BeatValue;
import com.synotia.tempo.R;

public class BpmBeatValuePreference extends DialogPreference {

    private RadioGroup halfRadioGroup;
    private RadioGroup quarterRadioGroup;
    private RadioGroup eighthRadioGroup;

    /**
     * Cached copy of the stored "half,quarter,eighth" ordinal string; persistValues updates it so
     * a reopened dialog checks the latest choice.
     */
    private String value;

    public BpmBeatValuePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(R.layout.bpm_beat_value_pref_dialog);

        setPositiveButtonText(android.R.string.ok);
        setNegativeButtonText("");
        setDialogIcon(null);
    }

    /**
     * Nothing is saved here because persistValues already writes each change as a button is
     * checked, so the close result does not matter.
     */
    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // Do nothing.
    }

    /**
     * Maps a checked radio button id to the BeatValue ordinal it stands for; ids from different
     * groups can give the same ordinal, and any unknown id, including -1 for a group with nothing
     * checked, falls back to Quarter.
     */
    private int ordinalForButton(int buttonId) {
        switch (buttonId) {
            case R.id.n8_eighth_rbutton:
                return BeatValues.BeatValue.Eighth.ordinal();
            case R.id.n8_quarter_rbutton:
                return BeatValue.Quarter.ordinal();
            case R.id.n8_dotted_quarter_rbutton:
                return BeatValue.DottedQuarter.ordinal();

            case R.id.n4_quarter_rbutton:
                return BeatValue.Quarter.ordinal();

            case R.id.n2_quarter_rbutton:
                return BeatValue.Quarter.ordinal();
            case R.id.n2_half_rbutton:
                return BeatValue.Half.ordinal();

            default:
                return BeatValue.Quarter.ordinal();
        }
    }

    @Override
    protected View onCreateDialogView() {
        View contentView = super.onCreateDialogView();

        halfRadioGroup = contentView.findViewById(R.id.n2_radiogroup);
        quarterRadioGroup = contentView.findViewById(R.id.n4_radiogroup);
        eighthRadioGroup = contentView.findViewById(R.id.n8_radiogroup);

        // Check the buttons for the stored values:
        if (this.value != null) {
            // Expects the three-part form written by persistValues: index 0 is the half group, 1
            // the quarter group, 2 the eighth group; fewer parts throw
            // ArrayIndexOutOfBoundsException and non-numbers NumberFormatException.
            String[] parts = this.value.split(",");
            int half = Integer.parseInt(parts[0]);
            halfRadioGroup.check(buttonForValue(BeatValue.values()[half], halfRadioGroup));
            int quarter = Integer.parseInt(parts[1]);
            quarterRadioGroup.check(buttonForValue(BeatValue.values()[quarter], quarterRadioGroup));
            int eighth = Integer.parseInt(parts[2]);
            eighthRadioGroup.check(buttonForValue(BeatValue.values()[eighth], eighthRadioGroup));
        }

        // Each check change rewrites all three positions from the groups' current buttons, not
        // just the group that changed.
        halfRadioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            persistValues();
        });
        eighthRadioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            persistValues();
        });

        return contentView;
    }


    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // When restoring, an absent value reads as the empty string, which the check below treats
        // like null.
        this.value = restoreValue ? getPersistedString("") : null;

        if (this.value == null || this.value.length() == 0) {
            // Default: Half for the half group, Quarter for the quarter group, DottedQuarter for
            // the eighth group.
            this.value = BeatValue.Half.ordinal() + "," + BeatValues.BeatValue.Quarter.ordinal() + "," + BeatValue.DottedQuarter.ordinal();
        }
    }

    private void persistValues() {
        // For example, with the half group on its half button, the quarter group on its only
        // button and nothing checked in the eighth group, the result is the Half, Quarter and
        // Quarter ordinals joined by commas, since -1 falls to the default.
        String result = ordinalForButton(halfRadioGroup.getCheckedRadioButtonId()) + "," + ordinalForButton(quarterRadioGroup.getCheckedRadioButtonId()) + "," + ordinalForButton(eighthRadioGroup.getCheckedRadioButtonId());

        persistString(result);
        this.value = result;
    }

    /**
     * Inverse of ordinalForButton for one group; returns -1 when the value has no button in that
     * group, such as Eighth in the half group. The quarter group has one button, so any value maps
     * to it.
     */
    private int buttonForValue(BeatValue value, RadioGroup group) {
        if (group.equals(eighthRadioGroup)) {
            switch (value) {
                case Eighth:
                    return R.id.n8_eighth_rbutton;
                case Quarter:
                    return R.id.n8_quarter_rbutton;
                case DottedQuarter:
                    return R.id.n8_dotted_quarter_rbutton;
            }
        } else if (group.equals(quarterRadioGroup)) {
            return R.id.n4_quarter_rbutton;
        } else if (group.equals(halfRadioGroup)){
            switch (value) {
                case Quarter:
                    return R.id.n2_quarter_rbutton;
                case Half:
                    return R.id.n2_half_rbutton;
            }
        }

        return -1;
    }
}
