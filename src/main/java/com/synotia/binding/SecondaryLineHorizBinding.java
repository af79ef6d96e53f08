package com.synotia.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Abstract type only. Its views and binding logic live in SecondaryLineHorizBindingImpl.
 */
public abstract class SecondaryLineHorizBinding extends ViewDataBinding {

    protected SecondaryLineHorizBinding(Object bindingComponent, View root, int localFieldCount
    ) {
        super(bindingComponent, root, localFieldCount);
    }
}
