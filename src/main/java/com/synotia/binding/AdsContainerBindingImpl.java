/*
 * Wires the ads container views out of an inflated tree and keeps a dirty bit mask that decides
 * when the included secondary line binding needs another pass. The public constructor maps the
 * tree, and the private one casts the slots and then calls invalidateAll, so the first
 * executeBindings already forwards to the child. hasPendingBindings and invalidateAll also reach
 * into the child, and a change the child reports through local field 0 sets bit 0x1.
 */
package com.synotia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.synotia.tempo.R;

public class AdsContainerBindingImpl extends AdsContainerBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  static {
    // There are three slots. The include at slot 0 puts main_secondary_line_horiz in slot 1, and
    // the view with id ads_container lands in slot 2, which feeds the adsContainer field. Slot 0
    // feeds rootLayout.
    sIncludes = new ViewDataBinding.IncludedLayouts(3);
    sIncludes.setIncludes(
        0
        , new String[] {"main_secondary_line_horiz"}
        , new int[] {1}
        , new int[] {R.layout.main_secondary_line_horiz});
  }
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ads_container, 2);
  }

  public AdsContainerBindingImpl(DataBindingComponent bindingComponent, View root) {
    // mapBindings fills a three-element array from the tagged views, the include table and the id
    // table, and the private constructor then casts it slot by slot.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private AdsContainerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (android.widget.RelativeLayout) bindings[0]
        , (android.widget.FrameLayout) bindings[2]
        , (com.synotia.binding.SecondaryLineHorizBinding) bindings[1]
        );
    this.rootLayout.setTag(null);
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
    if (this.secondaryLine.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Plain assignment, so a pending child-change bit 0x1 is folded into the full-rebind bit
      // 0x2.
      mDirtyFlags = 0x2L;
    }
    this.secondaryLine.invalidateAll();
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onSecondaryLineChanged((com.synotia.binding.SecondaryLineHorizBinding) object, fieldId);
    }
    return false;
  }
  private boolean onSecondaryLineChanged(com.synotia.binding.SecondaryLineHorizBinding SecondaryLine, int fieldId) {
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
      // Reading and clearing under the lock means a change that arrives mid-pass sets fresh bits
      // for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    executeBindingsOn(secondaryLine);
  }
}
