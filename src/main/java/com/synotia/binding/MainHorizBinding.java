/*
 * Binds the horizontal main layout and keeps the frame layout's background in step with one
 * ObservableInt theme color. The public constructor maps 17 slots from the root, the private one
 * hands them to MainBinding and ends with invalidateAll. A change to a registered observable
 * arrives in onFieldChange, which sets one bit in mDirtyFlags and returns true so a rebind is
 * scheduled. executeBindings then takes and clears the flags under the lock, reapplies the
 * background only if its bit or the invalidate-all bit 0x10 is set, and runs each nested binding.
 */
package com.synotia.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.synotia.tempo.R;

public class MainHorizBinding extends MainBinding {
  /**
   * Sized to the 17 binding slots. Every slot index set below must stay under that count.
   */
  private static final ViewDataBinding.IncludedLayouts INCLUDES =
      new ViewDataBinding.IncludedLayouts(17);

  private static final SparseIntArray sViewsWithIds;
  static {
    // The app bar include sits under the view in slot 0 and lands in slot 3. The six includes
    // under the view in slot 1 take slots 4 to 9 in the order of the name list.
    INCLUDES.setIncludes(0, new String[] {"main_app_bar"}, new int[] {3}, new int[] {R.layout.main_app_bar});
    INCLUDES.setIncludes(1, new String[] {"main_primary_line", "main_automator_h", "main_setlist", "main_preset_h", "main_ads", "main_controls"}, new int[] {4, 5, 6, 7, 8, 9}, new int[] {R.layout.main_primary_line, R.layout.main_automator_h, R.layout.main_setlist, R.layout.main_preset_h, R.layout.main_ads, R.layout.main_controls});
    // Views found only by id fill slots 10 to 16, after the tagged views and includes. Here h83
    // takes slot 13 and h75 slot 14, which the constructor follows.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.main_guideline_h33, 10);
    sViewsWithIds.put(R.id.main_guideline_h40, 11);
    sViewsWithIds.put(R.id.main_guideline_h67, 12);
    sViewsWithIds.put(R.id.main_guideline_h83, 13);
    sViewsWithIds.put(R.id.main_guideline_h75, 14);
    sViewsWithIds.put(R.id.main_guideline_v20, 15);
    sViewsWithIds.put(R.id.loadingMessage, 16);
  }
  /**
   * Included bindings with no field in MainBinding. They are kept here so they can be rebound,
   * checked and invalidated with the rest.
   */
  private final com.synotia.binding.AppBarBinding mboundView3;
  private final com.synotia.binding.SetlistBinding mboundView6;
  private final com.synotia.binding.AdsContainerBinding mboundView8;
  private final com.synotia.binding.TempoScreenBaseBinding mboundView9;

