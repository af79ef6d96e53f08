/*
 * Paints the background of the outer RelativeLayout around a three-cell table with
 * ThemeColors.bottomSheetBackColor, and repaints it on change. mapBindings fills five slots; the
 * TableLayout and its cells go to BeatPatternThreeBase, and the outer layout stays in a private
 * field. invalidateAll then schedules executeBindings, which registers the observable as local
 * field 0. Each later set() comes through onFieldChange, sets bit 0 of mDirtyFlags and requests a
 * pass. Outside its initializer, mDirtyFlags is touched only under the instance lock.
 */
package com.synotia.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.synotia.tempo.R;

public class BeatValues3Binding extends BeatPatternThreeBase   {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The id R.id.beatValuesTable lands in slot 1, cast to TableLayout; the private field of
        // the same name holds slot 0, a RelativeLayout.
        sViewsWithIds.put(R.id.beatValuesTable, 1);
        sViewsWithIds.put(R.id.beatpattern_3_0, 2);
        sViewsWithIds.put(R.id.beatpattern_3_1, 3);
        sViewsWithIds.put(R.id.beatpattern_3_2, 4);
    }
    private final android.widget.RelativeLayout beatValuesTable;

    // bit 0: observed color changed, bit 1: full rebind requested
    private long mDirtyFlags = 0xffffffffffffffffL;
    
    public BeatValues3Binding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Five slots: the four listed ids fill slots 1 to 4, plus slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private BeatValues3Binding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TableLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            );
        // Slot 0 is the one view not in sViewsWithIds, and it receives the background color.
        this.beatValuesTable = (android.widget.RelativeLayout) bindings[0];
        this.beatValuesTable.setTag(null);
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
            // True from construction until the first pass, and after each color change until the
            // following pass.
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
        // An ObservableInt's set() reports field 0; returning true makes the base class schedule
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
            // Reading and clearing in one locked step keeps a change that arrives during the pass
            // from being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int ValueObservableBackBottomSheetValueGet = 0;
        android.databinding.ObservableInt ValueObservableBack = null;

        if ((dirtyFlags & 0x3L) != 0) {

                ValueObservableBack = com.synotia.ThemeColors.bottomSheetBackColor;
                updateRegistration(0, ValueObservableBack);


                if (ValueObservableBack != null) {
                    ValueObservableBackBottomSheetValueGet = ValueObservableBack.get();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.beatValuesTable, android.databinding.adapters.Converters.convertColorToDrawable(ValueObservableBackBottomSheetValueGet));
        }
    }
}
