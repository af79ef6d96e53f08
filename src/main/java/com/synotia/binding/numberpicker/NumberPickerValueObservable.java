/*
 * Turns a NumberPicker's value changes into an RxJava stream of integers. On subscribe, a
 * ValueChangeListener is installed on the picker and handed to the observer as its disposable, and
 * the base class supplies the current value from getInitialValue. Disposing the listener removes
 * the picker's listener again on the main thread. The listener remembers the last value it emitted
 * so that repeats are skipped.
 */
package com.synotia.binding.numberpicker;

import android.widget.NumberPicker;

class NumberPickerValueObservable extends com.jakewharton.rxbinding2.InitialValueObservable<Integer> {

    private final NumberPicker picker;

    NumberPickerValueObservable(NumberPicker picker) {
        this.picker = picker;
    }

    @Override
    protected void subscribeListener(io.reactivex.Observer<? super Integer> observer) {
        ValueChangeListener listener = new ValueChangeListener(picker, observer);
        // A picker holds a single value-change listener, so this replaces whatever listener it
        // had, including one from an earlier subscription.
        picker.setOnValueChangedListener(listener);
        observer.onSubscribe(listener);
    }

    @Override
    protected Integer getInitialValue() {
        return picker.getValue();
    }

    static final class ValueChangeListener extends io.reactivex.android.MainThreadDisposable implements NumberPicker.OnValueChangeListener {

        private final io.reactivex.Observer<? super Integer> observer;
        private final NumberPicker picker;
        /**
         * Starts at -1, so the first change is forwarded unless its new value is -1. The initial
         * value emitted by the base class is not recorded here.
         */
        private int lastValue = -1;

        ValueChangeListener(NumberPicker picker, io.reactivex.Observer<? super Integer> observer) {
            this.picker = picker;
            this.observer = observer;
        }

        @Override
        protected void onDispose() {
            picker.setOnValueChangedListener(null);
        }

        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            // Repeated values are dropped, and nothing is emitted while isDisposed() is true.
            if (!isDisposed() && newVal != lastValue) {
                lastValue = newVal;
                observer.onNext(lastValue);
            }
        }
    }
}
