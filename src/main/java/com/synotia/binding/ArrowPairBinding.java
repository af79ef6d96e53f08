/*
 * Paints the backgrounds of the two child views of a LinearLayout from two shared ObservableInt
 * colors in ThemeColors. A color change comes in through onFieldChange and sets one bit in
 * mDirtyFlags, and invalidateAll sets the all-bit. The pass that requestRebind schedules,
 * executeBindings, reads and re-registers only the colors whose bit or the all-bit is set. It then
 * repaints only the matching views.
 */
package com.synotia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.synotia.ThemeColors;

public class ArrowPairBinding extends SimpleBaseBinding {
    private static final SparseIntArray viewsWithIds = null;
    // views
    private final LinearLayout rootLayout;
    private static final ViewDataBinding.IncludedLayouts includes = null;

    private final View secondView;

    private final View firstView;

    public ArrowPairBinding(DataBindingComponent bindingComponent, View root) {
        // The array has 3 slots: the LinearLayout root at 0 and the two child views at 1 and 2,
        // all placed by their binding tags since no id map is given.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the all-bit 0x4 is set. It overlaps both masks in executeBindings (0x5 and
                // 0x6), so the next pass reads both colors and repaints both views.
                mDirtyFlags = 0x4L;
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
    protected boolean onFieldChange(int localFieldId, Object object,
            int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 for ThemeColors.themeDarkBorder
        // and 1 for ThemeColors.mainLineColor. An unknown slot returns false, and no rebind
        // follows.
        switch (localFieldId) {
            case 0 :
                return onFirstColorChanged((ObservableInt) object, fieldId);
            case 1 :
                return onSecondColorChanged((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onFirstColorChanged(ObservableInt FirstColorObservable, int fieldId) {
        switch (fieldId) {
            // fieldId 0 is the id an ObservableInt reports when its value is set. Other ids leave
            // the flags untouched.
            case 0 : {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onSecondColorChanged(ObservableInt SecondColorObservable, int fieldId) {
        switch (fieldId) {
            case 0 : {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change that arrives during
            // this pass sets fresh bits for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int observableThemeColor = 0;
        int observableThemeColor1 = 0;

        // Example: after only the second color changes, the flags are 0x2. Then 0x2 & 0x5 is 0, so
        // this block is skipped, while 0x2 & 0x6 is non-zero and the second block runs.
        if ((dirtyFlags & 0x5L) != 0) {
                ObservableInt darkTheme = ThemeColors.themeDarkBorder;
                updateRegistration(0, darkTheme);

                // If the static field is null, the color stays 0 and the view gets a transparent
                // ColorDrawable.
                if (darkTheme != null) {
                    // read observableTheme.color
                    observableThemeColor = darkTheme.get();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
                ObservableInt mainLineColor = ThemeColors.mainLineColor;
                updateRegistration(1, mainLineColor);

                if (mainLineColor != null) {
                    // read observableTheme.color
                    observableThemeColor1 = mainLineColor.get();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            ViewBindingAdapter.setBackground(this.firstView, Converters.convertColorToDrawable(observableThemeColor));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            ViewBindingAdapter.setBackground(this.secondView, Converters.convertColorToDrawable(observableThemeColor1));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): ThemeColors.themeDarkBorder
        flag 1 (0x2L): ThemeColors.mainLineColor
        flag 2 (0x4L): all
    flag mapping end*/
    private ArrowPairBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots and must cover the ids 0 and 1 used in
        // executeBindings.
        super(bindingComponent, root, 2);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstView = (View) bindings[1];
        this.firstView.setTag(null);
        this.secondView = (View) bindings[2];
        this.secondView.setTag(null);
        setRootTag(root);
        // Painting happens first here, with no change event needed.
        invalidateAll();
    }

}
