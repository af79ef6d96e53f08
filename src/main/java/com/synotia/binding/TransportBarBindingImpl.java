/*
 * Colors the transport bar's status text with the shared ObservableInt
 * ThemeColors.floatingTextColorSelected and recolors it when that value changes. The buttons are
 * only found and exposed; they carry no bindings. A change reaches onFieldChange, which sets bit
 * 0x1 in mDirtyFlags. requestRebind then leads to executeBindings, which takes and clears the
 * flags, re-registers the color and writes it to the status text.
 */
package com.synotia.binding;

import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synotia.ThemeColors;
import com.synotia.tempo.R;
import com.synotia.views.InfoButton;
import com.synotia.views.MuteButton;

public class TransportBarBindingImpl extends TransportBarBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The four buttons have ids but no binding expressions, so they are found by id into slots
        // 2 to 5. The root (slot 0) and the status text (slot 1) are found by their tags.
        sViewsWithIds.put(R.id.info_button, 2);
        sViewsWithIds.put(R.id.upgrade_button, 3);
        sViewsWithIds.put(R.id.mode_button, 4);
        sViewsWithIds.put(R.id.mute_button, 5);
    }
    private final RelativeLayout rootLayout;

    private long mDirtyFlags = -1L;

    public TransportBarBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Uses six slots, for indexes 0 to 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private TransportBarBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the single observable registration, slot 0, which holds the status text color.
        super(bindingComponent, root, 1
            , (InfoButton) bindings[2]
            , (InfoButton) bindings[4]
            , (MuteButton) bindings[5]
            , (TextView) bindings[1]
            , (Button) bindings[3]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Only the two tagged views have their tags cleared; the buttons found by id are left
        // unchanged.
        this.statusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the all-bindings bit, and it passes the 0x3 masks in executeBindings.
            mDirtyFlags = 2;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModeColor((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModeColor(ObservableInt ThemeColorsmodeColor, int fieldId) {
        // An ObservableInt signals a new value with field id 0; other ids are ignored.
        if (fieldId == 0) {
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
        // The flags are taken and cleared under the lock, so a color change during the pass sets
        // the bit again and causes another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int ThemeColorstextColorSelectedInt = 0;
        android.databinding.ObservableInt ThemeColorstextColorSelected = null;

        // 0x3 matches either a color change (0x1) or a full rebind (0x2). If the static field is
        // null, the color stays 0.
        if ((dirtyFlags & 0x3L) != 0) {
                ThemeColorstextColorSelected = ThemeColors.floatingTextColorSelected;
                updateRegistration(0, ThemeColorstextColorSelected);

                if (ThemeColorstextColorSelected != null) {
                    ThemeColorstextColorSelectedInt = ThemeColorstextColorSelected.get();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The status text is the only view colored here; the buttons keep whatever colors they
            // have.
            this.statusText.setTextColor(ThemeColorstextColorSelectedInt);
        }
    }
    /* flag mapping
        flag 0 (0x1L): ThemeColors.floatingTextColorSelected
        flag 1 (0x2L): all bindings
    flag mapping end*/
}
