/*
 * Paints the background of the outer RelativeLayout around a six-cell table with
 * ThemeColors.bottomSheetBackColor, and repaints it when that value changes. The constructor maps
 * eight views, passes the TableLayout and six cells to BeatPatternSixBase, keeps the outer layout
 * privately and calls invalidateAll. executeBindings registers the observable as local field 0, so
 * each later set() goes through onFieldChange, sets bit 0 of mDirtyFlags and requests another
 * pass. Apart from its initializer, mDirtyFlags is used only inside synchronized(this).
 */
package com.synotia.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.synotia.tempo.R;

public class BeatValues4Binding extends BeatPatternSixBase   {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The id R.id.beatValuesTable maps to slot 1, which is cast to TableLayout; the private
        // field named beatValuesTable is slot 0, a different view.
        sViewsWithIds.put(R.id.beatValuesTable, 1);
        sViewsWithIds.put(R.id.beatpattern_4_0, 2);
        sViewsWithIds.put(R.id.beatpattern_4_1, 3);
        sViewsWithIds.put(R.id.beatpattern_4_2, 4);
        sViewsWithIds.put(R.id.beatpattern_4_3, 5);
        sViewsWithIds.put(R.id.beatpattern_4_4, 6);
        sViewsWithIds.put(R.id.beatpattern_4_5, 7);
    }
    private final android.widget.RelativeLayout beatValuesTable;

    // bit 0: observed color changed, bit 1: full rebind requested
    private long mDirtyFlags = 0xffffffffffffffffL;
    
    public BeatValues4Binding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Eight slots: the seven listed ids fill slots 1 to 7, plus slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private BeatValues4Binding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TableLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            );
        // Slot 0 is the only view not in sViewsWithIds, and it is the view whose background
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
            // Assigning drops any pending bit 0, which loses nothing, since 0x2 alone forces the
            // next pass to re-read the color.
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
        // schedule the rebind.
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
            // Snapshot and clear under the lock, so a change during the pass sets a bit again
            // instead of being lost.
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
