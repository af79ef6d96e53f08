/*
 * Exposes the views of a setlist item as public final fields: title, subtitle, artist, time,
 * length and note text views, a setlist button, an icon image and two LinearLayouts. The
 * constructor only stores them, and no included binding is exposed or registered at this level.
 */
package com.synotia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synotia.views.SetlistButton;

public abstract class SetlistItemBinding extends ViewDataBinding {
  public final TextView titleTextView;

  public final LinearLayout itemLayout;

  public final TextView subtitleTextView;

  public final TextView artistTextView;

  public final SetlistButton setlistButton;

  public final LinearLayout buttonLayout;

  public final AppCompatImageView iconImage;

  public final TextView timeTextView;

  public final TextView lengthTextView;

  public final TextView noteTextView;

  /**
   * Order matters because the subclass passes slots by position. Eight of the arguments are
   * TextView or LinearLayout, so a swap compiles but binds the wrong view.
   */
  protected SetlistItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView titleTextView, LinearLayout itemLayout, TextView subtitleTextView,
      TextView artistTextView, SetlistButton setlistButton, LinearLayout buttonLayout,
      AppCompatImageView iconImage, TextView timeTextView, TextView lengthTextView,
      TextView noteTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleTextView = titleTextView;
    this.itemLayout = itemLayout;
    this.subtitleTextView = subtitleTextView;
    this.artistTextView = artistTextView;
    this.setlistButton = setlistButton;
    this.buttonLayout = buttonLayout;
    this.iconImage = iconImage;
    this.timeTextView = timeTextView;
    this.lengthTextView = lengthTextView;
    this.noteTextView = noteTextView;
  }
}
