/*
 * Holds fixed references to a header layout's title text view and its constraint root, so callers
 * reach both views without a lookup; a concrete subclass finds the views and passes them in.
 */
package com.synotia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

public abstract class HeaderBinding extends ViewDataBinding {
    public final TextView titleText;
    public final ConstraintLayout rootLayout;
    /**
     * The local field count goes straight to ViewDataBinding; this class tracks no observables of
     * its own.
     */
    protected HeaderBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , TextView titleText, ConstraintLayout rootLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.rootLayout = rootLayout;
    }
}
