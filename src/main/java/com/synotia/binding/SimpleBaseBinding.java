/*
 * Abstract base that adds nothing to ViewDataBinding beyond a constructor passing the component,
 * root view and observable slot count through unchanged.
 */
package com.synotia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Base class for other basic bindings
 */
public abstract class SimpleBaseBinding extends ViewDataBinding {

    protected SimpleBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

}