  /**
   * Sends a change on local id 0 to 3 to its handler. Any other id returns false and requests no
   * rebind.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onPrimaryLineChanged((com.synotia.binding.SimpleBaseBinding) object, fieldId);
      case 1 :
        return onAutomatorHChanged((com.synotia.binding.SetlistItemBinding) object, fieldId);
      case 2 :
        return onStateChanged((android.databinding.ObservableInt) object, fieldId);
      case 3 :
        return onPresetHChanged((com.synotia.binding.MainScreenBinding) object, fieldId);
    }
    return false;
  }

  /**
   * The dirty bits are 0x1 primaryLine, 0x2 automatorH, 0x4 state and 0x10 invalidate all. The
   * field starts with every bit set, and the constructor's invalidateAll replaces that with 0x10.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int stateGetValue = 0;
    android.databinding.ObservableInt state = null;

    // 0x14 is the state bit 0x4 plus 0x10. After onStateChanged alone, 0x4 & 0x14 = 0x4, so the
    // color is read again. After only primaryLine changed, 0x1 & 0x14 = 0, so the background is
    // left alone.
    if ((dirtyFlags & 0x14L) != 0) {
      state = com.synotia.ThemeColors.ledsBackColor;
      // The observable is registered only when it is read, under id 2. The first pass always
      // carries 0x10, so it sets up the listener. A null color leaves the value at 0, which gives
      // a transparent color drawable.
      updateRegistration(2, state);
      if (state != null) {
        stateGetValue = state.get();
      }
    }
    if ((dirtyFlags & 0x14L) != 0) {
      android.databinding.adapters.ViewBindingAdapter.setBackground(this.frameLayout, android.databinding.adapters.Converters.convertColorToDrawable(stateGetValue));
    }
    // Nested bindings run after this binding's own view, and each does its own dirty check.
    executeBindingsOn(mboundView3);
    executeBindingsOn(primaryLine);
    executeBindingsOn(automatorH);
    executeBindingsOn(mboundView6);
    executeBindingsOn(presetH);
    executeBindingsOn(mboundView8);
    executeBindingsOn(mboundView9);
  }
  // dirty bits: 0x1 primaryLine, 0x2 automatorH, 0x4 state, 0x8 presetH, 0x10 invalidate all
  private long mDirtyFlags = 0xffffffffffffffffL;

  /**
   * No binding variables exist, so every variable id is rejected.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  /**
   * Checks this binding's own flags under the lock first, then each nested binding in order, and
   * returns on the first one with work pending.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (mboundView3.hasPendingBindings()) {
      return true;
    }
    if (primaryLine.hasPendingBindings()) {
      return true;
    }
    if (automatorH.hasPendingBindings()) {
      return true;
    }
    if (mboundView6.hasPendingBindings()) {
      return true;
    }
    if (presetH.hasPendingBindings()) {
      return true;
    }
    if (mboundView8.hasPendingBindings()) {
      return true;
    }
    if (mboundView9.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  /**
   * Sets only the bit that every mask in executeBindings includes, invalidates each nested
   * binding, then schedules a single rebind.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x10L;
    }
    mboundView3.invalidateAll();
    primaryLine.invalidateAll();
    automatorH.invalidateAll();
    mboundView6.invalidateAll();
    presetH.invalidateAll();
    mboundView8.invalidateAll();
    mboundView9.invalidateAll();
    requestRebind();
  }

  /**
   * mapBindings walks the root and fills a 17-slot array from view tags, the include table and the
   * id map. The private constructor then reads fixed slots from it.
   */
  public MainHorizBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, INCLUDES, sViewsWithIds));
  }
  private MainHorizBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 4 is the count of local observable ids, 0 to 3. The v10, v100, v50 and v50Fixed guidelines
    // are null because this layout's id map has none of them.
    super(bindingComponent, root, 4
      , (android.support.design.widget.CoordinatorLayout) bindings[0]
      , (android.widget.FrameLayout) bindings[2]
      , (android.widget.TextView) bindings[16]
      , (com.synotia.binding.SetlistItemBinding) bindings[5]
      , (android.support.constraint.ConstraintLayout) bindings[1]
      , (android.support.constraint.Guideline) bindings[10]
      , (android.support.constraint.Guideline) bindings[11]
      , (android.support.constraint.Guideline) bindings[12]
      , (android.support.constraint.Guideline) bindings[14]
      , (android.support.constraint.Guideline) bindings[13]
      , (android.support.constraint.Guideline) null
      , (android.support.constraint.Guideline) null
      , (android.support.constraint.Guideline) bindings[15]
      , (android.support.constraint.Guideline) null
      , (android.support.constraint.Guideline) null
      , (com.synotia.binding.SimpleBaseBinding) bindings[4]
      , (com.synotia.binding.MainScreenBinding) bindings[7]
      );
    // Clears the mapping tag on the views that took their slot from a tag.
    this.coordinatorLayout.setTag(null);
    this.frameLayout.setTag(null);
    this.constraintLayout.setTag(null);
    this.mboundView3 = (com.synotia.binding.AppBarBinding) bindings[3];
    setContainedBinding(this.mboundView3);
    this.mboundView6 = (com.synotia.binding.SetlistBinding) bindings[6];
    setContainedBinding(this.mboundView6);
    this.mboundView8 = (com.synotia.binding.AdsContainerBinding) bindings[8];
    setContainedBinding(this.mboundView8);
    this.mboundView9 = (com.synotia.binding.TempoScreenBaseBinding) bindings[9];
    setContainedBinding(this.mboundView9);
    // Stores this binding on the root view so it can be looked up from that view.
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Field id 0 means the whole observed object changed. Only then is bit 0x1 set and true
   * returned, and any other field id is ignored.
   */
  private boolean onPrimaryLineChanged(com.synotia.binding.SimpleBaseBinding PrimaryLine, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onAutomatorHChanged(com.synotia.binding.SetlistItemBinding AutomatorH, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  /**
   * Bit 0x4 is the one the 0x14 mask in executeBindings picks up to reapply the background.
   */
  private boolean onStateChanged(android.databinding.ObservableInt State, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onPresetHChanged(com.synotia.binding.MainScreenBinding PresetH, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
}
