/*
 * Keeps the views of a control panel layout colored from static ThemeColors observables. The
 * constructor locates the views through mapBindings, clears their lookup tags and calls
 * invalidateAll, which sets the full-rebind bit and schedules a pass. Observers registered in
 * executeBindings report changes back through onFieldChange, and its helpers set one bit per
 * observed slot in dirtyFlags. The next executeBindings reads and clears those bits under the
 * object's lock, reapplies only the colors whose bit is set, and then runs both included line
 * bindings.
 */
package com.synotia.binding;

import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.synotia.ThemeColors;

public class AutomatorBinding extends ControlPanelLargeBinding {

    /**
     * Built once in the static block and shared by every instance; it tells mapBindings where
     * included layouts sit in the mapped view array.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;

    static {
        // 14 is the size of the array that mapBindings fills. Slot 0, the root, holds two
        // includes, whose bindings land at indices 8 and 9.
        includedLayouts = new android.databinding.ViewDataBinding.IncludedLayouts(14);
        includedLayouts.setIncludes(0, new String[]{"main_secondary_line_horiz", "main_secondary_line_vert"}, new int[]{8, 9}, new int[]{com.synotia.tempo.R.layout.main_secondary_line_horiz, com.synotia.tempo.R.layout.main_secondary_line_vert});
        // Views found by resource id go to indices 10 to 13. The constructor casts those indices
        // by position, so changing an index here needs the matching cast changed too.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(com.synotia.tempo.R.id.automator_layout, 10);
        viewsWithIds.put(com.synotia.tempo.R.id.tracker_layout, 11);
        viewsWithIds.put(com.synotia.tempo.R.id.stub, 12);
        viewsWithIds.put(com.synotia.tempo.R.id.reset_button, 13);
    }

    /**
     * Binding of the include at index 9; it is invalidated, checked for pending work and executed
     * together with this binding.
     */
    private final SectionBinding secondaryLineVert;
    // bits 0x1-0x8: observed fields 0-3, bit 0x10: full rebind
    private long dirtyFlags = -1L;

