/*
 * Colors a separator's three child views with two ObservableInt theme border values. The view in
 * slot 2 takes the dark border, and the views in slots 1 and 3 take the light border. The values
 * are registered as local ids 0 and 1. A change sets its dirty bit and schedules executeBindings,
 * which reads and applies only the colors whose bit or the invalidate-all bit 0x4 is set.
 */
package com.synotia.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

public class SeparatorBinding extends SectionBinding {
  /**
   * There are no includes and no id-only views, so mapBindings finds all four views through their
   * tags.
   */
  private static final ViewDataBinding.IncludedLayouts INCLUDES =
      null;

  private static final SparseIntArray SPARSE_VIEWS =
      null;

  /**
   * Slot 0 is the root layout, and slots 1 to 3 are the views whose backgrounds are set.
   */
  private final android.widget.LinearLayout mboundView0;
  private final android.view.View mboundView1;
  private final android.view.View mboundView2;
  private final android.view.View mboundView3;

  /**
   * Local id 0 is the dark border and 1 the light border. Other ids return false.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onPrimaryChanged((android.databinding.ObservableInt) object, fieldId);
      case 1 :
        return onSecondaryChanged((android.databinding.ObservableInt) object, fieldId);
    }
    return false;
  }

  /**
   * The dirty bits are 0x1 primary, 0x2 secondary and 0x4 invalidate all. The field starts as all
   * ones until the constructor's invalidateAll sets it to 0x4.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int primaryGetValue = 0;
    android.databinding.ObservableInt primary = null;
    int secondaryGetValue = 0;
    android.databinding.ObservableInt secondary = null;

    // 0x5 is the primary bit 0x1 plus 0x4. A change to the light border alone, 0x2, gives 0x2 &
    // 0x5 = 0, so the dark border is neither read nor reapplied.
    if ((dirtyFlags & 0x5L) != 0) {
      primary = com.synotia.ThemeColors.themeDarkBorder;
      updateRegistration(0, primary);
      if (primary != null) {
        primaryGetValue = primary.get();
      }
    }
    // 0x6 is the secondary bit 0x2 plus 0x4. A null light border leaves 0, so both outer views get
    // a transparent color drawable.
    if ((dirtyFlags & 0x6L) != 0) {
      secondary = com.synotia.ThemeColors.themeLightBorder;
      updateRegistration(1, secondary);
      if (secondary != null) {
        secondaryGetValue = secondary.get();
      }
    }
    // Both outer views share the single value read above.
    if ((dirtyFlags & 0x6L) != 0) {
      android.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView1, android.databinding.adapters.Converters.convertColorToDrawable(secondaryGetValue));
      android.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView3, android.databinding.adapters.Converters.convertColorToDrawable(secondaryGetValue));
    }
    if ((dirtyFlags & 0x5L) != 0) {
      android.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView2, android.databinding.adapters.Converters.convertColorToDrawable(primaryGetValue));
    }
  }
  // dirty bits: 0x1 primary, 0x2 secondary, 0x4 invalidate all
  private long mDirtyFlags = 0xffffffffffffffffL;

  /**
   * There are no variables, so every id is rejected.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  /**
   * There are no nested bindings, so only this binding's own flags count.
   */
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
        // 0x4 lies inside both 0x5 and 0x6, so the next pass reads and applies both colors and
        // registers both observables.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  public SeparatorBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDES, SPARSE_VIEWS));
  }
  private SeparatorBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Two local observable ids, for the dark and light border values.
    super(bindingComponent, root, 2
      );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the mapping tag on each bound view.
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.view.View) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.view.View) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (android.view.View) bindings[3];
    this.mboundView3.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  private boolean onPrimaryChanged(android.databinding.ObservableInt Primary, int fieldId) {
    // Only a whole-object change, field id 0, sets bit 0x1 and reports true.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onSecondaryChanged(android.databinding.ObservableInt Secondary, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
}
