package com.synotia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.synotia.tempo.R;

/**
 * Binds fragment_tempo_markings in landscape: the period list and the number list.
 */
public class FragmentTempoMarkingsLandBinding extends RecyclerListBase {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.periods_recyclerview, 1);
    sViewsWithIds.put(R.id.numbers_recyclerview, 2);
  }

  public FragmentTempoMarkingsLandBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private FragmentTempoMarkingsLandBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (RecyclerView) bindings[1], (RecyclerView) bindings[2]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
