/*
 * Binds a tempo settings layout. It finds twenty-two views, hands twenty-one of them to
 * TempoSettingsBinding and keeps the root for itself. It then colors the panel from two shared
 * ObservableInt values in ThemeColors: the root's background follows bottomSheetBackColor, and the
 * text of the three radio buttons follows bottomSheetTextColor. A change to either color sets its
 * bit in mDirtyFlags through onFieldChange. requestRebind then leads to executeBindings, which
 * takes and clears the flags, re-reads and re-registers only the flagged colors, and writes them
 * to the views.
 */
package com.synotia.binding;

import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.synotia.ThemeColors;
import com.synotia.tempo.R;
import com.synotia.views.PressAndHoldButton;

public class TempoSettingsBindingImpl extends TempoSettingsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Views that have ids but no binding expressions are looked up by id into slots 4 to 21.
        // The radio buttons sit in slots 1 to 3, found by their binding tags, and the root sits in
        // slot 0.
        sViewsWithIds.put(R.id.automate_tempo_changes_container, 4);
        sViewsWithIds.put(R.id.bars_or_time_radiogroup, 5);
        sViewsWithIds.put(R.id.increase_bpm_by_container, 6);
        sViewsWithIds.put(R.id.increase_bpm_by_text, 7);
        sViewsWithIds.put(R.id.minus_bpm_button, 8);
        sViewsWithIds.put(R.id.plus_bpm_button, 9);
        sViewsWithIds.put(R.id.by_bars_setup_container, 10);
        sViewsWithIds.put(R.id.by_bars_picker, 11);
        sViewsWithIds.put(R.id.by_time_setup_container, 12);
        sViewsWithIds.put(R.id.by_time_set_mins_picker, 13);
        sViewsWithIds.put(R.id.by_time_set_secs_picker, 14);
        sViewsWithIds.put(R.id.automator_off_textview, 15);
        sViewsWithIds.put(R.id.coach_muted_bars_textview, 16);
        sViewsWithIds.put(R.id.coach_minus_muted_bars_button, 17);
        sViewsWithIds.put(R.id.coach_plus_muted_bars_button, 18);
        sViewsWithIds.put(R.id.coach_unmuted_bars_textview, 19);
        sViewsWithIds.put(R.id.coach_minus_unmuted_bars_button, 20);
        sViewsWithIds.put(R.id.coach_plus_unmuted_bars_button, 21);
    }
    private final LinearLayout rootLayout;

    private long mDirtyFlags = -1L;

    public TempoSettingsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 22 is the slot count, one more than the highest index, 21, used in the id map.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private TempoSettingsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable registrations, matching localFieldId 0 and 1 in
        // onFieldChange.
        super(bindingComponent, root, 2
            , (LinearLayout) bindings[4]
            , (TextView) bindings[15]
            , (RadioGroup) bindings[5]
            , (NumberPicker) bindings[11]
            , (RadioButton) bindings[2]
            , (LinearLayout) bindings[10]
            , (RadioButton) bindings[3]
            , (NumberPicker) bindings[13]
            , (NumberPicker) bindings[14]
            , (LinearLayout) bindings[12]
            , (PressAndHoldButton) bindings[17]
            , (PressAndHoldButton) bindings[20]
            , (TextView) bindings[16]
            , (PressAndHoldButton) bindings[18]
            , (PressAndHoldButton) bindings[21]
            , (TextView) bindings[19]
            , (LinearLayout) bindings[6]
            , (TextView) bindings[7]
            , (PressAndHoldButton) bindings[8]
            , (RadioButton) bindings[1]
            , (PressAndHoldButton) bindings[9]
            );
        // Only the tagged views, the root and the three radio buttons, have their tags cleared;
        // views found by id are left as they are.
        this.byBarsRadio.setTag(null);
        this.byTimeRadio.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tempoModeRadio.setTag(null);
        setRootTag(root);
        // Queues the first pass, so the panel gets its colors without waiting for a change.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets only the all-bindings bit 0x4, which both masks in executeBindings include.
            mDirtyFlags = 4;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout has no variables, so every id is refused.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the registration on the background color and slot 1 is the registration on the
        // text color, as set in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeBpm((ObservableInt) object, fieldId);
            case 1 :
                return onChangeBarsColor((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBpm(ObservableInt ThemeColorsbpmColor, int fieldId) {
        // Field id 0 is how an ObservableInt reports a new value; any other id changes nothing and
        // returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBarsColor(ObservableInt ThemeColorsbarsColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock means a change that arrives in the middle of a pass sets its
            // bit again and schedules another pass.
            mDirtyFlags = 0;
        }
        int ThemeColorsbottomSheetBackColorInt = 0;
        int ThemeColorsbottomSheetTextColorInt = 0;
        android.databinding.ObservableInt ThemeColorsbottomSheetBackColor = null;
        android.databinding.ObservableInt ThemeColorsbottomSheetTextColor = null;

        // 0x5 is bit 0 plus the all-bindings bit. For example, a text color change alone gives
        // 0x2, so only the 0x6 blocks run and the background is left as it is.
        if ((dirtyFlags & 0x5L) != 0) {
                ThemeColorsbottomSheetBackColor = ThemeColors.bottomSheetBackColor;
                updateRegistration(0, ThemeColorsbottomSheetBackColor);

                // A null observable leaves the color at 0.
                if (ThemeColorsbottomSheetBackColor != null) {
                    ThemeColorsbottomSheetBackColorInt = ThemeColorsbottomSheetBackColor.get();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
                ThemeColorsbottomSheetTextColor = ThemeColors.bottomSheetTextColor;
                updateRegistration(1, ThemeColorsbottomSheetTextColor);

                if (ThemeColorsbottomSheetTextColor != null) {
                    ThemeColorsbottomSheetTextColorInt = ThemeColorsbottomSheetTextColor.get();
                }
        }
        // The text color goes only to the three radio buttons; the other text views keep the
        // colors they already have.
        if ((dirtyFlags & 0x6L) != 0) {
            this.byBarsRadio.setTextColor(ThemeColorsbottomSheetTextColorInt);
            this.byTimeRadio.setTextColor(ThemeColorsbottomSheetTextColorInt);
            this.tempoModeRadio.setTextColor(ThemeColorsbottomSheetTextColorInt);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The int color becomes a ColorDrawable, which is set as the root's background.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.rootLayout, android.databinding.adapters.Converters.convertColorToDrawable(ThemeColorsbottomSheetBackColorInt));
        }
    }
    /* flag mapping
        flag 0 (0x1L): ThemeColors.bottomSheetBackColor
        flag 1 (0x2L): ThemeColors.bottomSheetTextColor
        flag 2 (0x4L): all bindings
    flag mapping end*/
}
