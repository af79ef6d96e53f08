/*
 * Drives the control panel from three ThemeColors values. textColor colors the artist, subtitle,
 * reset, length and note text and tints the icon, textHighlightedColor colors the title, and
 * setlistBackColor paints the root ConstraintLayout in slot 0. Two layouts are included at the
 * root: the horizontal secondary line in slot 8, exposed through the parent class, and
 * main_secondary_line_vert in slot 9, held privately as a SectionBinding. Dirty bits 0x1, 0x2 and
 * 0x4 follow the three colors at local fields 0 to 2, 0x8 follows a secondaryLine change at local
 * field 3, and 0x10 means rebind everything.
 */
package com.synotia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.synotia.ThemeColors;
import com.synotia.tempo.R;

public class ControlPanelBindingImpl extends ControlPanelBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  static {
    // 14 slots: 0 to 7 are tagged views, 8 and 9 are the includes, and 10 to 13 are id-only views.
    sIncludes = new ViewDataBinding.IncludedLayouts(14);
    sIncludes.setIncludes(
        0
        , new String[] {"main_secondary_line_horiz", "main_secondary_line_vert"}
        , new int[] {8, 9}
        , new int[] {R.layout.main_secondary_line_horiz, R.layout.main_secondary_line_vert});
  }
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // These slot numbers feed the constructor as follows: 10 goes to rootLayout, 11 to
    // automatorLayout, 12 to trackerText and 13 to setlistButton.
    sViewsWithIds.put(R.id.automator_layout, 10);
    sViewsWithIds.put(R.id.tracker_layout, 11);
    sViewsWithIds.put(R.id.stub, 12);
    sViewsWithIds.put(R.id.reset_button, 13);
  }
  // views
  private final ConstraintLayout rootLayout2;
  private final com.synotia.binding.SectionBinding mainSecondaryVert;

  public ControlPanelBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  private ControlPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Four local fields: the three colors plus the included secondaryLine binding.
    super(bindingComponent, root, 4
        , (android.widget.TextView) bindings[3]
        , (android.widget.FrameLayout) bindings[10]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (com.synotia.views.SetlistButton) bindings[13]
        , (android.widget.TextView) bindings[12]
        , (com.synotia.binding.SecondaryLineHorizBinding) bindings[8]
        , (android.widget.FrameLayout) bindings[11]
        , (android.support.v7.widget.AppCompatImageView) bindings[7]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[5]
        );
    this.titleText.setTag(null);
    this.artistText.setTag(null);
    this.subtitleText.setTag(null);
    this.rootLayout2 = (ConstraintLayout) bindings[0];
    this.rootLayout2.setTag(null);
    this.mainSecondaryVert = (com.synotia.binding.SectionBinding) bindings[9];
    setContainedBinding(mainSecondaryVert);
    this.iconImage.setTag(null);
    this.resetText.setTag(null);
    this.lengthText.setTag(null);
    this.noteText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  // Invalidate
  private long mDirtyFlags = 0xffffffffffffffffL;

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (secondaryLine.hasPendingBindings()) {
      return true;
    }
    if (mainSecondaryVert.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Full-rebind bit, above the four change bits 0x1 to 0x8. Both included bindings are
      // invalidated along with it.
      mDirtyFlags = 0x10L;
    }
    secondaryLine.invalidateAll();
    mainSecondaryVert.invalidateAll();
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Field numbers follow the updateRegistration calls in executeBindings: 0 is textColor, 1 is
    // textHighlightedColor and 2 is setlistBackColor.
    switch (localFieldId) {
      case 0 :
        return onPrimaryColorChanged((android.databinding.ObservableInt) object, fieldId);
      case 1 :
        return onSecondaryColorChanged((android.databinding.ObservableInt) object, fieldId);
      case 2 :
        return onVisibilityChanged((android.databinding.ObservableInt) object, fieldId);
      case 3 :
        return onSecondaryLineChanged((com.synotia.binding.SecondaryLineHorizBinding) object, fieldId);
    }
    return false;
  }
  private boolean onPrimaryColorChanged(android.databinding.ObservableInt Setlist, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onSecondaryColorChanged(android.databinding.ObservableInt Setlist, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x2L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onVisibilityChanged(android.databinding.ObservableInt Setlist, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x4L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onSecondaryLineChanged(com.synotia.binding.SecondaryLineHorizBinding SecondaryLine, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x8L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Each stays 0 if its ObservableInt is null, giving a transparent color.
    int ThemeColorsTextColorGet = 0;
    int ThemeColorsTextHighlightedColorGet = 0;
    int ThemeColorsSetlistBackColorGet = 0;

    // Each read is gated by its own bit plus 0x10. For example, a textHighlightedColor change
    // leaves the flags at 0x2. 0x2 & 0x11 and 0x2 & 0x14 are both 0, so only the title color is
    // re-read and set.
    if ((dirtyFlags & 0x11L) != 0) {



        // read ThemeColors.textColor.get()
        ObservableInt themeColorsTextColor = ThemeColors.textColor;
        updateRegistration(0, themeColorsTextColor);
        if (themeColorsTextColor != null) {
            ThemeColorsTextColorGet = themeColorsTextColor.get();
        }
    }
    if ((dirtyFlags & 0x12L) != 0) {



        // read ThemeColors.textHighlightedColor.get()
        ObservableInt themeColorsTextHighlightedColor = ThemeColors.textHighlightedColor;
        updateRegistration(1, themeColorsTextHighlightedColor);
        if (themeColorsTextHighlightedColor != null) {
            ThemeColorsTextHighlightedColorGet = themeColorsTextHighlightedColor.get();
        }
    }
    if ((dirtyFlags & 0x14L) != 0) {



        // read ThemeColors.setlistBackColor.get()
        ObservableInt themeColorsSetlistBackColor = ThemeColors.setlistBackColor;
        updateRegistration(2, themeColorsSetlistBackColor);
        if (themeColorsSetlistBackColor != null) {
            ThemeColorsSetlistBackColorGet = themeColorsSetlistBackColor.get();
        }
    }
    if ((dirtyFlags & 0x12L) != 0) {

        this.titleText.setTextColor(ThemeColorsTextHighlightedColorGet);
    }
    if ((dirtyFlags & 0x11L) != 0) {

        this.artistText.setTextColor(ThemeColorsTextColorGet);
        this.subtitleText.setTextColor(ThemeColorsTextColorGet);
            // ThemeColors.setImageTint runs whatever the API level, and on API 21 and up the tint
            // list is also set directly on the view.
            com.synotia.ThemeColors.setImageTint(this.iconImage, ThemeColorsTextColorGet);
        this.resetText.setTextColor(ThemeColorsTextColorGet);
        this.lengthText.setTextColor(ThemeColorsTextColorGet);
        this.noteText.setTextColor(ThemeColorsTextColorGet);
            if (getBuildSdkInt() >= 21) {
            this.iconImage.setImageTintList(android.databinding.adapters.Converters.convertColorToColorStateList(ThemeColorsTextColorGet));
            }
    }
    if ((dirtyFlags & 0x14L) != 0) {

        android.databinding.adapters.ViewBindingAdapter.setBackground(this.rootLayout2, android.databinding.adapters.Converters.convertColorToDrawable(ThemeColorsSetlistBackColorGet));
    }
    // The included bindings run after this binding's own setters, horizontal first and then
    // vertical.
    executeBindingsOn(secondaryLine);
    executeBindingsOn(mainSecondaryVert);
  }
}
