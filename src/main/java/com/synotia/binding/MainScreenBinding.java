/*
 * Holds the view references for the main screen: six beat images, two tables, tempo, title and six
 * meter labels, a center view, a RelativeLayout root and the bindings of two included layouts. The
 * constructor only stores what a subclass passes in. It also links both included bindings to this
 * one as children, so the subclass can refresh them in its own passes.
 */
package com.synotia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

public abstract class MainScreenBinding extends ViewDataBinding {

    public final ImageView beat0Image;

    public final ImageView beat1Image;

    public final ImageView beat2Image;

    public final ImageView beat3Image;

    public final ImageView beat4Image;

    public final ImageView beat5Image;

    public final TableLayout beatTable;

    public final TextView tempoLabel;

    /**
     * This field is the child binding for the included horizontal secondary-line layout. It is
     * linked in the constructor.
     */
    public final SecondaryLineHorizBinding secondaryLineHoriz;

    public final SectionBinding secondaryLineVert;

    public final TextView meterLabel1;

    public final TextView meterLabel2;

    public final TextView meterLabel3;

    public final TextView meterLabel4;

    public final TextView meterLabel5;

    public final TextView meterLabel6;

    public final TableLayout meterTable;

    public final TextView titleLabel;

    public final RelativeLayout rootLayout;

    public final View centerStub;

    /**
     * The parameters are positional. centerStub comes ninth, between tempoLabel and the included
     * bindings, although its field is declared last. Any subclass call must follow this parameter
     * order.
     */
    protected MainScreenBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , ImageView beat0Image
        , ImageView beat1Image
        , ImageView beat2Image
        , ImageView beat3Image
        , ImageView beat4Image
        , ImageView beat5Image
        , TableLayout beatTable
        , TextView tempoLabel
        , View centerStub
        , SecondaryLineHorizBinding secondaryLineHoriz
        , SectionBinding secondaryLineVert
        , TextView meterLabel1
        , TextView meterLabel2
        , TextView meterLabel3
        , TextView meterLabel4
        , TextView meterLabel5
        , TextView meterLabel6
        , TableLayout meterTable
        , TextView titleLabel
        , RelativeLayout rootLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.beat0Image = beat0Image;
        this.beat1Image = beat1Image;
        this.beat2Image = beat2Image;
        this.beat3Image = beat3Image;
        this.beat4Image = beat4Image;
        this.beat5Image = beat5Image;
        this.beatTable = beatTable;
        this.tempoLabel = tempoLabel;
        this.secondaryLineHoriz = secondaryLineHoriz;
        // setContainedBinding marks the included binding as a child of this one, so a rebind it
        // requests is sent up to this binding rather than scheduled by itself.
        setContainedBinding(secondaryLineHoriz);
        this.secondaryLineVert = secondaryLineVert;
        // The second included binding is linked the same way, right after its field is set.
        setContainedBinding(secondaryLineVert);
        this.meterLabel1 = meterLabel1;
        this.meterLabel2 = meterLabel2;
        this.meterLabel3 = meterLabel3;
        this.meterLabel4 = meterLabel4;
        this.meterLabel5 = meterLabel5;
        this.meterLabel6 = meterLabel6;
        this.meterTable = meterTable;
        this.titleLabel = titleLabel;
        this.rootLayout = rootLayout;
        this.centerStub = centerStub;
    }
}
