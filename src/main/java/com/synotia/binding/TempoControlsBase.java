/*
 * Holds the views of a tempo toolbar as public final fields, so code using a binding reaches them
 * without lookups: two AppCompatButtons, two PressAndHoldButtons, a tempo Button, an
 * AppCompatEditText and a LinearLayout. TempoControlsBinding and TempoControlsSwapBinding both
 * extend it and fill the fields from their bindings arrays.
 */
package com.synotia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.synotia.views.PressAndHoldButton;

public abstract class TempoControlsBase extends ViewDataBinding {
    public final AppCompatButton firstButton;
    public final PressAndHoldButton minusButton;
    public final PressAndHoldButton plusButton;
    public final AppCompatButton secondButton;
    public final Button tempoButton;
    public final AppCompatEditText tempoEditText;
    public final LinearLayout toolbarLayout;

  /**
   * Argument order decides which slot lands in which field; both subclasses pass the minus button
   * before the plus button.
   */
  protected TempoControlsBase(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
    , AppCompatButton firstButton
    , PressAndHoldButton minusButton
    , PressAndHoldButton plusButton
    , AppCompatButton secondButton
    , Button tempoButton
    , AppCompatEditText tempoEditText
    , LinearLayout toolbarLayout
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstButton = firstButton;
    this.minusButton = minusButton;
    this.plusButton = plusButton;
    this.secondButton = secondButton;
    this.tempoButton = tempoButton;
    this.tempoEditText = tempoEditText;
    this.toolbarLayout = toolbarLayout;
  }

}
