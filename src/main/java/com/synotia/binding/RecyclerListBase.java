/*
 * Exposes two RecyclerViews as public final fields for a binding subclass. The constructor
 * forwards the binding component, root and observable-slot count to ViewDataBinding, then stores
 * both views.
 */
package com.synotia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class RecyclerListBase extends ViewDataBinding {
    public final RecyclerView firstRecyclerView;
    public final RecyclerView secondRecyclerView;

  protected RecyclerListBase(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
    , RecyclerView firstRecyclerView
    , RecyclerView secondRecyclerView
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstRecyclerView = firstRecyclerView;
    this.secondRecyclerView = secondRecyclerView;
  }

}
