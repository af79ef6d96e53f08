/*
 * Holds references to the tempo screen layout's buttons, labels, layouts, pager and a set of
 * horizontal and vertical guidelines as public final fields. TempoScreenBinding locates these
 * views in its mapped array and passes them to the protected constructor by position. The
 * constructor forwards the root and the slot count to ViewDataBinding and stores each view.
 * Coloring and observing are done by the subclass; this class only carries the references.
 */
package com.synotia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.synotia.views.BeatButton;
import com.synotia.views.PressAndHoldButton;
import com.synotia.views.RoundBackwardButton;
import com.synotia.views.RoundForwardButton;
import com.synotia.views.RoundPlayButton;
import com.synotia.views.TempoButton;

/**
 * Implements none of ViewDataBinding's abstract binding callbacks, so only a subclass can be
 * created.
 */
public abstract class TempoScreenBaseBinding extends ViewDataBinding {

    /**
     * In TempoScreenBinding this is mapped index 6, the view that holds the second included line
     * layout.
     */
    public final FrameLayout containerLayout;
    public final FrameLayout backwardArrowLayout;
    public final RoundBackwardButton backwardButton;
    public final BeatButton beatButton;
    public final ImageView beatValue;
    public final TextView tempoLabel;
    /**
     * A plain View; TempoScreenBinding sets its background from themeDarkBorder.
     */
    public final View backgroundView;
    public final FrameLayout forwardArrowLayout;
    public final RoundForwardButton forwardButton;
    public final FrameLayout frameLayout;
    /**
     * The guidelines are declared in name order, not numeric order. In TempoScreenBinding each one
     * comes from the index that viewsWithIds gives its resource id; for example, guidelineH0 comes
     * from R.id.guideline_h0 at index 39.
     */
    public final Guideline guidelineH0;
    public final Guideline guidelineH1;
    public final Guideline guidelineH100;
    /**
     * TempoScreenBinding fills this from R.id.guideline_h1_2 at index 34.
     */
    public final Guideline guidelineH1Half;
    public final Guideline guidelineH2;
    public final Guideline guidelineH33;
    public final Guideline guidelineH50;
    public final Guideline guidelineH60;
    public final Guideline guidelineH95;
    public final Guideline guidelineV0;
    public final Guideline guidelineV1;
    public final Guideline guidelineV10;
    public final Guideline guidelineV100;
    public final Guideline guidelineV2;
    public final Guideline guidelineV3;
    public final Guideline guidelineV4;
    public final Guideline guidelineV5;
    public final Guideline guidelineV50;
    public final Guideline guidelineV6;
    public final Guideline guidelineV7;
    public final Guideline guidelineV8;
    public final Guideline guidelineV83;
    public final Guideline guidelineV9;
    /**
     * Receives mapped index 0 in TempoScreenBinding, the inflated root, whose background follows
     * configTopBackColor there.
     */
    public final ConstraintLayout rootLayout;
    public final TempoButton meterButton;
    public final RoundPlayButton playButton;
    public final TempoButton tapButton;
    /**
     * Receives a tint on every API level in TempoScreenBinding, and setImageTintList as well from
     * API 21.
     */
    public final AppCompatImageView tempoIcon;
    public final TempoButton tempoButton;
    public final PressAndHoldButton pressAndHoldLeft;
    public final PressAndHoldButton pressAndHoldRight;
    public final ViewPager tempoMarkingPager;

    /**
     * Every parameter is positional, and several share a type: four FrameLayout, three
     * TempoButton, two PressAndHoldButton and many Guideline. Reordering either this list or the
     * subclass's cast list still compiles but binds the wrong views to these fields.
     */
    protected TempoScreenBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            FrameLayout containerLayout,
            FrameLayout backwardArrowLayout,
            RoundBackwardButton backwardButton,
            BeatButton beatButton,
            ImageView beatValue,
            TextView tempoLabel,
            View backgroundView,
            FrameLayout forwardArrowLayout,
            RoundForwardButton forwardButton,
            FrameLayout frameLayout,
            Guideline guidelineH0,
            Guideline guidelineH1,
            Guideline guidelineH100,
            Guideline guidelineH1Half,
            Guideline guidelineH2,
            Guideline guidelineH33,
            Guideline guidelineH50,
            Guideline guidelineH60,
            Guideline guidelineH95,
            Guideline guidelineV0,
            Guideline guidelineV1,
            Guideline guidelineV10,
            Guideline guidelineV100,
            Guideline guidelineV2,
            Guideline guidelineV3,
            Guideline guidelineV4,
            Guideline guidelineV5,
            Guideline guidelineV50,
            Guideline guidelineV6,
            Guideline guidelineV7,
            Guideline guidelineV8,
            Guideline guidelineV83,
            Guideline guidelineV9,
            ConstraintLayout rootLayout,
            TempoButton meterButton,
            RoundPlayButton playButton,
            TempoButton tapButton,
            AppCompatImageView tempoIcon,
            TempoButton tempoButton,
            PressAndHoldButton pressAndHoldLeft,
            PressAndHoldButton pressAndHoldRight,
            ViewPager tempoMarkingPager
    ) {
        // The slot count goes to ViewDataBinding first, which sets up one listener slot per count
        // before the views are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.containerLayout = containerLayout;
        this.backwardArrowLayout = backwardArrowLayout;
        this.backwardButton = backwardButton;
        this.beatButton = beatButton;
        this.beatValue = beatValue;
        this.tempoLabel = tempoLabel;
        this.backgroundView = backgroundView;
        this.forwardArrowLayout = forwardArrowLayout;
        this.forwardButton = forwardButton;
        this.frameLayout = frameLayout;
        this.guidelineH0 = guidelineH0;
        this.guidelineH1 = guidelineH1;
        this.guidelineH100 = guidelineH100;
        this.guidelineH1Half = guidelineH1Half;
        this.guidelineH2 = guidelineH2;
        this.guidelineH33 = guidelineH33;
        this.guidelineH50 = guidelineH50;
        this.guidelineH60 = guidelineH60;
        this.guidelineH95 = guidelineH95;
        this.guidelineV0 = guidelineV0;
        this.guidelineV1 = guidelineV1;
        this.guidelineV10 = guidelineV10;
        this.guidelineV100 = guidelineV100;
        this.guidelineV2 = guidelineV2;
        this.guidelineV3 = guidelineV3;
        this.guidelineV4 = guidelineV4;
        this.guidelineV5 = guidelineV5;
        this.guidelineV50 = guidelineV50;
        this.guidelineV6 = guidelineV6;
        this.guidelineV7 = guidelineV7;
        this.guidelineV8 = guidelineV8;
        this.guidelineV83 = guidelineV83;
        this.guidelineV9 = guidelineV9;
        this.rootLayout = rootLayout;
        this.meterButton = meterButton;
        this.playButton = playButton;
        this.tapButton = tapButton;
        this.tempoIcon = tempoIcon;
        this.tempoButton = tempoButton;
        this.pressAndHoldLeft = pressAndHoldLeft;
        this.pressAndHoldRight = pressAndHoldRight;
        this.tempoMarkingPager = tempoMarkingPager;
    }
}
