/*
 * Holds fixed references to a table of six image views and the table that contains them, so code
 * can set or swap each icon directly. A concrete subclass finds these views in the inflated layout
 * and passes them in through the constructor. The references are final and stay the same for the
 * life of the binding.
 */
package com.synotia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;

public abstract class ModeIconsBinding extends ViewDataBinding {
    public final TableLayout iconTable;
    public final ImageView firstIcon;
    public final ImageView secondIcon;
    public final ImageView thirdIcon;
    public final ImageView fourthIcon;
    public final ImageView fifthIcon;
    public final ImageView sixthIcon;
    /**
     * The parameters follow the field order, and the six icons share one type, so a subclass that
     * swaps two of them still compiles but wires the wrong icon.
     */
    protected ModeIconsBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , TableLayout iconTable, ImageView firstIcon, ImageView secondIcon
        , ImageView thirdIcon, ImageView fourthIcon, ImageView fifthIcon
        , ImageView sixthIcon
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconTable = iconTable;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
        this.fifthIcon = fifthIcon;
        this.sixthIcon = sixthIcon;
    }
}
