/*
 * Paints three line views inside a LinearLayout. The center line takes ThemeColors.themeDarkBorder
 * and the start and end lines take ThemeColors.themeLightBorder. mapBindings places the root and
 * the three lines by their binding tags in four slots. A color change sets bit 0x1 (dark) or 0x2
 * (light) through onFieldChange, and invalidateAll sets 0x4. executeBindings clears the flags,
 * re-reads and re-registers each dirty color, and repaints only the lines that use it.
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

public class SecondaryLineHorizBindingImpl extends SecondaryLineHorizBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * No view is looked up by id. All four slots come from binding tags.
     */
    private static final SparseIntArray viewsWithIds = null;
    // views
    private final LinearLayout rootLayout;
    private final View endLine;
    private final View startLine;
    private final View centerLine;

    public SecondaryLineHorizBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array has size 4: the root at 0, then the start, center and end lines at 1, 2 and 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }
    private SecondaryLineHorizBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are two observable slots: 0 for the dark border color and 1 for the light one.
        super(bindingComponent, root, 2
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.startLine = (View) bindings[1];
        this.startLine.setTag(null);
        this.centerLine = (View) bindings[2];
        this.centerLine.setTag(null);
        this.endLine = (View) bindings[3];
        // Each tagged view's tag is cleared after mapping, and then the root tag is set to this
        // binding.
        this.endLine.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The all-bit 0x4 meets both masks, 0x5 and 0x6, so all three lines are repainted
                // on the next pass.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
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
        // The slot numbers match updateRegistration in executeBindings. Unknown slots request no
        // rebind.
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
            // fieldId 0 is sent when the ObservableInt is set, and only it sets bit 0x1.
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
            dirtyFlags = mDirtyFlags;
            // Reading and clearing under one lock means a change during the pass is kept for the
            // next one.
            mDirtyFlags = 0;
        }
        int observableThemeColor = 0;
        int observableThemeColor1 = 0;

        // Here observableThemeColor1 holds the dark color, and observableThemeColor below holds
        // the light one.
        if ((dirtyFlags & 0x5L) != 0) {
                ObservableInt darkTheme = ThemeColors.themeDarkBorder;
                updateRegistration(0, darkTheme);

                // A null static field leaves the color at 0, a transparent color.
                if (darkTheme != null) {
                    // read observableTheme.color
                    observableThemeColor1 = darkTheme.get();
                }
        }
        // Example: after only the light color changes, the flags are 0x2. 0x2 & 0x6 is non-zero
        // and 0x2 & 0x5 is 0, so the start and end lines are repainted and the center line is not.
        if ((dirtyFlags & 0x6L) != 0) {
                ObservableInt lightTheme = ThemeColors.themeLightBorder;
                updateRegistration(1, lightTheme);

                if (lightTheme != null) {
                    // read observableTheme.color
                    observableThemeColor = lightTheme.get();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The start and end lines share the light color, as two separate ColorDrawables.
            ViewBindingAdapter.setBackground(this.startLine, Converters.convertColorToDrawable(observableThemeColor));
            ViewBindingAdapter.setBackground(this.endLine, Converters.convertColorToDrawable(observableThemeColor));
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The center line alone takes the dark color.
            ViewBindingAdapter.setBackground(this.centerLine, Converters.convertColorToDrawable(observableThemeColor1));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): ThemeColors.themeDarkBorder
        flag 1 (0x2L): ThemeColors.themeLightBorder
        flag 2 (0x4L): all
    flag mapping end*/
}
