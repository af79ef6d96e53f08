/*
 * Exposes, by reference, the tempo settings panel views that code works with. These are containers
 * for the automation and bpm-step sections, number pickers for a bar count and for minutes and
 * seconds, radio buttons and their group, press-and-hold buttons, and the text views next to them.
 * A subclass finds the views, casts them and passes them in through the constructor. Each
 * reference is final, so it stays fixed for the life of the binding. This class tracks no colors
 * or variables; a concrete subclass does that.
 */
package com.synotia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.synotia.views.PressAndHoldButton;

/**
 * The class is abstract, so it can be built only by a subclass that maps the layout's views.
 */
public abstract class TempoSettingsBinding extends ViewDataBinding {
    public final LinearLayout automateTempoChangesContainer;
    public final TextView automatorOffText;
    public final RadioGroup barsOrTimeRadioGroup;
    public final NumberPicker byBarsPicker;
    public final RadioButton byBarsRadio;
    public final LinearLayout byBarsSetupContainer;
    public final RadioButton byTimeRadio;
    public final NumberPicker byTimeMinsPicker;
    public final NumberPicker byTimeSecsPicker;
    public final LinearLayout byTimeSetupContainer;
    public final PressAndHoldButton coachMinusMutedBarsButton;
    public final PressAndHoldButton coachMinusUnmutedBarsButton;
    public final TextView coachMutedBarsText;
    public final PressAndHoldButton coachPlusMutedBarsButton;
    public final PressAndHoldButton coachPlusUnmutedBarsButton;
    public final TextView coachUnmutedBarsText;
    public final LinearLayout increaseBpmByContainer;
    public final TextView increaseBpmByText;
    public final PressAndHoldButton minusBpmButton;
    public final RadioButton tempoModeRadio;
    public final PressAndHoldButton plusBpmButton;
    /**
     * In places the parameter order differs from the field order, so a subclass must match each
     * view to its parameter by position. Swapping two views of the same type, such as two
     * PressAndHoldButtons, still compiles but wires the wrong button.
     */
    protected TempoSettingsBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , LinearLayout automateTempoChangesContainer, TextView automatorOffText, RadioGroup barsOrTimeRadioGroup
        , NumberPicker byBarsPicker, RadioButton byBarsRadio, LinearLayout byBarsSetupContainer
        , RadioButton byTimeRadio, NumberPicker byTimeMinsPicker, NumberPicker byTimeSecsPicker
        , LinearLayout byTimeSetupContainer, PressAndHoldButton coachMinusMutedBarsButton
        , PressAndHoldButton coachMinusUnmutedBarsButton, TextView coachMutedBarsText
        , PressAndHoldButton coachPlusMutedBarsButton, PressAndHoldButton coachPlusUnmutedBarsButton
        , TextView coachUnmutedBarsText, LinearLayout increaseBpmByContainer, TextView increaseBpmByText
        , PressAndHoldButton minusBpmButton, RadioButton tempoModeRadio, PressAndHoldButton plusBpmButton
    ) {
        // The local field count goes unchanged to ViewDataBinding, which sizes its observable
        // registrations from it.
        super(_bindingComponent, _root, _localFieldCount);
        this.automateTempoChangesContainer = automateTempoChangesContainer;
        this.automatorOffText = automatorOffText;
        this.barsOrTimeRadioGroup = barsOrTimeRadioGroup;
        this.byBarsPicker = byBarsPicker;
        this.byBarsRadio = byBarsRadio;
        this.byBarsSetupContainer = byBarsSetupContainer;
        this.byTimeRadio = byTimeRadio;
        this.byTimeMinsPicker = byTimeMinsPicker;
        this.byTimeSecsPicker = byTimeSecsPicker;
        this.byTimeSetupContainer = byTimeSetupContainer;
        this.coachMinusMutedBarsButton = coachMinusMutedBarsButton;
        this.coachMinusUnmutedBarsButton = coachMinusUnmutedBarsButton;
        this.coachMutedBarsText = coachMutedBarsText;
        this.coachPlusMutedBarsButton = coachPlusMutedBarsButton;
        this.coachPlusUnmutedBarsButton = coachPlusUnmutedBarsButton;
        this.coachUnmutedBarsText = coachUnmutedBarsText;
        this.increaseBpmByContainer = increaseBpmByContainer;
        this.increaseBpmByText = increaseBpmByText;
        this.minusBpmButton = minusBpmButton;
        this.tempoModeRadio = tempoModeRadio;
        this.plusBpmButton = plusBpmButton;
    }
}
