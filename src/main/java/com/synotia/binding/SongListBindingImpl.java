/*
 * Paints the song list root with the shared color ThemeColors.setlistBackColor and repaints it
 * when that ObservableInt changes. A change reaches onFieldChange, which marks bit 0x1 in
 * mDirtyFlags. requestRebind then leads to executeBindings, which takes and clears the flags,
 * re-registers the color and sets a color drawable as the root's background. The drag-sort list
 * carries no bindings; it is only found and exposed.
 */
package com.synotia.binding;

import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.synotia.ThemeColors;
import com.synotia.tempo.R;
import com.mobeta.android.dslv.DragSortListView;

public class SongListBindingImpl extends SongListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The list has no binding expressions, so it is found by its id and stored in slot 1
        // instead of being found by a tag.
        sViewsWithIds.put(R.id.songslist, 1);
    }

    private long mDirtyFlags = -1L;

    public SongListBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Uses two slots: slot 0 is the root layout and slot 1 is the list.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private SongListBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the one observable registration, slot 0, which holds the background color.
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[0]
            , (DragSortListView) bindings[1]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the all-bindings bit, and it passes the 0x3 mask in executeBindings on the
            // first run.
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
                return onChangeSongs((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSongs(ObservableInt ThemeColorssonglistBack, int fieldId) {
        // An ObservableInt reports a new value with field id 0; other ids are ignored.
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
        // The flags are taken and cleared under the lock, so a change during the pass sets the bit
        // again and causes another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int ThemeColorssonglistBackInt = 0;
        android.databinding.ObservableInt ThemeColorssonglistBack = null;

        // 0x3 matches either a setlistBackColor change (0x1) or a full rebind (0x2). If the static
        // field is null, the color stays 0 and the background becomes a ColorDrawable of 0.
        if ((dirtyFlags & 0x3L) != 0) {
                ThemeColorssonglistBack = ThemeColors.setlistBackColor;
                updateRegistration(0, ThemeColorssonglistBack);

                if (ThemeColorssonglistBack != null) {
                    ThemeColorssonglistBackInt = ThemeColorssonglistBack.get();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.rootLayout, android.databinding.adapters.Converters.convertColorToDrawable(ThemeColorssonglistBackInt));
        }
    }
    /* flag mapping
        flag 0 (0x1L): ThemeColors.setlistBackColor
        flag 1 (0x2L): all bindings
    flag mapping end*/
}
