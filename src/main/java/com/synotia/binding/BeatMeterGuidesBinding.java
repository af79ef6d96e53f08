/*
 * Keeps the background of a ConstraintLayout panel in step with the shared
 * ThemeColors.configBottomBackColor value. It also hands the panel's guidelines and two buttons to
 * TempoPanelBaseBinding. The public constructor maps the view tree into nine slots, and the
 * private one passes them on and then calls invalidateAll. A color change sets bit 0x1 through
 * onFieldChange and invalidateAll sets 0x2. executeBindings clears both and repaints the root when
 * either was set.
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

import com.synotia.ThemeColors;
import com.synotia.tempo.R;
import com.synotia.views.BeatButton;
import com.synotia.views.TempoButton;

public class BeatMeterGuidesBinding extends TempoPanelBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Resource ids map to slots 1 to 8. Slot 0, the root, is found by its binding tag instead.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.guideline_v2, 1);
        viewsWithIds.put(R.id.guideline_v3, 2);
        viewsWithIds.put(R.id.guideline_v9, 3);
        viewsWithIds.put(R.id.guideline_v10, 4);
        viewsWithIds.put(R.id.guideline_h1, 5);
        viewsWithIds.put(R.id.guideline_h2, 6);
        viewsWithIds.put(R.id.beatButton, 7);
        viewsWithIds.put(R.id.meterButton, 8);
    }
    // views
    private final ConstraintLayout rootLayout;

    public BeatMeterGuidesBinding(DataBindingComponent bindingComponent, View root) {
        // The array has size 9: the root at 0 and the eight id-mapped views at 1 to 8.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includes, viewsWithIds));
    }
    private BeatMeterGuidesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The views reach the base constructor by position, so this argument order must follow its
        // parameter list. Slots for views this layout does not map get null. The leading 1 is the
        // number of observable slots, matching the single id 0 used in executeBindings.
        super(bindingComponent, root, 1
            , null
            , (BeatButton) bindings[7]
            , null
            , null
            , (Guideline) bindings[5]
            , null
            , (Guideline) bindings[6]
            , null
            , null
            , (Guideline) bindings[4]
            , null
            , (Guideline) bindings[1]
            , (Guideline) bindings[2]
            , null
            , null
            , null
            , null
            , null
            , (Guideline) bindings[3]
            , (TempoButton) bindings[8]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Only the root carried a binding tag, so it is the only tag cleared. The other views were
        // found by id.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting the all-bit 0x2 makes the 0x3 mask in executeBindings non-zero, so the
                // next pass repaints the root.
                mDirtyFlags = 0x2L;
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
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered observable. Any other slot returns false.
                return onObservableChanged((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onObservableChanged(ObservableInt ObservableTheme, int fieldId) {
        switch (fieldId) {
            // fieldId 0 is what an ObservableInt reports when its value is set. Any other id
            // requests no rebind.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int observableThemeColor = 0;

        // The mask 0x3 holds the color bit and the all-bit. For example, after invalidateAll the
        // flags are 0x2, and 0x2 & 0x3 is 0x2, so the color is re-read and the listener
        // re-registered under slot 0.
        if ((dirtyFlags & 0x3L) != 0) {
                ObservableInt observableTheme = ThemeColors.configBottomBackColor;
                updateRegistration(0, observableTheme);

                // A null static field leaves the color at 0, which gives a transparent background.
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
