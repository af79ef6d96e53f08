/*
 * Binds the largest tempo-panel layout: a ConstraintLayout root whose background follows
 * ThemeColors.configBottomBackColor, plus every guideline, two buttons and three FrameLayouts.
 * These are all located by id and handed to TempoPanelBaseBinding. The public constructor fills 21
 * slots with mapBindings. The private constructor passes them on in the base class's parameter
 * order, clears the root tag and calls invalidateAll. After that, a change to the color sets bit
 * 0x1 through onFieldChange, and executeBindings repaints the root when that bit or the all-bit
 * 0x2 is set.
 */
package com.synotia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.synotia.ThemeColors;
import com.synotia.tempo.R;
import com.synotia.views.BeatButton;
import com.synotia.views.TempoButton;

public class GuidesFrameBinding extends TempoPanelBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Resource ids map to slots 1 to 20. Slot 0, the root, comes from its binding tag.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.guideline_v1, 1);
        viewsWithIds.put(R.id.guideline_v2, 2);
        viewsWithIds.put(R.id.guideline_v3, 3);
        viewsWithIds.put(R.id.guideline_v4, 4);
        viewsWithIds.put(R.id.guideline_v5, 5);
        viewsWithIds.put(R.id.guideline_v6, 6);
        viewsWithIds.put(R.id.guideline_v7, 7);
        viewsWithIds.put(R.id.guideline_v8, 8);
        viewsWithIds.put(R.id.guideline_v9, 9);
        viewsWithIds.put(R.id.guideline_v10, 10);
        viewsWithIds.put(R.id.guideline_v100, 11);
        viewsWithIds.put(R.id.guideline_h1, 12);
        viewsWithIds.put(R.id.guideline_h1_2, 13);
        viewsWithIds.put(R.id.guideline_h2, 14);
        viewsWithIds.put(R.id.guideline_h60, 15);
        viewsWithIds.put(R.id.beatButton, 16);
        viewsWithIds.put(R.id.meterButton, 17);
        viewsWithIds.put(R.id.frameLayout, 18);
        viewsWithIds.put(R.id.backward_arrow_flayout, 19);
        viewsWithIds.put(R.id.forward_arrow_flayout, 20);
    }
    // views
    private final ConstraintLayout rootLayout;

    public GuidesFrameBinding(DataBindingComponent bindingComponent, View root) {
        // The array has size 21: the root at 0 and the twenty id-mapped views at 1 to 20.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, includes, viewsWithIds));
    }
    private GuidesFrameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments are positional and do not follow slot order. For example, slots 19, 16, 20
        // and 18 come first, and the ten guidelines numbered v1 to v10 in viewsWithIds land at
        // slots 1, 10, 11 and 2 to 9 in the base call. Reordering any line here hands a view to
        // the wrong base parameter. The leading 1 is the observable slot count.
        super(bindingComponent, root, 1
            , (FrameLayout) bindings[19]
            , (BeatButton) bindings[16]
            , (FrameLayout) bindings[20]
            , (FrameLayout) bindings[18]
            , (Guideline) bindings[12]
            , (Guideline) bindings[13]
            , (Guideline) bindings[14]
            , (Guideline) bindings[15]
            , (Guideline) bindings[1]
            , (Guideline) bindings[10]
            , (Guideline) bindings[11]
            , (Guideline) bindings[2]
            , (Guideline) bindings[3]
            , (Guideline) bindings[4]
            , (Guideline) bindings[5]
            , (Guideline) bindings[6]
            , (Guideline) bindings[7]
            , (Guideline) bindings[8]
            , (Guideline) bindings[9]
            , (TempoButton) bindings[17]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root is the only tagged view, so it is the only tag cleared here.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // This paints the background once at construction, before any change event.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The all-bit 0x2 overlaps the 0x3 mask, so the next pass re-reads the color.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No layout variables exist, so every id is refused.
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
        switch (localFieldId) {
            case 0 :
                // Slot 0, registered in executeBindings, is the only one handled.
                return onObservableChanged((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onObservableChanged(ObservableInt ObservableTheme, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0, sent when the ObservableInt is set, marks bit 0x1.
            case 0 : {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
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
            // The flags are read and zeroed together under the lock, so a change that lands
            // mid-pass schedules a new pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int observableThemeColor = 0;

        // Example: a color change sets 0x1, and 0x1 & 0x3 is non-zero, so this branch runs and
        // registration under slot 0 is renewed.
        if ((dirtyFlags & 0x3L) != 0) {
                ObservableInt observableTheme = ThemeColors.configBottomBackColor;
                updateRegistration(0, observableTheme);

                // If the static field is null, the color stays 0, which is transparent.
                if (observableTheme != null) {
                    // read observableTheme.color
                    observableThemeColor = observableTheme.get();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ViewBindingAdapter.setBackground(this.rootLayout, Converters.convertColorToDrawable(observableThemeColor));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): ThemeColors.configBottomBackColor
        flag 1 (0x2L): all
    flag mapping end*/
}
