/*
 * Binds the app bar so its background follows ThemeColors.toolbarBackColor and keeps the toolbar
 * content include in step with it. executeBindings reads that ObservableInt, registers this
 * binding as its listener under local field 0 and turns the value into a background drawable. A
 * later change sets bit 0x1 and requests a rebind. The include held in slot 2 is invalidated,
 * checked for pending work and executed together with this binding.
 */
package com.synotia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.synotia.ThemeColors;
import com.synotia.tempo.R;

public class AppBarBindingImpl extends AppBarBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(3);
    // The include lives inside slot 1, the Toolbar, and its binding lands in slot 2; with no
    // id-only views the id table stays null.
    sIncludes.setIncludes(
        1
        , new String[] {"main_toolbar_content"}
        , new int[] {2}
        , new int[] {R.layout.main_toolbar_content});
  }
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = null;
  }
  // views
  private final com.synotia.binding.TransportBarBinding mainToolbarContent;

  public AppBarBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private AppBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (android.support.design.widget.AppBarLayout) bindings[0]
        , (android.support.v7.widget.Toolbar) bindings[1]
        );
    this.appBar.setTag(null);
    this.mainToolbarContent = (com.synotia.binding.TransportBarBinding) bindings[2];
    setContainedBinding(mainToolbarContent);
    this.toolbar.setTag(null);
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
    if (mainToolbarContent.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x2 marks everything dirty, and bit 0x1 is kept for toolbarBackColor changes.
      mDirtyFlags = 0x2L;
    }
    mainToolbarContent.invalidateAll();
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onTintChanged((android.databinding.ObservableInt) object, fieldId);
    }
    return false;
  }
  private boolean onTintChanged(android.databinding.ObservableInt ThemeColors, int fieldId) {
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

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Stays 0 if toolbarBackColor is null, and a color int of 0 is fully transparent, so the app
    // bar then gets a transparent background.
    int ThemeColorsToolbarBackColorGet = 0;

    // Mask 0x3 covers the change bit 0x1 and the full bit 0x2. Right after invalidateAll the flags
    // are 0x2, and 0x2 & 0x3 is 2, so the color is read.
    if ((dirtyFlags & 0x3L) != 0) {



        // read ThemeColors.toolbarBackColor.get()
        ObservableInt themeColorsToolbarBackColor = ThemeColors.toolbarBackColor;
        // Calling this on each pass lets the listener follow ThemeColors.toolbarBackColor if it is
        // reassigned to a different ObservableInt.
        updateRegistration(0, themeColorsToolbarBackColor);
        if (themeColorsToolbarBackColor != null) {
            ThemeColorsToolbarBackColorGet = themeColorsToolbarBackColor.get();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        android.databinding.adapters.ViewBindingAdapter.setBackground(this.appBar, android.databinding.adapters.Converters.convertColorToDrawable(ThemeColorsToolbarBackColorGet));
    }
    executeBindingsOn(mainToolbarContent);
  }
}
