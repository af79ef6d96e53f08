/*
 * Declares the main screen's views as public final fields for the layout-specific subclasses to
 * fill: the containers, the loading message, the constraint guidelines and three nested bindings.
 * A subclass passes null for any view its layout lacks. The horizontal subclass leaves four
 * vertical guidelines empty. The vertical one leaves the automator binding and two guidelines
 * empty.
 */
package com.synotia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class MainBinding extends ViewDataBinding {
  public final CoordinatorLayout coordinatorLayout;

  public final FrameLayout frameLayout;

  public final TextView loadingMessage;

  /**
   * Nested binding for the automator include. It is null in a layout that puts a different binding
   * in that slot.
   */
  public final SetlistItemBinding automatorH;

  public final ConstraintLayout constraintLayout;

  /**
   * Guidelines named by position. Each subclass sets only those its layout declares and passes
   * null for the rest, so code that reads them must allow for null.
   */
  public final Guideline mainGuidelineH33;

  public final Guideline mainGuidelineH40;

  public final Guideline mainGuidelineH67;

  public final Guideline mainGuidelineH75;

  public final Guideline mainGuidelineH83;

  public final Guideline mainGuidelineV10;

  public final Guideline mainGuidelineV100;

  public final Guideline mainGuidelineV20;

  public final Guideline mainGuidelineV50;

  public final Guideline mainGuidelineV50Fixed;

  public final SimpleBaseBinding primaryLine;

  public final MainScreenBinding presetH;

  /**
   * The parameter order here fixes which mapped slot each subclass passes for each view, so
   * reordering it means updating every subclass call.
   */
  protected MainBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      CoordinatorLayout coordinatorLayout, FrameLayout frameLayout, TextView loadingMessage,
      SetlistItemBinding automatorH, ConstraintLayout constraintLayout, Guideline mainGuidelineH33,
      Guideline mainGuidelineH40, Guideline mainGuidelineH67, Guideline mainGuidelineH75,
      Guideline mainGuidelineH83, Guideline mainGuidelineV10, Guideline mainGuidelineV100,
      Guideline mainGuidelineV20, Guideline mainGuidelineV50, Guideline mainGuidelineV50Fixed,
      SimpleBaseBinding primaryLine, MainScreenBinding presetH) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coordinatorLayout = coordinatorLayout;
    this.frameLayout = frameLayout;
    this.loadingMessage = loadingMessage;
    this.automatorH = automatorH;
    // Each nested binding is made a contained binding right after it is stored, so its rebind
    // requests go through this parent.
    setContainedBinding(this.automatorH);
    this.constraintLayout = constraintLayout;
    this.mainGuidelineH33 = mainGuidelineH33;
    this.mainGuidelineH40 = mainGuidelineH40;
    this.mainGuidelineH67 = mainGuidelineH67;
    this.mainGuidelineH75 = mainGuidelineH75;
    this.mainGuidelineH83 = mainGuidelineH83;
    this.mainGuidelineV10 = mainGuidelineV10;
    this.mainGuidelineV100 = mainGuidelineV100;
    this.mainGuidelineV20 = mainGuidelineV20;
    this.mainGuidelineV50 = mainGuidelineV50;
    this.mainGuidelineV50Fixed = mainGuidelineV50Fixed;
    this.primaryLine = primaryLine;
    setContainedBinding(this.primaryLine);
    this.presetH = presetH;
    setContainedBinding(this.presetH);
  }
}
