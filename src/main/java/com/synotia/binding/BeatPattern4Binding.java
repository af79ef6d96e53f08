/*
 * Paints the background of a six-cell beat table, held by BeatPatternSixBase as beatPatternTable,
 * with ThemeColors.bottomSheetBackColor, and repaints it whenever that value changes. The
 * constructor maps seven views, hands them to the base and calls invalidateAll to schedule the
 * first executeBindings pass. That pass registers the observable as local field 0, so each later
 * set() arrives through onFieldChange, sets bit 0 of mDirtyFlags and requests another pass.
 * Outside its initializer, mDirtyFlags is read or written only under the instance lock.
 */
package com.synotia.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.synotia.tempo.R;

public class BeatPattern4Binding extends BeatPatternSixBase   {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.beatpattern_4_0, 1);
        sViewsWithIds.put(R.id.beatpattern_4_1, 2);
        sViewsWithIds.put(R.id.beatpattern_4_2, 3);
        sViewsWithIds.put(R.id.beatpattern_4_3, 4);
        sViewsWithIds.put(R.id.beatpattern_4_4, 5);
        sViewsWithIds.put(R.id.beatpattern_4_5, 6);
    }

    // bit 0: observed color changed, bit 1: full rebind requested
    private long mDirtyFlags = 0xffffffffffffffffL;
    
    public BeatPattern4Binding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Seven slots: the six cell ids fill slots 1 to 6, and slot 0 is the table, the one view
        // not named in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private BeatPattern4Binding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots and matches the single updateRegistration(0,
        // ...) below.
        super(bindingComponent, root, 1
            , (android.widget.TableLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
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
            if(mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assignment discards any pending bit 0, which loses nothing, because 0x2 alone makes
            // the next pass re-read the color.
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
        // An ObservableInt's set() reports field 0; returning true lets the base class schedule
        // the rebind.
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
            // Snapshot and clear under the lock, so a change that lands during the pass sets a bit
            // again and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int ValueObservableBackBottomSheetValueGet = 0;
        android.databinding.ObservableInt ValueObservableBack = null;

        // Either bit suffices: after invalidateAll dirtyFlags is 0x2, and 0x2 & 0x3 = 2, so the
        // color is fetched; with 0 nothing happens.
        if ((dirtyFlags & 0x3L) != 0) {

                ValueObservableBack = com.synotia.ThemeColors.bottomSheetBackColor;
                updateRegistration(0, ValueObservableBack);


                if (ValueObservableBack != null) {
                    ValueObservableBackBottomSheetValueGet = ValueObservableBack.get();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.beatPatternTable, android.databinding.adapters.Converters.convertColorToDrawable(ValueObservableBackBottomSheetValueGet));
        }
    }
}
