/*
 * Exposes the views of the bars/time settings layout as public final fields: a radio group with
 * bars, time and limit buttons, switches named for limiting bars, time setup and the tracker,
 * number pickers for a bar limit and for minutes and seconds, and the layouts and text views
 * around them. The constructor just stores what the subclass passes, and this layout has no
 * included binding to register.
 */
package com.synotia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

public abstract class BarsTimeSettingsBinding extends ViewDataBinding {
  public final RadioGroup barsOrTimeGroup;

  public final LinearLayout barsTimeSetupLayout;

  public final RadioButton barsRadioButton;

  public final RadioButton timeRadioButton;

  public final NumberPicker limitBarsPicker;

  public final Switch limitSwitch;

  public final LinearLayout limitToLayout;

  public final RadioButton limitRadioButton;

  public final Switch limitBarsSwitch;

  public final Switch timeSetupSwitch;

  public final Switch trackerSwitch;

  public final TextView stopTextView;

  public final NumberPicker timeMinsPicker;

  public final NumberPicker timeSecsPicker;

  public final LinearLayout timeSetupLayout;

  public final TextView trackerOffTextView;

  /**
   * Arguments are matched by position to array slots that the subclass casts. Swapping two
   * parameters of the same type, such as two of the four Switch ones, still compiles but wires the
   * wrong view.
   */
  protected BarsTimeSettingsBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      RadioGroup barsOrTimeGroup, LinearLayout barsTimeSetupLayout, RadioButton barsRadioButton,
      RadioButton timeRadioButton, NumberPicker limitBarsPicker, Switch limitSwitch,
      LinearLayout limitToLayout, RadioButton limitRadioButton, Switch limitBarsSwitch,
      Switch timeSetupSwitch, Switch trackerSwitch, TextView stopTextView,
      NumberPicker timeMinsPicker, NumberPicker timeSecsPicker, LinearLayout timeSetupLayout,
      TextView trackerOffTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barsOrTimeGroup = barsOrTimeGroup;
    this.barsTimeSetupLayout = barsTimeSetupLayout;
    this.barsRadioButton = barsRadioButton;
    this.timeRadioButton = timeRadioButton;
    this.limitBarsPicker = limitBarsPicker;
    this.limitSwitch = limitSwitch;
    this.limitToLayout = limitToLayout;
    this.limitRadioButton = limitRadioButton;
    this.limitBarsSwitch = limitBarsSwitch;
    this.timeSetupSwitch = timeSetupSwitch;
    this.trackerSwitch = trackerSwitch;
    this.stopTextView = stopTextView;
    this.timeMinsPicker = timeMinsPicker;
    this.timeSecsPicker = timeSecsPicker;
    this.timeSetupLayout = timeSetupLayout;
    this.trackerOffTextView = trackerOffTextView;
  }
}
