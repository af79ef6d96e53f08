/*
 * Binds a setlist item to three ThemeColors values. textColor colors the subtitle, artist, time,
 * length and note text and tints the icon, textHighlightedColor colors the title, and
 * setlistBackColor paints the root LinearLayout in slot 0. The horizontal secondary line included
 * at slot 8 is held privately because the parent class has no field for it, and it is invalidated,
 * checked and executed with this binding. Dirty bits 0x1, 0x2 and 0x4 follow the three colors at
 * local fields 0 to 2, and 0x8 means rebind everything. No dirty bit is set by the included
 * binding itself.
 */
package com.synotia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.synotia.ThemeColors;
import com.synotia.tempo.R;

public class SetlistItemBindingImpl extends SetlistItemBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  static {
    // 12 slots: 0 to 7 are tagged views, 8 is the include, and 9 to 11 are id-only views.
    sIncludes = new ViewDataBinding.IncludedLayouts(12);
    sIncludes.setIncludes(
        0
        , new String[] {"main_secondary_line_horiz"}
        , new int[] {8}
        , new int[] {R.layout.main_secondary_line_horiz});
  }
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // These slots feed the constructor as follows: 9 goes to itemLayout, 10 to buttonLayout and 11
    // to setlistButton.
    sViewsWithIds.put(R.id.automator_layout, 9);
    sViewsWithIds.put(R.id.tracker_layout, 10);
    sViewsWithIds.put(R.id.reset_button, 11);
  }
  // views
  private final android.widget.LinearLayout rootLayout;
  private final com.synotia.binding.SecondaryLineHorizBinding secondaryLine;

  public SetlistItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  private SetlistItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Three local fields, one for each observed color.
    super(bindingComponent, root, 3
        , (android.widget.TextView) bindings[3]
        , (android.widget.LinearLayout) bindings[9]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (com.synotia.views.SetlistButton) bindings[11]
        , (android.widget.LinearLayout) bindings[10]
        , (android.support.v7.widget.AppCompatImageView) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[5]
        );
    this.titleTextView.setTag(null);
    this.subtitleTextView.setTag(null);
    this.artistTextView.setTag(null);
    // Assigned before setContainedBinding so that the call receives the included binding rather
    // than null.
    this.secondaryLine = (com.synotia.binding.SecondaryLineHorizBinding) bindings[8];
    setContainedBinding(secondaryLine);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.iconImage.setTag(null);
    this.timeTextView.setTag(null);
    this.lengthTextView.setTag(null);
    this.noteTextView.setTag(null);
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
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Full-rebind bit, sitting above the three color bits.
      mDirtyFlags = 0x8L;
    }
    secondaryLine.invalidateAll();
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

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Each stays 0 if its ObservableInt is null, which is a fully transparent color.
    int ThemeColorsTextColorGet = 0;
    int ThemeColorsTextHighlightedColorGet = 0;
    int ThemeColorsSetlistBackColorGet = 0;

    // The masks pair each color bit with the full bit 0x8: 0x9 for textColor, 0xa for the
    // highlighted color and 0xc for the background. After invalidateAll the flags are 0x8, which
    // matches all three, so every color is read, registered and applied.
    if ((dirtyFlags & 0x9L) != 0) {



        // read ThemeColors.textColor.get()
        ObservableInt themeColorsTextColor = ThemeColors.textColor;
        updateRegistration(0, themeColorsTextColor);
        if (themeColorsTextColor != null) {
            ThemeColorsTextColorGet = themeColorsTextColor.get();
        }
    }
    if ((dirtyFlags & 0xaL) != 0) {



        // read ThemeColors.textHighlightedColor.get()
        ObservableInt themeColorsTextHighlightedColor = ThemeColors.textHighlightedColor;
        updateRegistration(1, themeColorsTextHighlightedColor);
        if (themeColorsTextHighlightedColor != null) {
            ThemeColorsTextHighlightedColorGet = themeColorsTextHighlightedColor.get();
        }
    }
    if ((dirtyFlags & 0xcL) != 0) {



        // read ThemeColors.setlistBackColor.get()
        ObservableInt themeColorsSetlistBackColor = ThemeColors.setlistBackColor;
        updateRegistration(2, themeColorsSetlistBackColor);
        if (themeColorsSetlistBackColor != null) {
            ThemeColorsSetlistBackColorGet = themeColorsSetlistBackColor.get();
        }
    }
    if ((dirtyFlags & 0xaL) != 0) {

        this.titleTextView.setTextColor(ThemeColorsTextHighlightedColorGet);
    }
    if ((dirtyFlags & 0x9L) != 0) {

        this.subtitleTextView.setTextColor(ThemeColorsTextColorGet);
        this.artistTextView.setTextColor(ThemeColorsTextColorGet);
            // The tint goes through ThemeColors.setImageTint whatever the API level, and on API 21
            // and up it is also set as the view's image tint list.
            com.synotia.ThemeColors.setImageTint(this.iconImage, ThemeColorsTextColorGet);
        this.timeTextView.setTextColor(ThemeColorsTextColorGet);
        this.lengthTextView.setTextColor(ThemeColorsTextColorGet);
        this.noteTextView.setTextColor(ThemeColorsTextColorGet);
            if (getBuildSdkInt() >= 21) {
            this.iconImage.setImageTintList(android.databinding.adapters.Converters.convertColorToColorStateList(ThemeColorsTextColorGet));
            }
    }
    // The background reuses the 0xc mask, so the drawable is rebuilt only when setlistBackColor
    // was re-read.
    if ((dirtyFlags & 0xcL) != 0) {

        android.databinding.adapters.ViewBindingAdapter.setBackground(this.rootLayout, android.databinding.adapters.Converters.convertColorToDrawable(ThemeColorsSetlistBackColorGet));
    }
    // Runs after this item's own setters, so the included line is bound in the same pass.
    executeBindingsOn(secondaryLine);
  }
}
