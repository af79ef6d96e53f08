/*
 * Holds the views of an editable list item, a check box, label, icon, subtitle and edit text, in
 * public final fields so that subclasses and callers can reach each view directly.
 */
package com.synotia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class ItemEditBinding extends ViewDataBinding {
  public final AppCompatCheckBox checkBox;

  public final TextView label;

  public final ImageView icon;

  public final TextView subtitle;

  public final AppCompatEditText editText;

  /**
   * Takes views that a subclass has already found and passes the binding component, root and local
   * observable count up to ViewDataBinding.
   */
  protected ItemEditBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      AppCompatCheckBox checkBox, TextView label, ImageView icon, TextView subtitle,
      AppCompatEditText editText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.label = label;
    this.icon = icon;
    this.subtitle = subtitle;
    this.editText = editText;
  }
}