    public AutomatorBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Maps the inflated root into a 14-entry array and hands it to the private constructor,
        // which hands out the entries.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, includedLayouts, viewsWithIds));
    }

    private AutomatorBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] objects) {
        // Arguments are positional: each cast picks the array index for the superclass parameter
        // at that position. The value 4 is the number of observable slots (0 to 3) this binding
        // may register.
        super(bindingComponent, root, 4,
                (android.widget.TextView) objects[3],
                (android.widget.FrameLayout) objects[10],
                (android.widget.TextView) objects[1],
                (android.widget.TextView) objects[2],
                (android.support.constraint.ConstraintLayout) objects[0],
                (com.synotia.views.SetlistButton) objects[13],
                (android.widget.TextView) objects[12],
                (com.synotia.binding.SecondaryLineHorizBinding) objects[8],
                (android.widget.FrameLayout) objects[11],
                (android.support.v7.widget.AppCompatImageView) objects[7],
                (android.widget.TextView) objects[6],
                (android.widget.TextView) objects[4],
                (android.widget.TextView) objects[5]);
        // Clears the lookup tags that mapBindings used to find these views.
        this.titleText.setTag(null);
        this.artistText.setTag(null);
        this.subtitleText.setTag(null);
        this.contentLayout.setTag(null);
        this.secondaryLineVert = (com.synotia.binding.SectionBinding) objects[9];
        // Makes this binding the container, so rebind requests from the included binding are
        // routed through this one.
        setContainedBinding(this.secondaryLineVert);
        this.iconImage.setTag(null);
        this.resetText.setTag(null);
        this.lengthText.setTag(null);
        this.noteText.setTag(null);
        // Stores this binding on the root view so it can be retrieved from that view later.
        setRootTag(root);
        // Leaves only the full-rebind bit set, so the first pass reads, applies and registers
        // every color.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing is enough, because 0x10 is part of every mask in
            // executeBindings. The initial -1 is replaced here during construction.
            dirtyFlags = 0x10L;
        }
        secondaryLine.invalidateAll();
        secondaryLineVert.invalidateAll();
        // Schedules executeBindings instead of running it inline.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted, because every value comes from static ThemeColors fields;
        // callers always get false.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock that the mark helpers and executeBindings use.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (secondaryLine.hasPendingBindings()) {
            return true;
        }
        if (secondaryLineVert.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Slot 0, the textColor observable registered in executeBindings; sets bit 0x1.
     */
    private boolean markColorDirty(ObservableInt object, int fieldId) {
        // Only whole-object notifications count, and ObservableInt.set reports with BR._all. Any
        // other field id is ignored and returns false, so no rebind is scheduled.
        if (fieldId == com.synotia.tempo.BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1, the textHighlightedColor observable; sets bit 0x2, which executeBindings tests with
     * mask 0x12.
     */
    private boolean markTempoDirty(ObservableInt object, int fieldId) {
        if (fieldId == com.synotia.tempo.BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2, the setlistBackColor observable; sets bit 0x4, which executeBindings tests with mask
     * 0x14.
     */
    private boolean markStepDirty(ObservableInt object, int fieldId) {
        if (fieldId == com.synotia.tempo.BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3; sets bit 0x8.
     */
    private boolean markSecondaryDirty(SecondaryLineHorizBinding object, int fieldId) {
        if (fieldId == com.synotia.tempo.BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot index given to updateRegistration, and a true result makes the
        // framework schedule a rebind. Slots without a case return false.
        switch (localFieldId) {
            case 0:
                return markColorDirty((ObservableInt) object, fieldId);
            case 1:
                return markTempoDirty((ObservableInt) object, fieldId);
            case 2:
                return markStepDirty((ObservableInt) object, fieldId);
            case 3:
                return markSecondaryDirty((SecondaryLineHorizBinding) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes a snapshot of the flags and clears them under the lock. A change that arrives
            // while the views are updated sets a fresh bit and triggers another pass, so it is not
            // lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int colorsTextColor = 0;
        int colorsTextHighlightedColor = 0;
        int colorsSetlistBackColor = 0;
        // Each mask joins one slot bit with the full-rebind bit 0x10. After invalidateAll the
        // flags are 0x10 and all three reads run. If only textColor changed, the flags are 0x1, so
        // 0x11 matches and 0x12 and 0x14 do not.
        if ((dirtyFlags & 0x11L) != 0) {
            ObservableInt textColor = ThemeColors.textColor;
            // Registers slot 0 on the current object so its later changes reach onFieldChange. A
            // null field leaves the color at 0, but that 0 is used only inside the block with the
            // same mask.
            updateRegistration(0, textColor);
            if (textColor != null) {
                colorsTextColor = textColor.get();
            }
        }
        if ((dirtyFlags & 0x12L) != 0) {
            ObservableInt textHighlightedColor = ThemeColors.textHighlightedColor;
            updateRegistration(1, textHighlightedColor);
            if (textHighlightedColor != null) {
                colorsTextHighlightedColor = textHighlightedColor.get();
            }
        }
        if ((dirtyFlags & 0x14L) != 0) {
            ObservableInt setlistBackColor = ThemeColors.setlistBackColor;
            updateRegistration(2, setlistBackColor);
            if (setlistBackColor != null) {
                colorsSetlistBackColor = setlistBackColor.get();
            }
        }
        if ((dirtyFlags & 0x12L) != 0) {
            this.titleText.setTextColor(colorsTextHighlightedColor);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            this.artistText.setTextColor(colorsTextColor);
            this.subtitleText.setTextColor(colorsTextColor);
            ThemeColors.setImageTint(this.iconImage, colorsTextColor);
            this.resetText.setTextColor(colorsTextColor);
            this.lengthText.setTextColor(colorsTextColor);
            this.noteText.setTextColor(colorsTextColor);
            // ImageView.setImageTintList exists only from API 21, so it is called behind this
            // check; ThemeColors.setImageTint above runs on every level.
            if (getBuildSdkInt() >= 21) {
                this.iconImage.setImageTintList(android.databinding.adapters.Converters.convertColorToColorStateList(colorsTextColor));
            }
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // The color is wrapped as a drawable because setBackground takes a Drawable.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.contentLayout, android.databinding.adapters.Converters.convertColorToDrawable(colorsSetlistBackColor));
        }
        // The included bindings run last, each applying only its own pending changes.
        ViewDataBinding.executeBindingsOn(secondaryLine);
        ViewDataBinding.executeBindingsOn(secondaryLineVert);
    }
}
