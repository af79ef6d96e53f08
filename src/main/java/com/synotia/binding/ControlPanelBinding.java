/*
 * Exposes the control panel's views as public final fields: text views for title, artist,
 * subtitle, tracker, reset, length and note, a setlist button, an icon image, two FrameLayouts and
 * the included horizontal secondary line binding. The constructor stores them as passed and
 * registers that included binding as a child.
 */
package com.synotia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.synotia.views.SetlistButton;

public abstract class ControlPanelBinding extends ViewDataBinding {
  public final TextView titleText;

  public final FrameLayout rootLayout;

  public final TextView artistText;

  public final TextView subtitleText;

  public final SetlistButton setlistButton;

  public final TextView trackerText;

  public final SecondaryLineHorizBinding secondaryLine;

  public final FrameLayout automatorLayout;

  public final AppCompatImageView iconImage;

  public final TextView resetText;

  public final TextView lengthText;

  public final TextView noteText;

  /**
   * Arguments are matched by position to slots that the subclass casts. Several share a type, so a
   * swapped pair compiles but binds the wrong views.
   */
  protected ControlPanelBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, FrameLayout rootLayout, TextView artistText, TextView subtitleText,
      SetlistButton setlistButton, TextView trackerText, SecondaryLineHorizBinding secondaryLine,
      FrameLayout automatorLayout, AppCompatImageView iconImage, TextView resetText,
      TextView lengthText, TextView noteText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.rootLayout = rootLayout;
    this.artistText = artistText;
    this.subtitleText = subtitleText;
    this.setlistButton = setlistButton;
    this.trackerText = trackerText;
    this.secondaryLine = secondaryLine;
    // Becoming the child's container routes its rebind requests through this binding.
    setContainedBinding(this.secondaryLine);
    this.automatorLayout = automatorLayout;
    this.iconImage = iconImage;
    this.resetText = resetText;
    this.lengthText = lengthText;
    this.noteText = noteText;
  }
}
