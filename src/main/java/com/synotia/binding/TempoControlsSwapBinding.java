/*
 * Tints the text of the two AppCompatButtons and the edit text with ThemeColors.textColorSelected,
 * and refreshes them when that ObservableInt changes. The constructor maps eight views, passes
 * seven to TempoControlsBase, keeps the outer LinearLayout as toolbarHost and calls invalidateAll.
 * executeBindings registers the observable as local field 0, so each later set() goes through
 * onFieldChange, sets bit 0 of mDirtyFlags and requests a pass. Outside its initializer,
 * mDirtyFlags is touched only under the instance lock.
 */
package com.synotia.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.synotia.tempo.R;

public class TempoControlsSwapBinding extends TempoControlsBase   {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Compared with TempoControlsBinding, plus_button and tempo_button trade slots 5 and 6,
        // and the constructor trades its casts to match, so plusButton and tempoButton still
        // receive the views with those ids.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.plus_button, 5);
        sViewsWithIds.put(R.id.tempo_button, 6);
        sViewsWithIds.put(R.id.minus_button, 7);
    }
    private final android.widget.LinearLayout toolbarHost;

    // bit 0: observed color changed, bit 1: full rebind requested
    private long mDirtyFlags = 0xffffffffffffffffL;
    
    public TempoControlsSwapBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Eight slots: the ids fill slots 4 to 7, and slots 0 to 3 are the unlisted views, the
        // ones whose tags are cleared below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private TempoControlsSwapBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.support.v7.widget.AppCompatButton) bindings[1]
            , (com.synotia.views.PressAndHoldButton) bindings[7]
            , (com.synotia.views.PressAndHoldButton) bindings[5]
            , (android.support.v7.widget.AppCompatButton) bindings[2]
            , (android.widget.Button) bindings[6]
            , (android.support.v7.widget.AppCompatEditText) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            );
        this.firstButton.setTag(null);
        this.toolbarHost = (android.widget.LinearLayout) bindings[0];
        this.toolbarHost.setTag(null);
        this.secondButton.setTag(null);
        this.tempoEditText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is refused; the static color is the only input.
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
            // Reading and zeroing the flags in one locked step keeps a change made during the pass
            // from being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int ValValueGet = 0;
        android.databinding.ObservableInt Val = null;

        if ((dirtyFlags & 0x3L) != 0) {

                Val = com.synotia.ThemeColors.textColorSelected;
                updateRegistration(0, Val);


                // If textColorSelected is null the color stays 0, so both buttons get fully
                // transparent text.
                if (Val != null) {
                    ValValueGet = Val.get();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.firstButton.setTextColor(ValValueGet);
            this.secondButton.setTextColor(ValValueGet);
            com.synotia.ThemeColors.setEditTextTint(this.tempoEditText, android.databinding.adapters.Converters.convertColorToColorStateList(ValValueGet));
        }
    }
}
