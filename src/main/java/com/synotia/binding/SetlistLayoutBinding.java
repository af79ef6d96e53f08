/*
 * Binds the setlist layout. It keeps the list selector, the name's text color and the layout
 * background in step with three ObservableInt theme values. The constructor maps 10 slots, hands
 * them to SetlistBinding and ends with invalidateAll. A change to a registered value sets its bit
 * in mDirtyFlags. executeBindings then reads and applies only the values whose bit or the
 * invalidate-all bit 0x20 is set, and afterwards runs the two nested bindings.
 */
package com.synotia.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.synotia.tempo.R;

public class SetlistLayoutBinding extends SetlistBinding {
  /**
   * Ten slots: 0 to 2 are tagged views, 3 and 4 the two includes, and 5 to 9 views found by id.
   */
  private static final ViewDataBinding.IncludedLayouts INCLUDES =
      new ViewDataBinding.IncludedLayouts(10);

  private static final SparseIntArray VIEW_IDS;
  static {
    // Both includes sit under the root view in slot 0. The horizontal secondary line lands in slot
    // 3 and the vertical one in slot 4.
    INCLUDES.setIncludes(0, new String[] {"main_secondary_line_horiz", "main_secondary_line_vert"}, new int[] {3, 4}, new int[] {R.layout.main_secondary_line_horiz, R.layout.main_secondary_line_vert});
    VIEW_IDS = new SparseIntArray();
    VIEW_IDS.put(R.id.setlistButton, 5);
    VIEW_IDS.put(R.id.addToSetlistButton, 6);
    VIEW_IDS.put(R.id.nav_buttons, 7);
    VIEW_IDS.put(R.id.prevSongButton, 8);
    VIEW_IDS.put(R.id.nextSongButton, 9);
  }

  /**
   * Local ids 0 to 4 each go to a handler that sets its own bit. Ids outside that range return
   * false.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onSectionChanged((com.synotia.binding.SectionBinding) object, fieldId);
      case 1 :
        return onTextColorChanged((android.databinding.ObservableInt) object, fieldId);
      case 2 :
        return onSecondaryLineChanged((com.synotia.binding.SecondaryLineHorizBinding) object, fieldId);
      case 3 :
        return onListSelectorDrawableChanged((android.databinding.ObservableInt) object, fieldId);
      case 4 :
        return onSetlistBackColorChanged((android.databinding.ObservableInt) object, fieldId);
    }
    return false;
  }

  /**
   * The dirty bits are 0x1 section, 0x2 textColor, 0x4 secondaryLine, 0x8 listSelectorDrawable,
   * 0x10 setlistBackColor and 0x20 invalidate all. The field starts as all ones until the
   * constructor's invalidateAll sets it to 0x20.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int textColorGetValue = 0;
    android.databinding.ObservableInt textColor = null;
    int listSelectorDrawableGetValue = 0;
    android.databinding.ObservableInt listSelectorDrawable = null;
    int setlistBackColorGetValue = 0;
    android.databinding.ObservableInt setlistBackColor = null;

    // Each mask pairs one value's bit with 0x20: 0x22 text color, 0x28 selector, 0x30 background.
    // After only a background change the flags are 0x10, which matches 0x30 but not 0x22 or 0x28,
    // so only the background is read and set.
    if ((dirtyFlags & 0x22L) != 0) {
      textColor = com.synotia.ThemeColors.textColor;
      // Each observable is registered only when it is read. The first pass always carries 0x20, so
      // it sets up all three listeners.
      updateRegistration(1, textColor);
      if (textColor != null) {
        textColorGetValue = textColor.get();
      }
    }
    if ((dirtyFlags & 0x28L) != 0) {
      listSelectorDrawable = com.synotia.ThemeColors.listSelectorDrawable;
      updateRegistration(3, listSelectorDrawable);
      if (listSelectorDrawable != null) {
        listSelectorDrawableGetValue = listSelectorDrawable.get();
      }
    }
    if ((dirtyFlags & 0x30L) != 0) {
      setlistBackColor = com.synotia.ThemeColors.setlistBackColor;
      updateRegistration(4, setlistBackColor);
      if (setlistBackColor != null) {
        setlistBackColorGetValue = setlistBackColor.get();
      }
    }
    if ((dirtyFlags & 0x28L) != 0) {
      // setSelector(int) takes the value as a drawable resource id, not as a color.
      this.setlistList.setSelector(listSelectorDrawableGetValue);
    }
    // A null background value leaves 0, which becomes a transparent color drawable.
    if ((dirtyFlags & 0x30L) != 0) {
      android.databinding.adapters.ViewBindingAdapter.setBackground(this.setlistLayout, android.databinding.adapters.Converters.convertColorToDrawable(setlistBackColorGetValue));
    }
    if ((dirtyFlags & 0x22L) != 0) {
      this.setlistName.setTextColor(textColorGetValue);
    }
    // Nested bindings run after this binding's own views are updated.
    executeBindingsOn(this.secondaryLine);
    executeBindingsOn(this.sectionBinding);
  }
  // dirty bits: 0x1 sectionBinding, 0x2 textColor, 0x4 secondaryLine, 0x8 listSelectorDrawable,
  // 0x10 setlistBackColor, 0x20 invalidate all
  private long mDirtyFlags = 0xffffffffffffffffL;

  /**
   * This binding declares no variables, so every id is rejected.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  /**
   * Checks its own flags under the lock first, then the two nested bindings in order.
   */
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
    if (sectionBinding.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  /**
   * 0x20 is in all three masks, so the next pass reapplies every value. Both nested bindings are
   * invalidated too before one rebind request.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x20L;
    }
    secondaryLine.invalidateAll();
    sectionBinding.invalidateAll();
    requestRebind();
  }

  public SetlistLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, INCLUDES, VIEW_IDS));
  }
  private SetlistLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Five local observable ids. The add-song button comes from the addToSetlistButton id in slot
    // 6, the next button from slot 9 and the previous button from slot 8.
    super(bindingComponent, root, 5
      , (com.synotia.views.AddSongButton) bindings[6]
      , (com.synotia.binding.SecondaryLineHorizBinding) bindings[3]
      , (com.synotia.binding.SectionBinding) bindings[4]
      , (android.widget.LinearLayout) bindings[7]
      , (com.synotia.views.SetlistNavButton) bindings[9]
      , (com.synotia.views.SetlistNavButton) bindings[8]
      , (android.widget.ListView) bindings[2]
      , (com.synotia.views.SetlistButton) bindings[5]
      , (android.widget.RelativeLayout) bindings[0]
      , (com.synotia.views.SetlistNameView) bindings[1]
      );
    // Clears the mapping tag on the three views that took their slot from a tag.
    this.setlistList.setTag(null);
    this.setlistLayout.setTag(null);
    this.setlistName.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Only a whole-object change, field id 0, sets bit 0x1 and returns true. Any other field id is
   * ignored.
   */
  private boolean onSectionChanged(com.synotia.binding.SectionBinding Section, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onTextColorChanged(android.databinding.ObservableInt TextColor, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onSecondaryLineChanged(com.synotia.binding.SecondaryLineHorizBinding SecondaryLine, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onListSelectorDrawableChanged(android.databinding.ObservableInt ListSelectorDrawable, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  /**
   * Sets bit 0x10, which only the 0x30 mask picks up, so the background alone is reapplied.
   */
  private boolean onSetlistBackColorChanged(android.databinding.ObservableInt SetlistBackColor, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
}
