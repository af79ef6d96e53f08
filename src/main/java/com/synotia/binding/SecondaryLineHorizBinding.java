/*
 * Abstract base for the horizontal secondary-line binding. It declares no views and only forwards
 * its constructor arguments to ViewDataBinding.
 */
package com.synotia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class SecondaryLineHorizBinding extends ViewDataBinding {

    protected SecondaryLineHorizBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
    ) {
        super(bindingComponent, root, localFieldCount);
    }
}
