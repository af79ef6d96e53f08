/*
 * Binds the message text and the time-signature table of the inflated layout and paints the root
 * with the theme's sheet colour; there are no variables, so nothing is rebound later.
 */
package com.synotia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.synotia.tempo.R;

/**
 * Binds fragment_time_signatures: the message and the table of time signatures, on the theme's
 * sheet colour.
 */
public class FragmentTimeSignaturesBinding extends ViewDataBinding {
  /**
   * Slot numbers for mapBindings: 0 is the root, 1 the message, 2 the table.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.message_textview, 1);
    sViewsWithIds.put(R.id.timeSignaturesTable, 2);
  }
  public final TextView messageTextview;
  public final TableLayout timeSignaturesTable;

  public FragmentTimeSignaturesBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private FragmentTimeSignaturesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 declares no observed fields, so onFieldChange always returns false.
    super(bindingComponent, root, 0);
    messageTextview = (TextView) bindings[1];
    timeSignaturesTable = (TableLayout) bindings[2];
    ((View) bindings[0]).setTag(null);
    // The sheet takes the theme's sheet colour, as the text takes its sheet text colour.
    root.setBackgroundColor(com.synotia.ThemeColors.bottomSheetBackColor.get());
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

  /**
   * Empty because all setup happens in the constructor, including the background colour, which is
   * read once and not updated by a later theme change.
   */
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
