package com.synotia.binding.numberpicker;

import android.widget.NumberPicker;

final public class NumberPickerObservables {

    /**
     * Each call returns a new observable; subscribing replaces any value-change listener already
     * on the picker.
     */
    public static b.c.a.a_2<Integer> observe(NumberPicker picker) {
        return new NumberPickerValueObservable(picker);
    }

}
