/*
 * Colors the meter-table layout from two shared ObservableInt values. ThemeColors.textColor tints
 * the six beat images and colors every text view, and ThemeColors.setlistBackColor fills the root
 * background. mapBindings fills 17 slots and the private constructor hands them to
 * MeterTableBinding. onFieldChange records a color change as bit 0x1 or 0x2, and invalidateAll
 * sets 0x4. executeBindings clears the flags, re-reads and re-registers the colors that are dirty,
 * and applies them.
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

public class MeterTableBindingImpl extends MeterTableBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Only the two tables, slots 15 and 16, are found by resource id. Slots 0 to 14, the root,
     * labels and beat images, come from binding tags.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.meter_table, 15);
        viewsWithIds.put(R.id.beat_table, 16);
    }

    public MeterTableBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array has size 17, covering slots 0 to 16 as listed above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, includes, viewsWithIds));
    }
    private MeterTableBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots, ids 0 and 1. The views follow the parameter
        // order of MeterTableBinding, so the beat images at slots 9 to 14 come first.
        super(bindingComponent, root, 2
            , (ImageView) bindings[9]
            , (ImageView) bindings[10]
            , (ImageView) bindings[11]
            , (ImageView) bindings[12]
            , (ImageView) bindings[13]
            , (ImageView) bindings[14]
            , (TableLayout) bindings[16]
            , (TextView) bindings[8]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (TableLayout) bindings[15]
            , (TextView) bindings[1]
            , (RelativeLayout) bindings[0]
        );
        // Every view found by tag has its tag cleared, including the beat images. The tables,
        // found by id, keep theirs.
        this.beat0Image.setTag(null);
        this.beat1Image.setTag(null);
        this.beat2Image.setTag(null);
        this.beat3Image.setTag(null);
        this.beat4Image.setTag(null);
        this.beat5Image.setTag(null);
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
        // This applies both colors once at construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the all-bit. It overlaps the 0x5 and 0x6 masks, so both colors are read
                // and applied.
                mDirtyFlags = 0x4L;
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
    protected boolean onFieldChange(int localFieldId, Object object,
            int fieldId) {
        // Slot 0 is ThemeColors.textColor and slot 1 is ThemeColors.setlistBackColor. Other slots
        // return false.
        switch (localFieldId) {
            case 0 :
                return onBeatColorChanged((ObservableInt) object, fieldId);
            case 1 :
                return onMeterChanged((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onBeatColorChanged(ObservableInt BeatColorObservable, int fieldId) {
        switch (fieldId) {
            // fieldId 0 is sent when the ObservableInt is set, and only it marks the flag.
            case 0 : {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onMeterChanged(ObservableInt MeterObservable, int fieldId) {
        switch (fieldId) {
            // A background change sets bit 0x2, which only the 0x6 mask picks up.
            case 0 : {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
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
            // The flags are zeroed together with the read, under the lock, so a change during the
            // pass triggers a later pass.
            mDirtyFlags = 0;
        }
        int observableThemeColor = 0;
        int observableThemeColor1 = 0;

        // Example: after a text color change the flags are 0x1. 0x1 & 0x5 is non-zero and 0x1 &
        // 0x6 is 0, so the images and labels are updated while the background is left as it is.
        if ((dirtyFlags & 0x5L) != 0) {
                ObservableInt observableTheme = ThemeColors.textColor;
                updateRegistration(0, observableTheme);

                // If the static field is null, the color stays 0, a transparent color.
                if (observableTheme != null) {
                    // read observableTheme.color
                    observableThemeColor = observableTheme.get();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
                ObservableInt observableTheme1 = ThemeColors.setlistBackColor;
                updateRegistration(1, observableTheme1);

                if (observableTheme1 != null) {
                    // read observableTheme.color
                    observableThemeColor1 = observableTheme1.get();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // image tinting needs API 21
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                // Each image gets its own ColorStateList built from the same color.
                this.beat0Image.setImageTintList(Converters.convertColorToColorStateList(observableThemeColor));
                this.beat1Image.setImageTintList(Converters.convertColorToColorStateList(observableThemeColor));
                this.beat2Image.setImageTintList(Converters.convertColorToColorStateList(observableThemeColor));
                this.beat3Image.setImageTintList(Converters.convertColorToColorStateList(observableThemeColor));
                this.beat4Image.setImageTintList(Converters.convertColorToColorStateList(observableThemeColor));
                this.beat5Image.setImageTintList(Converters.convertColorToColorStateList(observableThemeColor));
            }
            // The text colors sit outside the SDK check and are applied on every API level.
            this.tempoLabel.setTextColor(observableThemeColor);
            this.meterLabel1.setTextColor(observableThemeColor);
            this.meterLabel2.setTextColor(observableThemeColor);
            this.meterLabel3.setTextColor(observableThemeColor);
            this.meterLabel4.setTextColor(observableThemeColor);
            this.meterLabel5.setTextColor(observableThemeColor);
            this.meterLabel6.setTextColor(observableThemeColor);
            this.titleLabel.setTextColor(observableThemeColor);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // This uses the background color read under the same 0x6 mask.
            ViewBindingAdapter.setBackground(this.rootLayout, Converters.convertColorToDrawable(observableThemeColor1));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): ThemeColors.textColor
        flag 1 (0x2L): ThemeColors.setlistBackColor
        flag 2 (0x4L): all
    flag mapping end*/
}
