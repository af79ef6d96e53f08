/*
 * Colors the tempo screen's views from six static ThemeColors observables and keeps them current.
 * Construction maps the inflated layout into a 51-entry array, hands the shared views to
 * TempoScreenBaseBinding by index, and keeps nine more privately: a line layout, six floating
 * action buttons and two included line bindings. It then clears the lookup tags and calls
 * invalidateAll. executeBindings registers each observable in its own slot, 0 to 5. A change comes
 * back through onFieldChange, which sets that slot's bit, and the next pass reapplies only the
 * colors tied to set bits before running both includes.
 */
package com.synotia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.design.widget.FloatingActionButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.synotia.ThemeColors;
import com.synotia.tempo.BR;
import com.synotia.tempo.R;

public class TempoScreenBinding extends TempoScreenBaseBinding {

    /**
     * Shared by all instances and filled once in the static block.
     */
    private static final IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;

    static {
        // 51 is the array size. View 1 holds an include bound at index 17, and view 6 holds one
        // bound at index 18; both inflate the same horizontal line layout.
        includedLayouts = new IncludedLayouts(51);
        includedLayouts.setIncludes(1, new String[]{"main_secondary_line_horiz"}, new int[]{17}, new int[]{R.layout.main_secondary_line_horiz});
        includedLayouts.setIncludes(6, new String[]{"main_secondary_line_horiz"}, new int[]{18}, new int[]{R.layout.main_secondary_line_horiz});
        // Indices 19 to 50 come from this map by resource id, and 17 and 18 are the includes.
        // Indices 0 to 16 are the views whose tags the constructor clears.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.guideline_v1, 19);
        viewsWithIds.put(R.id.guideline_v2, 20);
        viewsWithIds.put(R.id.guideline_v3, 21);
        viewsWithIds.put(R.id.guideline_v4, 22);
        viewsWithIds.put(R.id.guideline_v5, 23);
        viewsWithIds.put(R.id.guideline_v6, 24);
        viewsWithIds.put(R.id.guideline_v7, 25);
        viewsWithIds.put(R.id.guideline_v8, 26);
        viewsWithIds.put(R.id.guideline_v9, 27);
        viewsWithIds.put(R.id.guideline_v10, 28);
        viewsWithIds.put(R.id.guideline_v50, 29);
        viewsWithIds.put(R.id.guideline_v100, 30);
        viewsWithIds.put(R.id.guideline_v0, 31);
        viewsWithIds.put(R.id.guideline_v83, 32);
        viewsWithIds.put(R.id.guideline_h1, 33);
        // The view at index 34 is passed to the base class as guidelineH1Half.
        viewsWithIds.put(R.id.guideline_h1_2, 34);
        viewsWithIds.put(R.id.guideline_h2, 35);
        viewsWithIds.put(R.id.guideline_h60, 36);
        viewsWithIds.put(R.id.guideline_h50, 37);
        viewsWithIds.put(R.id.guideline_h100, 38);
        viewsWithIds.put(R.id.guideline_h0, 39);
        viewsWithIds.put(R.id.guideline_h33, 40);
        viewsWithIds.put(R.id.guideline_h95, 41);
        viewsWithIds.put(R.id.tempoButton, 42);
        viewsWithIds.put(R.id.beatValue, 43);
        viewsWithIds.put(R.id.tap_button, 44);
        viewsWithIds.put(R.id.tempo_marking_viewpager, 45);
        viewsWithIds.put(R.id.beatButton, 46);
        viewsWithIds.put(R.id.meterButton, 47);
        viewsWithIds.put(R.id.frameLayout, 48);
        viewsWithIds.put(R.id.backward_arrow_flayout, 49);
        viewsWithIds.put(R.id.forward_arrow_flayout, 50);
    }

    /**
     * Index 1, the parent of the first include; its background follows configTopBackColor.
     */
    private final FrameLayout lineLayout;
    /**
     * Binding of the include at index 17, inside lineLayout.
     */
    private final SecondaryLineHorizBinding secondaryLineHoriz;
    /**
     * The six private floating buttons sit at indices 11, 12, 14, 15, 8 and 9. The decrease and
     * left-tap buttons take the themeDarkBorder tint, the increase and right-tap buttons take
     * themeLightBorder, and all six take textColor as their ripple.
     */
    private final FloatingActionButton fabDecrease;
    private final FloatingActionButton fabIncrease;
    private final FloatingActionButton fabDecreaseLarge;
    private final FloatingActionButton fabIncreaseLarge;
    /**
     * Holds the include at index 18, inside containerLayout. It has the same binding type as
     * secondaryLineHoriz because both includes inflate the same layout.
     */
    private final SecondaryLineHorizBinding secondaryLineVert;
    private final FloatingActionButton fabTapLeft;
    private final FloatingActionButton fabTapRight;
    // bits 0x1-0x20: observed fields 0-5, bit 0x40: full rebind
    private long dirtyFlags = -1L;

