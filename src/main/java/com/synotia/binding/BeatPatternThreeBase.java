package com.synotia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;

/**
 * Holds the table and three images in the order subclasses pass them. The slot choice is left to
 * each subclass.
 */
public abstract class BeatPatternThreeBase extends ViewDataBinding {
    public final TableLayout beatPatternTable;
    public final ImageView beatImage1;
    public final ImageView beatImage2;
    public final ImageView beatImage3;

  protected BeatPatternThreeBase(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
    , TableLayout beatPatternTable
    , ImageView beatImage1
    , ImageView beatImage2
    , ImageView beatImage3
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.beatPatternTable = beatPatternTable;
    this.beatImage1 = beatImage1;
    this.beatImage2 = beatImage2;
    this.beatImage3 = beatImage3;
  }

}
