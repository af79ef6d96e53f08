/*
 * Binds the bars/time settings layout to two theme colors: ThemeColors.bottomSheetBackColor fills
 * the root LinearLayout, and ThemeColors.bottomSheetTextColor colors the seven radio buttons and
 * switches. Slots 0 to 7 are the root and those seven views, slots 8 to 16 come from the id table,
 * and no layouts are included. executeBindings registers the two ObservableInts under local fields
 * 0 and 1. Their changes set bits 0x1 and 0x2, and bit 0x4 forces both to be re-read.
 */
package com.synotia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.synotia.ThemeColors;
import com.synotia.tempo.R;

public class BarsTimeSettingsBindingImpl extends BarsTimeSettingsBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // These views carry only an id, so this class locates them but binds nothing to them. Their
    // slots start at 8, right after the eight bound views.
    sViewsWithIds.put(R.id.bars_or_time_radiogroup, 8);
    sViewsWithIds.put(R.id.tracker_off_textview, 9);
    sViewsWithIds.put(R.id.bars_time_setup_layout, 10);
    sViewsWithIds.put(R.id.limit_to_layout, 11);
    sViewsWithIds.put(R.id.limit_bars_picker, 12);
    sViewsWithIds.put(R.id.time_setup_layout, 13);
    sViewsWithIds.put(R.id.time_mins_picker, 14);
    sViewsWithIds.put(R.id.time_secs_picker, 15);
    sViewsWithIds.put(R.id.stop_textview, 16);
  }
  // views
  private final LinearLayout rootLayout;

  public BarsTimeSettingsBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 17 slots: eight bound views plus nine id-only views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }
  private BarsTimeSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Two local fields, one for each observed ObservableInt.
    super(bindingComponent, root, 2
        , (android.widget.RadioGroup) bindings[8]
        , (android.widget.LinearLayout) bindings[10]
        , (android.widget.RadioButton) bindings[2]
        , (android.widget.RadioButton) bindings[3]
        , (android.widget.NumberPicker) bindings[12]
        , (android.widget.Switch) bindings[4]
        , (android.widget.LinearLayout) bindings[11]
        , (android.widget.RadioButton) bindings[1]
        , (android.widget.Switch) bindings[6]
        , (android.widget.Switch) bindings[7]
        , (android.widget.Switch) bindings[5]
        , (android.widget.TextView) bindings[16]
        , (android.widget.NumberPicker) bindings[14]
        , (android.widget.NumberPicker) bindings[15]
        , (android.widget.LinearLayout) bindings[13]
        , (android.widget.TextView) bindings[9]
        );
    this.barsRadioButton.setTag(null);
    this.timeRadioButton.setTag(null);
    this.limitSwitch.setTag(null);
    // Slot 0 is the root LinearLayout, kept private because the abstract class has no field for
    // it.
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.limitRadioButton.setTag(null);
    this.limitBarsSwitch.setTag(null);
    this.timeSetupSwitch.setTag(null);
    this.trackerSwitch.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  // Invalidate
  private long mDirtyFlags = 0xffffffffffffffffL;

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
  public void invalidateAll() {
    synchronized(this) {
      // Full-rebind bit; 0x1 and 0x2 are left for the two observed colors.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Field numbers follow executeBindings, not the handler names: field 0 is bottomSheetBackColor
    // and field 1 is bottomSheetTextColor.
    switch (localFieldId) {
      case 0 :
        return onBarsValueChanged((android.databinding.ObservableInt) object, fieldId);
      case 1 :
        return onColorChanged((android.databinding.ObservableInt) object, fieldId);
    }
    return false;
  }
  private boolean onBarsValueChanged(android.databinding.ObservableInt ThemeColors, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onColorChanged(android.databinding.ObservableInt ThemeColors, int fieldId) {
    switch (fieldId) {
      case 0: {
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
      mDirtyFlags = 0;
    }
    // Both stay 0 when their ObservableInt is null, which gives a transparent background or a
    // transparent text color.
    int ThemeColorsBackColorGet = 0;
    int ThemeColorsTextColorGet = 0;

    // Mask 0x5 is the background change bit plus the full bit. For example, if only the text color
    // changed, the flags are 0x2. 0x2 & 0x5 is 0, so the background is neither re-read nor
    // reapplied, while 0x2 & 0x6 is 2, so the text colors are.
    if ((dirtyFlags & 0x5L) != 0) {



        // read ThemeColors.bottomSheetBackColor.get()
        ObservableInt themeColorsBackColor = ThemeColors.bottomSheetBackColor;
        updateRegistration(0, themeColorsBackColor);
        if (themeColorsBackColor != null) {
            ThemeColorsBackColorGet = themeColorsBackColor.get();
        }
    }
    if ((dirtyFlags & 0x6L) != 0) {



        // read ThemeColors.bottomSheetTextColor.get()
        ObservableInt themeColorsTextColor = ThemeColors.bottomSheetTextColor;
        updateRegistration(1, themeColorsTextColor);
        if (themeColorsTextColor != null) {
            ThemeColorsTextColorGet = themeColorsTextColor.get();
        }
    }
    if ((dirtyFlags & 0x6L) != 0) {

        this.barsRadioButton.setTextColor(ThemeColorsTextColorGet);
        this.timeRadioButton.setTextColor(ThemeColorsTextColorGet);
        this.limitSwitch.setTextColor(ThemeColorsTextColorGet);
        this.limitRadioButton.setTextColor(ThemeColorsTextColorGet);
        this.limitBarsSwitch.setTextColor(ThemeColorsTextColorGet);
        this.timeSetupSwitch.setTextColor(ThemeColorsTextColorGet);
        this.trackerSwitch.setTextColor(ThemeColorsTextColorGet);
    }
    // Same mask as the background read, so the drawable is rebuilt only when that color was
    // re-read.
    if ((dirtyFlags & 0x5L) != 0) {

        android.databinding.adapters.ViewBindingAdapter.setBackground(this.rootLayout, android.databinding.adapters.Converters.convertColorToDrawable(ThemeColorsBackColorGet));
    }
  }
}
