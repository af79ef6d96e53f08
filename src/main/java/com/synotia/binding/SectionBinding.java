/*
 * Base binding that adds nothing and only passes the component, root and local field count to
 * ViewDataBinding.
 */
package com.synotia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class SectionBinding extends ViewDataBinding {
  protected SectionBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
