/*
 * Sets the text color of the title TextView from the shared ObservableInt ThemeColors.textColor,
 * and updates it when that value changes. mapBindings fills two slots, the ConstraintLayout at 0
 * and the TextView at 1, which are passed to HeaderBinding's constructor; invalidateAll then
 * schedules the first executeBindings. That pass registers the observable as local field 0, so
 * each later set() goes through onFieldChange, sets bit 0 of mDirtyFlags and requests another
 * pass.
 */
package com.synotia.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

public class TextColorBinding extends HeaderBinding   {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No views are mapped by id; both slots are views whose tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds = null;

    // bit 0: observed color changed, bit 1: full rebind requested
    private long mDirtyFlags = 0xffffffffffffffffL;
    
    public TextColorBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private TextColorBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.support.constraint.ConstraintLayout) bindings[0]
            );
        this.titleText.setTag(null);
        this.rootLayout.setTag(null);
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
            // Assignment drops a pending bit 0, which loses nothing, since 0x2 alone makes the
            // next pass re-read the color.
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
            // Snapshot and clear under the lock, so a change arriving mid-pass sets a bit again
            // and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int ValueObservableTextColorValueGet = 0;
        android.databinding.ObservableInt ValueObservableTextColor = null;

        if ((dirtyFlags & 0x3L) != 0) {

                ValueObservableTextColor = com.synotia.ThemeColors.textColor;
                updateRegistration(0, ValueObservableTextColor);


                // A null field leaves the color at 0, so the title is drawn with fully transparent
                // text.
                if (ValueObservableTextColor != null) {
                    ValueObservableTextColorValueGet = ValueObservableTextColor.get();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.titleText.setTextColor(ValueObservableTextColorValueGet);
        }
    }
}
