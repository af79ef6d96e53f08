/*
 * Binds the vertical main layout. It differs from the horizontal binding in its 19 slots, its
 * guideline set and the large control panel binding in slot 5. The frame layout's background
 * follows one ObservableInt theme color registered under local id 2. A change sets a bit in
 * mDirtyFlags through onFieldChange. executeBindings takes and clears the flags under the lock,
 * reapplies the background when bit 0x4 or 0x10 is set, and runs the nested bindings. The
 * constructor ends with invalidateAll so the first pass sets everything.
 */
package com.synotia.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.synotia.tempo.R;

public class MainVertBinding extends MainBinding {
  /**
   * Sized to the 19 binding slots that mapBindings fills.
   */
  private static final ViewDataBinding.IncludedLayouts INCLUDES =
      new ViewDataBinding.IncludedLayouts(19);

  private static final SparseIntArray sViewsWithIds;
  static {
    // The app bar include sits under the view in slot 0 and lands in slot 3. The six includes
    // under slot 1 take slots 4 to 9, with the vertical automator layout in slot 5.
    INCLUDES.setIncludes(0, new String[] {"main_app_bar"}, new int[] {3}, new int[] {R.layout.main_app_bar});
    INCLUDES.setIncludes(1, new String[] {"main_primary_line", "main_automator_v_2", "main_setlist", "main_preset_h", "main_ads", "main_controls"}, new int[] {4, 5, 6, 7, 8, 9}, new int[] {R.layout.main_primary_line, R.layout.main_automator_v_2, R.layout.main_setlist, R.layout.main_preset_h, R.layout.main_ads, R.layout.main_controls});
    // Id-only views take slots 10 to 18. h83 is slot 12 and h75 is slot 13, and the constructor
    // follows that order.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.main_guideline_h33, 10);
    sViewsWithIds.put(R.id.main_guideline_h67, 11);
    sViewsWithIds.put(R.id.main_guideline_h83, 12);
    sViewsWithIds.put(R.id.main_guideline_h75, 13);
    sViewsWithIds.put(R.id.main_guideline_v10, 14);
    sViewsWithIds.put(R.id.main_guideline_v50, 15);
    sViewsWithIds.put(R.id.main_guideline_v50_fixed, 16);
    sViewsWithIds.put(R.id.main_guideline_v100, 17);
    sViewsWithIds.put(R.id.loadingMessage, 18);
  }
  /**
   * Included bindings kept only by this class. mboundView5 holds the include in slot 5, which
   * MainBinding's automatorH does not receive here.
   */
  private final com.synotia.binding.AppBarBinding mboundView3;
  private final com.synotia.binding.ControlPanelLargeBinding mboundView5;
  private final com.synotia.binding.SetlistBinding mboundView6;
  private final com.synotia.binding.AdsContainerBinding mboundView8;
  private final com.synotia.binding.TempoScreenBaseBinding mboundView9;

  /**
   * Local ids 0 to 3 go to their handlers. Any other id returns false and so requests no rebind.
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
   * field starts with every bit set until the constructor's invalidateAll sets it to 0x10.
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

    // The state bit 0x4 and the invalidate-all bit 0x10 both match 0x14. For example, flags of 0x8
    // alone give 0x8 & 0x14 = 0, so the background is skipped.
    if ((dirtyFlags & 0x14L) != 0) {
      state = com.synotia.ThemeColors.ledsBackColor;
      // Registration happens only on this path, and the first pass always includes 0x10. A null
      // color keeps the value 0, giving a transparent color drawable.
      updateRegistration(2, state);
      if (state != null) {
        stateGetValue = state.get();
      }
    }
    if ((dirtyFlags & 0x14L) != 0) {
      android.databinding.adapters.ViewBindingAdapter.setBackground(this.frameLayout, android.databinding.adapters.Converters.convertColorToDrawable(stateGetValue));
    }
    // Nested bindings run in slot order after this binding's own view.
    executeBindingsOn(mboundView3);
    executeBindingsOn(primaryLine);
    executeBindingsOn(mboundView5);
    executeBindingsOn(mboundView6);
    executeBindingsOn(presetH);
    executeBindingsOn(mboundView8);
    executeBindingsOn(mboundView9);
  }
  // dirty bits: 0x1 primaryLine, 0x2 automatorH, 0x4 state, 0x8 presetH, 0x10 invalidate all
  private long mDirtyFlags = 0xffffffffffffffffL;

  /**
   * This binding declares no variables, so every id returns false.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  /**
   * Pending work is found first in the own flags under the lock, then in the nested bindings in
   * order. The first hit returns true.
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
    if (mboundView5.hasPendingBindings()) {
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
   * Setting 0x10 makes every mask in executeBindings match. Each nested binding is invalidated
   * before one rebind is scheduled.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x10L;
    }
    mboundView3.invalidateAll();
    primaryLine.invalidateAll();
    mboundView5.invalidateAll();
    mboundView6.invalidateAll();
    presetH.invalidateAll();
    mboundView8.invalidateAll();
    mboundView9.invalidateAll();
    requestRebind();
  }

  /**
   * mapBindings fills a 19-slot array from tags, includes and ids, and the private constructor
   * reads fixed slots from it.
   */
  public MainVertBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, INCLUDES, sViewsWithIds));
  }
  private MainVertBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Four local observable ids. automatorH, the h40 guideline and the v20 guideline are null
    // because this layout maps no such views.
    super(bindingComponent, root, 4
      , (android.support.design.widget.CoordinatorLayout) bindings[0]
      , (android.widget.FrameLayout) bindings[2]
      , (android.widget.TextView) bindings[18]
      , (com.synotia.binding.SetlistItemBinding) null
      , (android.support.constraint.ConstraintLayout) bindings[1]
      , (android.support.constraint.Guideline) bindings[10]
      , (android.support.constraint.Guideline) null
      , (android.support.constraint.Guideline) bindings[11]
      , (android.support.constraint.Guideline) bindings[13]
      , (android.support.constraint.Guideline) bindings[12]
      , (android.support.constraint.Guideline) bindings[14]
      , (android.support.constraint.Guideline) bindings[17]
      , (android.support.constraint.Guideline) null
      , (android.support.constraint.Guideline) bindings[15]
      , (android.support.constraint.Guideline) bindings[16]
      , (com.synotia.binding.SimpleBaseBinding) bindings[4]
      , (com.synotia.binding.MainScreenBinding) bindings[7]
      );
    // Clears the mapping tag on each view that took its slot from a tag.
    this.coordinatorLayout.setTag(null);
    this.frameLayout.setTag(null);
    this.constraintLayout.setTag(null);
    this.mboundView3 = (com.synotia.binding.AppBarBinding) bindings[3];
    setContainedBinding(this.mboundView3);
    // Made a contained binding so that its rebind requests go through this parent.
    this.mboundView5 = (com.synotia.binding.ControlPanelLargeBinding) bindings[5];
    setContainedBinding(this.mboundView5);
    this.mboundView6 = (com.synotia.binding.SetlistBinding) bindings[6];
    setContainedBinding(this.mboundView6);
    this.mboundView8 = (com.synotia.binding.AdsContainerBinding) bindings[8];
    setContainedBinding(this.mboundView8);
    this.mboundView9 = (com.synotia.binding.TempoScreenBaseBinding) bindings[9];
    setContainedBinding(this.mboundView9);
    // Stores this binding on the root view so it can be looked up from there.
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Only a whole-object change, field id 0, sets bit 0x1 and returns true. Other field ids are
   * ignored.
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
   * Sets bit 0x4, which the 0x14 mask uses to reapply the background.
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
