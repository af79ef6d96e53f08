/*
 * Reuses the portrait constructor unchanged, so the landscape layout is bound through the same
 * id-to-slot table as portrait.
 */
package com.synotia.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binds fragment_tempo_markings in landscape: the same views as in portrait.
 */
public class FragmentTempoMarkingsLandBinding extends FragmentTempoMarkingsBinding {

  public FragmentTempoMarkingsLandBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
