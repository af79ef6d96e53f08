/*
 * Holds the views of a tempo panel layout as public final fields that subclasses and callers can
 * use. A concrete subclass locates the views and passes them to the constructor in parameter
 * order. The constructor hands the root and the observable slot count to ViewDataBinding and then
 * only stores the views; nothing is observed or bound here.
 */
package com.synotia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.FrameLayout;

import com.synotia.views.BeatButton;
import com.synotia.views.TempoButton;

/**
 * Implements none of ViewDataBinding's abstract binding callbacks such as executeBindings, so only
 * a subclass that supplies them can be created.
 */
public abstract class TempoPanelBaseBinding extends ViewDataBinding {

    public final FrameLayout containerLayout;
    public final BeatButton beatButton;
    public final FrameLayout leftLayout;
    public final FrameLayout rightLayout;
    /**
     * The guideline fields are stored references only; this class never reads them.
     */
    public final Guideline guidelineTop;
    public final Guideline guidelineBottom;
    public final Guideline guidelineStart;
    public final Guideline guidelineEnd;
    public final Guideline guidelineMid;
    public final Guideline guidelineInner;
    public final Guideline guidelineSlot1;
    public final Guideline guidelineSlot2;
    public final Guideline guidelineSlot3;
    public final Guideline guidelineSlot4;
    public final Guideline guidelineSlot5;
    public final Guideline guidelineSlot6;
    public final Guideline guidelineSlot7;
    public final Guideline guidelineSlot8;
    public final Guideline guidelineSlot9;
    public final TempoButton tempoButton;

    /**
     * Parameters are positional, and most of them share a type, so a subclass that passes views by
     * cast must follow this exact order. Swapping two Guideline or FrameLayout arguments still
     * compiles but silently mixes up the fields.
     */
    protected TempoPanelBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            FrameLayout containerLayout,
            BeatButton beatButton,
            FrameLayout leftLayout,
            FrameLayout rightLayout,
            Guideline guidelineTop,
            Guideline guidelineBottom,
            Guideline guidelineStart,
            Guideline guidelineEnd,
            Guideline guidelineMid,
            Guideline guidelineInner,
            Guideline guidelineSlot1,
            Guideline guidelineSlot2,
            Guideline guidelineSlot3,
            Guideline guidelineSlot4,
            Guideline guidelineSlot5,
            Guideline guidelineSlot6,
            Guideline guidelineSlot7,
            Guideline guidelineSlot8,
            Guideline guidelineSlot9,
            TempoButton tempoButton
    ) {
        // _localFieldCount tells ViewDataBinding how many observable slots the subclass may
        // register. The base class takes it before any view is stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.containerLayout = containerLayout;
        this.beatButton = beatButton;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.guidelineTop = guidelineTop;
        this.guidelineBottom = guidelineBottom;
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.guidelineMid = guidelineMid;
        this.guidelineInner = guidelineInner;
        this.guidelineSlot1 = guidelineSlot1;
        this.guidelineSlot2 = guidelineSlot2;
        this.guidelineSlot3 = guidelineSlot3;
        this.guidelineSlot4 = guidelineSlot4;
        this.guidelineSlot5 = guidelineSlot5;
        this.guidelineSlot6 = guidelineSlot6;
        this.guidelineSlot7 = guidelineSlot7;
        this.guidelineSlot8 = guidelineSlot8;
        this.guidelineSlot9 = guidelineSlot9;
        this.tempoButton = tempoButton;
    }
}
