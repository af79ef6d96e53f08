/*
 * Paints the background of a three-cell beat table, held by BeatPatternThreeBase as
 * beatPatternTable, with ThemeColors.bottomSheetBackColor and repaints it on change. After
 * mapBindings fills the slots, invalidateAll schedules the first executeBindings pass, which
 * registers the observable as local field 0. Later set() calls come through onFieldChange, set bit
 * 0 of mDirtyFlags and request a rebind. Outside its initializer, mDirtyFlags is touched only
 * under the instance lock.
 */
package com.synotia.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.synotia.tempo.R;

public class BeatPattern3Binding extends BeatPatternThreeBase   {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.beatpattern_3_0, 1);
        sViewsWithIds.put(R.id.beatpattern_3_1, 2);
        sViewsWithIds.put(R.id.beatpattern_3_2, 3);
    }

    // bit 0: observed color changed, bit 1: full rebind requested
    private long mDirtyFlags = 0xffffffffffffffffL;
    
    public BeatPattern3Binding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Four slots: the three cell ids fill slots 1 to 3, and slot 0 holds the table, the one
        // view not listed in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private BeatPattern3Binding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots, matching the single updateRegistration(0, ...)
        // in executeBindings.
        super(bindingComponent, root, 1
            , (android.widget.TableLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            );
        this.beatPatternTable.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first pass runs, and again after each color change
            // until the next pass.
            if(mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int bindingIndex, Object variable, int fieldId) {
        switch(bindingIndex) {
        case 0 :
            return onChangeValue((android.databinding.ObservableInt) variable, fieldId);
        }
        return false;
    }
    private boolean onChangeValue(android.databinding.ObservableInt ValueObservableInt, int bindingField) {
        switch(bindingField) {
        // set() on an ObservableInt reports field 0, and returning true is what makes the base
        // class schedule the rebind.
        case 0 :
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }



    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags in one locked step means a change during the pass
            // re-marks them rather than vanishing.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int ValueObservableBackBottomSheetValueGet = 0;
        android.databinding.ObservableInt ValueObservableBack = null;

        if ((dirtyFlags & 0x3L) != 0) {

                ValueObservableBack = com.synotia.ThemeColors.bottomSheetBackColor;
                updateRegistration(0, ValueObservableBack);


                // A null static field leaves the color at 0, a fully transparent ARGB value.
                if (ValueObservableBack != null) {
                    ValueObservableBackBottomSheetValueGet = ValueObservableBack.get();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.beatPatternTable, android.databinding.adapters.Converters.convertColorToDrawable(ValueObservableBackBottomSheetValueGet));
        }
    }
}
