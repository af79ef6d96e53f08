/*
 * Paints the background of the outer RelativeLayout around a six-cell table with
 * ThemeColors.bottomSheetBackColor, repainting it when that value changes. The constructor maps
 * eight views, passes the TableLayout and its cells to ModeIconsBinding, keeps the outer layout
 * privately and calls invalidateAll. executeBindings registers the observable as local field 0, so
 * later set() calls go through onFieldChange, set bit 0 of mDirtyFlags and request another pass.
 * Apart from its initializer, mDirtyFlags is used only inside synchronized(this).
 */
package com.synotia.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.synotia.tempo.R;

public class BeatValues2Binding extends ModeIconsBinding   {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The id R.id.beatValuesTable maps to slot 1, which is cast to TableLayout; the private
        // field named beatValuesTable is a different view, slot 0.
        sViewsWithIds.put(R.id.beatValuesTable, 1);
        sViewsWithIds.put(R.id.beatpattern_2_0, 2);
        sViewsWithIds.put(R.id.beatpattern_2_1, 3);
        sViewsWithIds.put(R.id.beatpattern_2_2, 4);
        sViewsWithIds.put(R.id.beatpattern_2_3, 5);
        sViewsWithIds.put(R.id.beatpattern_2_4, 6);
        sViewsWithIds.put(R.id.beatpattern_2_5, 7);
    }
    private final android.widget.RelativeLayout beatValuesTable;

    // bit 0: observed color changed, bit 1: full rebind requested
    private long mDirtyFlags = 0xffffffffffffffffL;
    
    public BeatValues2Binding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Eight slots: the seven listed ids fill slots 1 to 7, plus slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private BeatValues2Binding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TableLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            );
        // Slot 0 is the only view absent from sViewsWithIds, and it is the one whose background
        // executeBindings sets.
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
        // set() on an ObservableInt reports field 0, and returning true lets the base class
        // request the rebind.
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
            // Copying and zeroing the flags under the lock means a change arriving mid-pass
            // re-marks them and earns another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int ValueObservableBackBottomSheetValueGet = 0;
        android.databinding.ObservableInt ValueObservableBack = null;

        // After a color change dirtyFlags is 0x1, and 0x1 & 0x3 = 1, so the color is re-read; when
        // it is 0 nothing is read or set.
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
