/*
 * Paints the background of a six-cell image table with the shared ObservableInt
 * ThemeColors.bottomSheetBackColor, and repaints it when that value changes. The constructor maps
 * the views, passes them to ModeIconsBinding and calls invalidateAll, which schedules the first
 * executeBindings pass. That pass registers a listener on the observable as local field 0. Each
 * later set() then reaches onFieldChange, marks bit 0 of mDirtyFlags and requests another pass.
 * Apart from its initializer, mDirtyFlags is read and written only inside synchronized(this)
 * blocks.
 */
package com.synotia.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.synotia.tempo.R;

public class BeatPattern2Binding extends ModeIconsBinding   {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.beatpattern_2_0, 1);
        sViewsWithIds.put(R.id.beatpattern_2_1, 2);
        sViewsWithIds.put(R.id.beatpattern_2_2, 3);
        sViewsWithIds.put(R.id.beatpattern_2_3, 4);
        sViewsWithIds.put(R.id.beatpattern_2_4, 5);
        sViewsWithIds.put(R.id.beatpattern_2_5, 6);
    }

    // bit 0: observed color changed, bit 1: full rebind requested
    private long mDirtyFlags = 0xffffffffffffffffL;
    
    public BeatPattern2Binding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Seven slots: the six ids in sViewsWithIds fill slots 1 to 6, and slot 0 takes the one
        // view not listed there.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private BeatPattern2Binding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TableLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            );
        this.iconTable.setTag(null);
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
            if(mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning instead of OR-ing drops a pending bit 0, which loses nothing because 0x2
            // alone makes the next pass re-read the color.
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
        // An ObservableInt's set() reports field 0, and returning true lets the base class
        // schedule a rebind.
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
            // Copying and clearing under the lock means a change arriving mid-pass sets a bit
            // again and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int ValueObservableBackBottomSheetValueGet = 0;
        android.databinding.ObservableInt ValueObservableBack = null;

        // After a color change dirtyFlags is 0x1, and 0x1 & 0x3 = 1, so the color is re-read; with
        // 0 nothing is read or set.
        if ((dirtyFlags & 0x3L) != 0) {

                ValueObservableBack = com.synotia.ThemeColors.bottomSheetBackColor;
                updateRegistration(0, ValueObservableBack);


                // With a null static field the color stays 0, which converts to a fully
                // transparent drawable.
                if (ValueObservableBack != null) {
                    ValueObservableBackBottomSheetValueGet = ValueObservableBack.get();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.iconTable, android.databinding.adapters.Converters.convertColorToDrawable(ValueObservableBackBottomSheetValueGet));
        }
    }
}
