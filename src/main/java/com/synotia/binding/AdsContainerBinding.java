/*
 * Holds references to the ads container's root RelativeLayout, the FrameLayout that holds ads and
 * the binding of the included secondary line, all handed in by a subclass through the constructor.
 */
package com.synotia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public abstract class AdsContainerBinding extends ViewDataBinding {
  public final RelativeLayout rootLayout;

  public final FrameLayout adsContainer;

  public final SecondaryLineHorizBinding secondaryLine;

  protected AdsContainerBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootLayout, FrameLayout adsContainer,
      SecondaryLineHorizBinding secondaryLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.adsContainer = adsContainer;
    this.secondaryLine = secondaryLine;
    // Registering the included binding makes this binding its container, so the child's rebind
    // requests are routed through here.
    setContainedBinding(this.secondaryLine);
  }
}
