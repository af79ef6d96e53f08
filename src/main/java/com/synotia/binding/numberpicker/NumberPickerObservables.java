/*
 * Static entry point that wraps a NumberPicker in an observable of its values, starting with the
 * picker's current value.
 */
package com.synotia.binding.numberpicker;

import android.widget.NumberPicker;

final public class NumberPickerObservables {

    public static com.jakewharton.rxbinding2.InitialValueObservable<Integer> observe(NumberPicker picker) {
        return new NumberPickerValueObservable(picker);
    }

}