    public TempoScreenBinding(DataBindingComponent bindingComponent, View root) {
        // Maps the inflated root into 51 entries and passes them to the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 51, includedLayouts, viewsWithIds));
    }

    private TempoScreenBinding(DataBindingComponent bindingComponent, View root, Object[] objects) {
        // The value 6 is the number of observable slots, one per ThemeColors field read in
        // executeBindings. The casts follow the base constructor's parameter order; for example,
        // containerLayout is objects[6], the view that holds the second include.
        super(bindingComponent, root, 6,
                (android.widget.FrameLayout) objects[6],
                (android.widget.FrameLayout) objects[49],
                (com.synotia.views.RoundBackwardButton) objects[13],
                (com.synotia.views.BeatButton) objects[46],
                (android.widget.ImageView) objects[43],
                (android.widget.TextView) objects[3],
                (android.view.View) objects[7],
                (android.widget.FrameLayout) objects[50],
                (com.synotia.views.RoundForwardButton) objects[16],
                (android.widget.FrameLayout) objects[48],
                (android.support.constraint.Guideline) objects[39],
                (android.support.constraint.Guideline) objects[33],
                (android.support.constraint.Guideline) objects[38],
                (android.support.constraint.Guideline) objects[34],
                (android.support.constraint.Guideline) objects[35],
                (android.support.constraint.Guideline) objects[40],
                (android.support.constraint.Guideline) objects[37],
                (android.support.constraint.Guideline) objects[36],
                (android.support.constraint.Guideline) objects[41],
                (android.support.constraint.Guideline) objects[31],
                (android.support.constraint.Guideline) objects[19],
                (android.support.constraint.Guideline) objects[28],
                (android.support.constraint.Guideline) objects[30],
                (android.support.constraint.Guideline) objects[20],
                (android.support.constraint.Guideline) objects[21],
                (android.support.constraint.Guideline) objects[22],
                (android.support.constraint.Guideline) objects[23],
                (android.support.constraint.Guideline) objects[29],
                (android.support.constraint.Guideline) objects[24],
                (android.support.constraint.Guideline) objects[25],
                (android.support.constraint.Guideline) objects[26],
                (android.support.constraint.Guideline) objects[32],
                (android.support.constraint.Guideline) objects[27],
                (android.support.constraint.ConstraintLayout) objects[0],
                (com.synotia.views.TempoButton) objects[47],
                (com.synotia.views.RoundPlayButton) objects[10],
                (com.synotia.views.TempoButton) objects[44],
                (android.support.v7.widget.AppCompatImageView) objects[5],
                (com.synotia.views.TempoButton) objects[42],
                (com.synotia.views.PressAndHoldButton) objects[2],
                (com.synotia.views.PressAndHoldButton) objects[4],
                (android.support.v4.view.ViewPager) objects[45]);
        // Clears the lookup tags of the tagged views. Together with the private fields below, each
        // index from 0 to 16 is cleared once.
        this.containerLayout.setTag(null);
        this.backwardButton.setTag(null);
        this.tempoLabel.setTag(null);
        this.backgroundView.setTag(null);
        this.forwardButton.setTag(null);
        this.rootLayout.setTag(null);
        this.lineLayout = (android.widget.FrameLayout) objects[1];
        this.lineLayout.setTag(null);
        this.secondaryLineHoriz = (com.synotia.binding.SecondaryLineHorizBinding) objects[17];
        // Makes this binding the container, so rebind requests from the include are routed here;
        // the same is done for the second include below.
        setContainedBinding(this.secondaryLineHoriz);
        this.fabDecrease = (FloatingActionButton) objects[11];
        this.fabDecrease.setTag(null);
        this.fabIncrease = (FloatingActionButton) objects[12];
        this.fabIncrease.setTag(null);
        this.fabDecreaseLarge = (FloatingActionButton) objects[14];
        this.fabDecreaseLarge.setTag(null);
        this.fabIncreaseLarge = (FloatingActionButton) objects[15];
        this.fabIncreaseLarge.setTag(null);
        this.secondaryLineVert = (com.synotia.binding.SecondaryLineHorizBinding) objects[18];
        setContainedBinding(this.secondaryLineVert);
        this.fabTapLeft = (FloatingActionButton) objects[8];
        this.fabTapLeft.setTag(null);
        this.fabTapRight = (FloatingActionButton) objects[9];
        this.fabTapRight.setTag(null);
        this.playButton.setTag(null);
        this.tempoIcon.setTag(null);
        this.pressAndHoldLeft.setTag(null);
        this.pressAndHoldRight.setTag(null);
        // Stores this binding on the root view so it can be retrieved from that view later.
        setRootTag(root);
        // Leaves the flags at 0x40, so the first pass reads, applies and registers all six colors.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 alone selects every block in executeBindings, because each mask includes it.
            // The initial -1 is replaced here during construction.
            dirtyFlags = 0x40L;
        }
        secondaryLineHoriz.invalidateAll();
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
        // Pending work in either include also counts.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (secondaryLineHoriz.hasPendingBindings()) {
            return true;
        }
        if (secondaryLineVert.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Slot 0, textColor; sets bit 0x1, which executeBindings tests with mask 0x41.
     */
    private boolean markBpmDirty(ObservableInt object, int fieldId) {
        // ObservableInt.set notifies with BR._all. Other field ids return false and schedule
        // nothing.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1, configBottomBackColor; sets bit 0x2, which is tested with mask 0x42.
     */
    private boolean markTempoValueDirty(ObservableInt object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2, textColorSelected; sets bit 0x4, which is tested with mask 0x44.
     */
    private boolean markTapDirty(ObservableInt object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3, themeLightBorder; sets bit 0x8, which is tested with mask 0x48.
     */
    private boolean markBeatDirty(ObservableInt object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4, configTopBackColor; sets bit 0x10, which is tested with mask 0x50.
     */
    private boolean markMeterDirty(ObservableInt object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 5, themeDarkBorder; sets bit 0x20, which is tested with mask 0x60.
     */
    private boolean markTempoMarkingDirty(ObservableInt object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot index given to updateRegistration, and a true result makes the
        // framework schedule a rebind. Unknown slots return false.
        switch (localFieldId) {
            case 0:
                return markBpmDirty((ObservableInt) object, fieldId);
            case 1:
                return markTempoValueDirty((ObservableInt) object, fieldId);
            case 2:
                return markTapDirty((ObservableInt) object, fieldId);
            case 3:
                return markBeatDirty((ObservableInt) object, fieldId);
            case 4:
                return markMeterDirty((ObservableInt) object, fieldId);
            case 5:
                return markTempoMarkingDirty((ObservableInt) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes a snapshot of the flags and clears them under the lock. A change that arrives
            // mid-pass sets a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // A color stays 0 when its ThemeColors field is null or its block is skipped. Each color
        // is applied only inside a block with the same mask as its read, so a skipped 0 never
        // reaches a view.
        int colorsTextColor = 0;
        int colorsConfigBottomBackColor = 0;
        int colorsTextColorSelected = 0;
        int colorsThemeLightBorder = 0;
        int colorsConfigTopBackColor = 0;
        int colorsThemeDarkBorder = 0;
        // Each mask is one slot bit OR 0x40. Example: when themeDarkBorder changes, slot 5 sets
        // 0x20, so only the two 0x60 blocks run. They re-read and re-register that color, then
        // update backgroundView and three button tints, and every other view is left untouched.
        if ((dirtyFlags & 0x41L) != 0) {
            ObservableInt textColor = ThemeColors.textColor;
            // Registers slot 0 on the current object so its later changes reach onFieldChange.
            updateRegistration(0, textColor);
            if (textColor != null) {
                colorsTextColor = textColor.get();
            }
        }
        if ((dirtyFlags & 0x42L) != 0) {
            ObservableInt configBottomBackColor = ThemeColors.configBottomBackColor;
            updateRegistration(1, configBottomBackColor);
            if (configBottomBackColor != null) {
                colorsConfigBottomBackColor = configBottomBackColor.get();
            }
        }
        if ((dirtyFlags & 0x44L) != 0) {
            ObservableInt textColorSelected = ThemeColors.textColorSelected;
            updateRegistration(2, textColorSelected);
            if (textColorSelected != null) {
                colorsTextColorSelected = textColorSelected.get();
            }
        }
        if ((dirtyFlags & 0x48L) != 0) {
            ObservableInt themeLightBorder = ThemeColors.themeLightBorder;
            updateRegistration(3, themeLightBorder);
            if (themeLightBorder != null) {
                colorsThemeLightBorder = themeLightBorder.get();
            }
        }
        if ((dirtyFlags & 0x50L) != 0) {
            ObservableInt configTopBackColor = ThemeColors.configTopBackColor;
            updateRegistration(4, configTopBackColor);
            if (configTopBackColor != null) {
                colorsConfigTopBackColor = configTopBackColor.get();
            }
        }
        if ((dirtyFlags & 0x60L) != 0) {
            ObservableInt themeDarkBorder = ThemeColors.themeDarkBorder;
            updateRegistration(5, themeDarkBorder);
            if (themeDarkBorder != null) {
                colorsThemeDarkBorder = themeDarkBorder.get();
            }
        }
        if ((dirtyFlags & 0x42L) != 0) {
            // Wrapped as a Drawable because setBackground takes one.
            ViewBindingAdapter.setBackground(this.containerLayout, Converters.convertColorToDrawable(colorsConfigBottomBackColor));
        }
        if ((dirtyFlags & 0x50L) != 0) {
            // configTopBackColor tints the backward, forward and play buttons and also backs
            // rootLayout and lineLayout.
            ThemeColors.setFabTint(this.backwardButton, Converters.convertColorToColorStateList(colorsConfigTopBackColor));
            ThemeColors.setFabTint(this.forwardButton, Converters.convertColorToColorStateList(colorsConfigTopBackColor));
            ViewBindingAdapter.setBackground(this.rootLayout, Converters.convertColorToDrawable(colorsConfigTopBackColor));
            ViewBindingAdapter.setBackground(this.lineLayout, Converters.convertColorToDrawable(colorsConfigTopBackColor));
            ThemeColors.setFabTint(this.playButton, Converters.convertColorToColorStateList(colorsConfigTopBackColor));
        }
        if ((dirtyFlags & 0x41L) != 0) {
            // textColor sets the ripple on nine floating-style buttons and the text color on the
            // label and both press-and-hold buttons.
            this.backwardButton.setRippleColor(colorsTextColor);
            this.tempoLabel.setTextColor(colorsTextColor);
            this.forwardButton.setRippleColor(colorsTextColor);
            this.fabDecrease.setRippleColor(colorsTextColor);
            this.fabIncrease.setRippleColor(colorsTextColor);
            this.fabDecreaseLarge.setRippleColor(colorsTextColor);
            this.fabIncreaseLarge.setRippleColor(colorsTextColor);
            this.fabTapLeft.setRippleColor(colorsTextColor);
            this.fabTapRight.setRippleColor(colorsTextColor);
            this.playButton.setRippleColor(colorsTextColor);
            this.pressAndHoldLeft.setTextColor(colorsTextColor);
            this.pressAndHoldRight.setTextColor(colorsTextColor);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            ViewBindingAdapter.setBackground(this.backgroundView, Converters.convertColorToDrawable(colorsThemeDarkBorder));
            ThemeColors.setFabTint(this.fabDecrease, Converters.convertColorToColorStateList(colorsThemeDarkBorder));
            ThemeColors.setFabTint(this.fabDecreaseLarge, Converters.convertColorToColorStateList(colorsThemeDarkBorder));
            ThemeColors.setFabTint(this.fabTapLeft, Converters.convertColorToColorStateList(colorsThemeDarkBorder));
        }
        if ((dirtyFlags & 0x48L) != 0) {
            ThemeColors.setFabTint(this.fabIncrease, Converters.convertColorToColorStateList(colorsThemeLightBorder));
            ThemeColors.setFabTint(this.fabIncreaseLarge, Converters.convertColorToColorStateList(colorsThemeLightBorder));
            ThemeColors.setFabTint(this.fabTapRight, Converters.convertColorToColorStateList(colorsThemeLightBorder));
        }
        if ((dirtyFlags & 0x44L) != 0) {
            // ImageView.setImageTintList exists only from API 21; ThemeColors.setImageTint below
            // runs on every level.
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.tempoIcon.setImageTintList(Converters.convertColorToColorStateList(colorsTextColorSelected));
            }
            ThemeColors.setImageTint(this.tempoIcon, colorsTextColorSelected);
        }
        // The included bindings run last, each applying only its own pending changes.
        executeBindingsOn(secondaryLineHoriz);
        executeBindingsOn(secondaryLineVert);
    }
}
