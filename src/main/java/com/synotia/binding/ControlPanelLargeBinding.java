/*
 * Exposes the large control panel's views as public final fields, the same set as the regular
 * control panel plus a ConstraintLayout for the content. The constructor stores each argument as
 * passed and registers the included horizontal secondary line binding as a child, so its rebind
 * requests pass through this binding.
 */
package com.synotia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.synotia.views.SetlistButton;

public abstract class ControlPanelLargeBinding extends ViewDataBinding {
  public final TextView titleText;

  public final FrameLayout rootLayout;

  public final TextView artistText;

  public final TextView subtitleText;

  /**
   * The one view this class has beyond the regular control panel's fields.
   */
  public final ConstraintLayout contentLayout;

  public final SetlistButton setlistButton;

  public final TextView trackerText;

  public final SecondaryLineHorizBinding secondaryLine;

  public final FrameLayout automatorLayout;

  public final AppCompatImageView iconImage;

  public final TextView resetText;

  public final TextView lengthText;

  public final TextView noteText;

  /**
   * A subclass must pass views in this exact positional order. Many arguments share TextView or
   * FrameLayout, so a swap compiles but wires the wrong view.
   */
  protected ControlPanelLargeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, FrameLayout rootLayout, TextView artistText, TextView subtitleText,
      ConstraintLayout contentLayout, SetlistButton setlistButton, TextView trackerText,
      SecondaryLineHorizBinding secondaryLine, FrameLayout automatorLayout,
      AppCompatImageView iconImage, TextView resetText, TextView lengthText, TextView noteText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.rootLayout = rootLayout;
    this.artistText = artistText;
    this.subtitleText = subtitleText;
    this.contentLayout = contentLayout;
    this.setlistButton = setlistButton;
    this.trackerText = trackerText;
    this.secondaryLine = secondaryLine;
    setContainedBinding(this.secondaryLine);
    this.automatorLayout = automatorLayout;
    this.iconImage = iconImage;
    this.resetText = resetText;
    this.lengthText = lengthText;
    this.noteText = noteText;
  }
}
