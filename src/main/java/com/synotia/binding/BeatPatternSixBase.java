package com.synotia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;

/**
 * Holds the table and six images in the order subclasses pass them. Each subclass decides which
 * mapped slot fills each field.
 */
public abstract class BeatPatternSixBase extends ViewDataBinding {
    public final TableLayout beatPatternTable;
    public final ImageView beatImage1;
    public final ImageView beatImage2;
    public final ImageView beatImage3;
    public final ImageView beatImage4;
    public final ImageView beatImage5;
    public final ImageView beatImage6;

  protected BeatPatternSixBase(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
    , TableLayout beatPatternTable
    , ImageView beatImage1
    , ImageView beatImage2
    , ImageView beatImage3
    , ImageView beatImage4
    , ImageView beatImage5
    , ImageView beatImage6
  ) {
    // The local field count goes to the superclass, which sizes its observer slots by it.
    super(_bindingComponent, _root, _localFieldCount);
    this.beatPatternTable = beatPatternTable;
    this.beatImage1 = beatImage1;
    this.beatImage2 = beatImage2;
    this.beatImage3 = beatImage3;
    this.beatImage4 = beatImage4;
    this.beatImage5 = beatImage5;
    this.beatImage6 = beatImage6;
  }

}
