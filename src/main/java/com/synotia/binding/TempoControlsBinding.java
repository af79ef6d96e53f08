/*
 * Tints the text of the two AppCompatButtons and the edit text with the shared ObservableInt
 * ThemeColors.textColorSelected, and refreshes them when it changes. The constructor maps eight
 * views, hands seven to TempoControlsBase, keeps the outer LinearLayout as toolbarHost and calls
 * invalidateAll. executeBindings registers the observable as local field 0, so later set() calls
 * go through onFieldChange, set bit 0 of mDirtyFlags and request another pass. Apart from its
 * initializer, mDirtyFlags is read and written only inside synchronized(this).
 */
package com.synotia.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.synotia.tempo.R;

public class TempoControlsBinding extends TempoControlsBase   {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 4 to 7 come from these ids; slots 0 to 3 are the views not listed, and exactly those
     * have their tags cleared in the constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.tempo_button, 5);
        sViewsWithIds.put(R.id.plus_button, 6);
        sViewsWithIds.put(R.id.minus_button, 7);
    }
    private final android.widget.LinearLayout toolbarHost;

    // bit 0: observed color changed, bit 1: full rebind requested
    private long mDirtyFlags = 0xffffffffffffffffL;
    
    public TempoControlsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private TempoControlsBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot-to-field order: 1 firstButton, 7 minusButton, 6 plusButton, 2 secondButton, 5
        // tempoButton, 3 tempoEditText, 4 toolbarLayout.
        super(bindingComponent, root, 1
            , (android.support.v7.widget.AppCompatButton) bindings[1]
            , (com.synotia.views.PressAndHoldButton) bindings[7]
            , (com.synotia.views.PressAndHoldButton) bindings[6]
            , (android.support.v7.widget.AppCompatButton) bindings[2]
            , (android.widget.Button) bindings[5]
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
            // Assignment drops a pending bit 0, which loses nothing, because 0x2 alone makes the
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
            // Copying and clearing under the lock means a change arriving during the pass re-marks
            // the flags and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int ValValueGet = 0;
        android.databinding.ObservableInt Val = null;

        if ((dirtyFlags & 0x3L) != 0) {

                Val = com.synotia.ThemeColors.textColorSelected;
                updateRegistration(0, Val);


                if (Val != null) {
                    ValValueGet = Val.get();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Only these three views follow the color; the toolbar, the tempo button and the
            // press-and-hold buttons are not changed here.
            this.firstButton.setTextColor(ValValueGet);
            this.secondButton.setTextColor(ValValueGet);
            com.synotia.ThemeColors.setEditTextTint(this.tempoEditText, android.databinding.adapters.Converters.convertColorToColorStateList(ValValueGet));
        }
    }
}
