/*
 * Binds the main screen layout. Its text colors follow ThemeColors.textColor, its root background
 * follows ThemeColors.setlistBackColor, and two included layouts are run as child bindings.
 * mapBindings fills 20 slots, creating the included bindings at 9 and 10. The private constructor
 * passes them to MainScreenBinding and clears the tags of tagged views. Color changes set bits
 * through onFieldChange. executeBindings applies what is dirty, then runs both children.
 * invalidateAll and hasPendingBindings cover the children as well as this binding.
 */
package com.synotia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.synotia.ThemeColors;
import com.synotia.tempo.R;

public class MainScreenBindingImpl extends MainScreenBinding  {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    static {
        // The size 20 matches the slot count given to mapBindings. setIncludes(0, ...) says the
        // root at slot 0 holds the two included layouts, whose bindings go to slots 9 and 10.
        includes = new ViewDataBinding.IncludedLayouts(20);
        includes.setIncludes(
            0, new String[] {"main_secondary_line_horiz", "main_secondary_line_vert"},
            new int[] {9, 10},
            new int[] {R.layout.main_secondary_line_horiz, R.layout.main_secondary_line_vert});
        // Slots 11 to 19 are found by resource id. Slots 0 to 8, the root and the nine text views,
        // are found by binding tag.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.center_stub, 11);
        viewsWithIds.put(R.id.meter_table, 12);
        viewsWithIds.put(R.id.beat_table, 13);
        viewsWithIds.put(R.id.beat_0, 14);
        viewsWithIds.put(R.id.beat_1, 15);
        viewsWithIds.put(R.id.beat_2, 16);
        viewsWithIds.put(R.id.beat_3, 17);
        viewsWithIds.put(R.id.beat_4, 18);
        viewsWithIds.put(R.id.beat_5, 19);
    }

    public MainScreenBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, includes, viewsWithIds));
    }
    private MainScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable slots. onFieldChange handles ids 0 to 3, and
        // executeBindings registers 0 and 3.
        super(bindingComponent, root, 4
            , (ImageView) bindings[14]
            , (ImageView) bindings[15]
            , (ImageView) bindings[16]
            , (ImageView) bindings[17]
            , (ImageView) bindings[18]
            , (ImageView) bindings[19]
            , (TableLayout) bindings[13]
            , (TextView) bindings[2]
            , (View) bindings[11]
            , (SecondaryLineHorizBinding) bindings[9]
            , (SectionBinding) bindings[10]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            , (TableLayout) bindings[12]
            , (TextView) bindings[1]
            , (RelativeLayout) bindings[0]
        );
        // Only tagged views have their tags cleared. The id-mapped tables, images and center view
        // are left alone.
        this.tempoLabel.setTag(null);
        this.meterLabel1.setTag(null);
        this.meterLabel2.setTag(null);
        this.meterLabel3.setTag(null);
        this.meterLabel4.setTag(null);
        this.meterLabel5.setTag(null);
        this.meterLabel6.setTag(null);
        this.titleLabel.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the all-bit. It overlaps both masks in executeBindings, 0x11 and 0x18.
                mDirtyFlags = 0x10L;
        }
        // The included bindings are invalidated too, so a full refresh reaches their views.
        secondaryLineHoriz.invalidateAll();
        secondaryLineVert.invalidateAll();
        // requestRebind is called after the children are invalidated.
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
        // This binding counts as pending if either child still has work, even when its own flags
        // are 0.
        if (secondaryLineHoriz.hasPendingBindings()) {
            return true;
        }
        if (secondaryLineVert.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object,
            int fieldId) {
        // The slots are 0 for ThemeColors.textColor and 3 for ThemeColors.setlistBackColor, as
        // registered in executeBindings. Slots 1 and 2 take the included bindings and set bits 0x2
        // and 0x4.
        switch (localFieldId) {
            case 0 :
                return onBeatColorChanged((ObservableInt) object, fieldId);
            case 1 :
                return onSecondaryHorizChanged((SecondaryLineHorizBinding) object, fieldId);
            case 2 :
                return onSecondaryVertChanged((SectionBinding) object, fieldId);
            case 3 :
                return onMeterChanged((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onBeatColorChanged(ObservableInt BeatColorObservable, int fieldId) {
        switch (fieldId) {
            // fieldId 0 is sent when the ObservableInt is set. Other ids request no rebind.
            case 0 : {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onSecondaryHorizChanged(SecondaryLineHorizBinding secondaryLineHoriz, int fieldId) {
        switch (fieldId) {
            case 0 : {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onSecondaryVertChanged(SectionBinding secondaryLineVert, int fieldId) {
        switch (fieldId) {
            case 0 : {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onMeterChanged(ObservableInt MeterObservable, int fieldId) {
        switch (fieldId) {
            case 0 : {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are cleared under the lock before any view is touched, so changes arriving
            // during the pass set fresh bits.
            mDirtyFlags = 0;
        }
        int observableThemeColor = 0;
        int observableThemeColor1 = 0;

        // The mask 0x11 is bit 0 plus the all-bit. Example: a text color change gives 0x1, and 0x1
        // & 0x11 is non-zero while 0x1 & 0x18 is 0, so only the labels are recolored.
        if ((dirtyFlags & 0x11L) != 0) {
                ObservableInt observableTheme = ThemeColors.textColor;
                updateRegistration(0, observableTheme);

                // A null static field leaves the color at 0, which is transparent.
                if (observableTheme != null) {
                    // read observableTheme.color
                    observableThemeColor = observableTheme.get();
                }
        }
        if ((dirtyFlags & 0x18L) != 0) {
                ObservableInt observableTheme1 = ThemeColors.setlistBackColor;
                // Slot 3 is used here, not 1, because 1 and 2 are taken by the included bindings
                // in onFieldChange.
                updateRegistration(3, observableTheme1);

                if (observableTheme1 != null) {
                    // read observableTheme.color
                    observableThemeColor1 = observableTheme1.get();
                }
        }
        // All eight text views share one color, set only after both colors have been read.
        if ((dirtyFlags & 0x11L) != 0) {
            this.tempoLabel.setTextColor(observableThemeColor);
            this.meterLabel1.setTextColor(observableThemeColor);
            this.meterLabel2.setTextColor(observableThemeColor);
            this.meterLabel3.setTextColor(observableThemeColor);
            this.meterLabel4.setTextColor(observableThemeColor);
            this.meterLabel5.setTextColor(observableThemeColor);
            this.meterLabel6.setTextColor(observableThemeColor);
            this.titleLabel.setTextColor(observableThemeColor);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            ViewBindingAdapter.setBackground(this.rootLayout, Converters.convertColorToDrawable(observableThemeColor1));
        }
        // The children run after this binding's own views, and they run on every pass whether or
        // not any flag of this binding was set.
        executeBindingsOn(secondaryLineHoriz);
        executeBindingsOn(secondaryLineVert);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): ThemeColors.textColor
        flag 1 (0x2L): secondaryLineHoriz
        flag 2 (0x4L): secondaryLineVert
        flag 3 (0x8L): ThemeColors.setlistBackColor
        flag 4 (0x10L): all
    flag mapping end*/
}
