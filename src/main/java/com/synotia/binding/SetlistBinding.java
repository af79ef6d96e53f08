/*
 * Declares the setlist panel's views as public final fields for a subclass to fill: the add-song,
 * setlist and two navigation buttons, the song list, the name view, their layouts and two nested
 * bindings. A subclass finds the views and passes them in the order of the constructor's
 * parameters.
 */
package com.synotia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.synotia.views.AddSongButton;
import com.synotia.views.SetlistButton;
import com.synotia.views.SetlistNameView;
import com.synotia.views.SetlistNavButton;

public abstract class SetlistBinding extends ViewDataBinding {
  public final AddSongButton addSongButton;

  /**
   * Nested binding typed as the horizontal secondary line.
   */
  public final SecondaryLineHorizBinding secondaryLine;

  /**
   * Nested binding held by its base type SectionBinding, so any subclass of that type fits here.
   */
  public final SectionBinding sectionBinding;

  public final LinearLayout navButtons;

  public final SetlistNavButton nextSongButton;

  public final SetlistNavButton prevSongButton;

  public final ListView setlistList;

  public final SetlistButton setlistButton;

  public final RelativeLayout setlistLayout;

  public final SetlistNameView setlistName;

  /**
   * Both nested bindings become contained bindings as soon as they are stored, so their rebind
   * requests go through this binding.
   */
  protected SetlistBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      AddSongButton addSongButton, SecondaryLineHorizBinding secondaryLine,
      SectionBinding sectionBinding, LinearLayout navButtons, SetlistNavButton nextSongButton,
      SetlistNavButton prevSongButton, ListView setlistList, SetlistButton setlistButton,
      RelativeLayout setlistLayout, SetlistNameView setlistName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addSongButton = addSongButton;
    this.secondaryLine = secondaryLine;
    setContainedBinding(this.secondaryLine);
    this.sectionBinding = sectionBinding;
    setContainedBinding(this.sectionBinding);
    this.navButtons = navButtons;
    this.nextSongButton = nextSongButton;
    this.prevSongButton = prevSongButton;
    this.setlistList = setlistList;
    this.setlistButton = setlistButton;
    this.setlistLayout = setlistLayout;
    this.setlistName = setlistName;
  }
}
