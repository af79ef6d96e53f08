/*
 * Adds nothing to the portrait binding, so landscape uses the same id-to-slot table and the same
 * sheet colour read at construction.
 */
package com.synotia.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binds fragment_time_signatures in landscape: the same views as in portrait.
 */
public class FragmentTimeSignaturesLandBinding extends FragmentTimeSignaturesBinding {

  public FragmentTimeSignaturesLandBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
