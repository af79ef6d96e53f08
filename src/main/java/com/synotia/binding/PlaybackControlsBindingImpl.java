/*
 * Keeps a row's check box, label, icon, subtitle and edit text colored from three shared
 * ObservableInt values in ThemeColors. A change to one of those colors reaches onFieldChange,
 * which sets that color's bit in mDirtyFlags. requestRebind then leads to executeBindings, which
 * takes and clears the bits and re-reads only the colors whose own bit or the all-bindings bit 0x8
 * is set. It re-registers those colors and writes them into the views. The constructor maps the
 * views, clears their tags and invalidates everything before the first pass can run.
 */
package com.synotia.binding;

import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synotia.ThemeColors;

public class PlaybackControlsBindingImpl extends ItemEditBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout rootLayout;

    /**
     * Starts with every bit set, and the constructor's invalidateAll narrows it to 0x8; every mask
     * in executeBindings includes 0x8.
     */
    private long mDirtyFlags = -1L;

    public PlaybackControlsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Uses six slots: slot 0 is the root layout and slots 1 to 5 are the tagged child views.
        // With no id map, only views carrying binding tags are found.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PlaybackControlsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable registrations the base class tracks, matching
        // localFieldId 0 to 2 in onFieldChange.
        super(bindingComponent, root, 3
            , (AppCompatCheckBox) bindings[5]
            , (TextView) bindings[2]
            , (ImageView) bindings[4]
            , (TextView) bindings[3]
            , (AppCompatEditText) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the binding tags that mapBindings read, so the views keep no leftover tag values.
        this.rootLayout.setTag(null);
        this.checkBox.setTag(null);
        this.label.setTag(null);
        this.icon.setTag(null);
        this.subtitle.setTag(null);
        this.editText.setTag(null);
        setRootTag(root);
        // Schedules the first full pass, so every view gets its colors even if no color ever
        // changes.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites the flags instead of ORing them in, because 0x8 alone already selects
            // every block in executeBindings.
            mDirtyFlags = 8;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout declares no variables, so every id is refused.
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
        // localFieldId is the slot given to updateRegistration in executeBindings: 0 is
        // floatingTextColorSelected, 1 is textHintColor and 2 is floatingTextColor.
        switch (localFieldId) {
            case 0 :
                return onChangeMuteColor((ObservableInt) object, fieldId);
            case 1 :
                return onChangeBpmColor((ObservableInt) object, fieldId);
            case 2 :
                return onChangeTintColor((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMuteColor(ObservableInt ThemeColorsmuteColor, int fieldId) {
        // An ObservableInt reports a new value with field id 0; any other id leaves the flags
        // alone and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBpmColor(ObservableInt ThemeColorsbpmColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTintColor(ObservableInt ThemeColorstextHintColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared under the lock, so a color change that arrives during
        // this pass sets a fresh bit and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each color stays 0 when its observable is null. A skipped color is never written,
        // because each write below uses the same mask as the read above it.
        int ThemeColorstextColorSelectedInt = 0;
        int ThemeColorstextHintColorInt = 0;
        android.databinding.ObservableInt ThemeColorstextHintColor = null;
        android.databinding.ObservableInt ThemeColorstextColor = null;
        int ThemeColorstextColorInt = 0;
        android.databinding.ObservableInt ThemeColorstextColorSelected = null;

        // 0x9 is bit 0 or the all-bindings bit 3. For example, a change to textHintColor alone
        // gives 0x2, which skips the 0x9 and 0xc blocks and reaches only the hint color write.
        if ((dirtyFlags & 0x9L) != 0) {
                ThemeColorstextColorSelected = ThemeColors.floatingTextColorSelected;
                // Registers slot 0 on whatever object the static field holds now, so later changes
                // to that object reach onFieldChange.
                updateRegistration(0, ThemeColorstextColorSelected);

                if (ThemeColorstextColorSelected != null) {
                    ThemeColorstextColorSelectedInt = ThemeColorstextColorSelected.get();
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {
                ThemeColorstextHintColor = ThemeColors.textHintColor;
                updateRegistration(1, ThemeColorstextHintColor);

                if (ThemeColorstextHintColor != null) {
                    ThemeColorstextHintColorInt = ThemeColorstextHintColor.get();
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {
                ThemeColorstextColor = ThemeColors.floatingTextColor;
                updateRegistration(2, ThemeColorstextColor);

                if (ThemeColorstextColor != null) {
                    ThemeColorstextColorInt = ThemeColorstextColor.get();
                }
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // A single color becomes a ColorStateList, and that one list tints both the check box
            // and the edit text.
            ThemeColors.setCheckBoxTint(this.checkBox, android.databinding.adapters.Converters.convertColorToColorStateList(ThemeColorstextColorSelectedInt));
            ThemeColors.setEditTextTint(this.editText, android.databinding.adapters.Converters.convertColorToColorStateList(ThemeColorstextColorSelectedInt));
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.checkBox.setTextColor(ThemeColorstextColorInt);
            this.label.setTextColor(ThemeColorstextColorInt);
            this.subtitle.setTextColor(ThemeColorstextColorInt);
            this.editText.setTextColor(ThemeColorstextColorInt);
            // setImageTintList is available only from API 21, so on older builds the icon keeps
            // its own colors.
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.icon.setImageTintList(android.databinding.adapters.Converters.convertColorToColorStateList(ThemeColorstextColorInt));
            }
        }
        // The hint color goes to the edit text only.
        if ((dirtyFlags & 0xaL) != 0) {
            this.editText.setHintTextColor(ThemeColorstextHintColorInt);
        }
    }
    /* flag mapping
        flag 0 (0x1L): ThemeColors.floatingTextColorSelected
        flag 1 (0x2L): ThemeColors.textHintColor
        flag 2 (0x4L): ThemeColors.floatingTextColor
        flag 3 (0x8L): all bindings
    flag mapping end*/
}
