/*
 * Binds a tempo settings layout onto the view fields of TempoSettingsBinding and keeps the
 * layout's root for itself. The root background takes ThemeColors.bottomSheetBackColor, and the
 * three radio buttons take ThemeColors.bottomSheetTextColor as their text color. Both are shared
 * ObservableInt values. When one changes, onFieldChange marks its bit in mDirtyFlags and
 * requestRebind leads to executeBindings. That method takes and clears the bits, re-reads and
 * re-registers only the colors that were marked, and applies them. The constructor has to clear
 * the view tags and call invalidateAll before the first pass.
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

public class TempoSettingsCompactBindingImpl extends TempoSettingsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // These ids map views with no binding expressions to slots 4 through 21. The root (slot 0)
        // and the radio buttons (slots 1 to 3) are found by their binding tags instead.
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

    public TempoSettingsCompactBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 22 slots cover indexes 0 to 21, one for each view the layout exposes.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private TempoSettingsCompactBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 2 as the local field count, one for each color registration that onFieldChange
        // handles.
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
        // Only the views found by tag have their tags cleared: the two radio buttons here, then
        // the root and the tempo mode radio below.
        this.byBarsRadio.setTag(null);
        this.byTimeRadio.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tempoModeRadio.setTag(null);
        setRootTag(root);
        // Starts the first full pass, so the colors appear before any theme change happens.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns 0x4, the all-bindings bit; both masks in executeBindings contain it, so the
            // next pass rewrites everything.
            mDirtyFlags = 4;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared in this layout, so the method refuses every id.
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
        // The case numbers are the registration slots used by updateRegistration: 0 is the
        // background color and 1 is the text color.
        switch (localFieldId) {
            case 0 :
                return onChangeBpm((ObservableInt) object, fieldId);
            case 1 :
                return onChangeBarsColor((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBpm(ObservableInt ThemeColorsbpmColor, int fieldId) {
        // ObservableInt signals a new value with field id 0; for other ids the flags stay
        // unchanged.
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
            // Taking and zeroing the flags together under the lock keeps a change made during this
            // pass from being dropped; it marks a new bit and triggers another pass.
            mDirtyFlags = 0;
        }
        int ThemeColorsbottomSheetBackColorInt = 0;
        int ThemeColorsbottomSheetTextColorInt = 0;
        android.databinding.ObservableInt ThemeColorsbottomSheetBackColor = null;
        android.databinding.ObservableInt ThemeColorsbottomSheetTextColor = null;

        // 0x5 combines bit 0 with the all-bindings bit 2. For example, a background change alone
        // gives 0x1, which enters this block but fails the 0x6 test, so the radio text is not
        // touched.
        if ((dirtyFlags & 0x5L) != 0) {
                ThemeColorsbottomSheetBackColor = ThemeColors.bottomSheetBackColor;
                updateRegistration(0, ThemeColorsbottomSheetBackColor);

                // If the static field holds null, the background color stays 0.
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
        // Only the three radio buttons receive the text color; the pickers and the other text
        // views are not changed here.
        if ((dirtyFlags & 0x6L) != 0) {
            this.byBarsRadio.setTextColor(ThemeColorsbottomSheetTextColorInt);
            this.byTimeRadio.setTextColor(ThemeColorsbottomSheetTextColorInt);
            this.tempoModeRadio.setTextColor(ThemeColorsbottomSheetTextColorInt);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The background is set as a ColorDrawable built from the int color.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.rootLayout, android.databinding.adapters.Converters.convertColorToDrawable(ThemeColorsbottomSheetBackColorInt));
        }
    }
    /* flag mapping
        flag 0 (0x1L): ThemeColors.bottomSheetBackColor
        flag 1 (0x2L): ThemeColors.bottomSheetTextColor
        flag 2 (0x4L): all bindings
    flag mapping end*/
}
