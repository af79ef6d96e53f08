/*
 * Rearranges the main screen for each screen mode and keeps the mode button in step with playback.
 * bind subscribes to ModeController's combined state. Each emission shows or hides the mode button
 * and hands the mode to applyMode. applyMode swaps the control-row constraint set, moves
 * guidelines for the current orientation, may resize the beat button's padding, and then records
 * the mode and writes it back through ModeController. The mode button opens ModeSelectFragment,
 * whose choices go to ModeController and come back here as new state emissions.
 */
package com.synotia.mode;

import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.transition.ChangeBounds;
import android.transition.Fade;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.View;

import io.reactivex.disposables.CompositeDisposable;

import com.synotia.ThemeColors;
import com.synotia.main_ui.TempoActivity;
import com.synotia.tempo.R;
import com.synotia.views.BeatButton;
import com.synotia.views.InfoButton;

public class ModeLayoutController {

    /**
     * Holds the last mode applied. It is null until the first applyMode, so the first non-null
     * mode always passes the equality check.
     */
    private ThemeColors.ScreenMode mode;
    private TempoActivity activity;
    private ModeController modeController;
    private InfoButton modeButton;

    /**
     * The activity's views must already exist, because the mode button and, later, the layouts are
     * looked up by id.
     */
    public ModeLayoutController(TempoActivity activity) {

        this.activity = activity;

        modeController = ModeController.getInstance();
        modeButton = activity.findViewById(R.id.mode_button);
        modeButton.setOnClickListener(v -> {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // Any dialog already shown under this tag is removed first, so repeated taps leave a
            // single selection dialog.
            Fragment prev = fragmentManager.findFragmentByTag("select_mode_fragment_dialog");
            if(prev != null) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(prev);
                ft.commit();
            }
            ModeSelectFragment
                    .newInstance()
                    .show(fragmentManager, "select_mode_fragment_dialog");
        });
        // The button stays hidden until bind receives a state whose visible flag is true.
        modeButton.setVisibility(View.GONE);

    }


    /**
     * Every branch edits a copy of the live main layout, so guidelines and connections that a
     * branch leaves alone keep the values the previous mode gave them. For example, PRESET in
     * landscape never sets main_guideline_v10 and keeps the previous mode's value.
     */
    private void applyMode(ThemeColors.ScreenMode mode, boolean animate) {

        // Returning early skips both the relayout and the setMode write-back below, so re-emitting
        // the current mode costs nothing.
        if (this.mode == mode) {
            return;
        }

        // Constraint sets for the controls
        ConstraintLayout controlLayout = activity.findViewById(R.id.main_controls_constrlayout);
        // Both control-row variants are rebuilt from their XML layouts on every call. Each branch
        // applies one of them, except BASIC in landscape, which uses its own set.
        ConstraintSet mainLayerListConstraint = new ConstraintSet();
        mainLayerListConstraint.clone(activity, R.layout.main_controls);
        ConstraintSet mainLayerShortConstraint = new ConstraintSet();
        mainLayerShortConstraint.clone(activity, R.layout.main_controls_short);


        // Constraint set of the main layout
        ConstraintLayout mainLayout = activity.findViewById(R.id.main_constrlayout);
        ConstraintSet mainConstraintSet = new ConstraintSet();
        // Cloning the live layout rather than XML is what carries the previous mode's guideline
        // positions forward.
        mainConstraintSet.clone(mainLayout);
        if (animate) {
            // The delayed transition has to start before any applyTo in this method, so the
            // constraint changes made in this frame animate. The set runs a bounds change, then a
            // fade-in, one after the other, and setDuration gives each part 400 ms.
            TransitionManager.beginDelayedTransition(mainLayout,
                    new TransitionSet()
                            .addTransition(new ChangeBounds())
                            .addTransition(new Fade(Fade.IN))
                            .setOrdering(TransitionSet.ORDERING_SEQUENTIAL)
                            .setDuration(400)
            );
        }


        // Any orientation other than portrait, including an undefined one, takes the landscape
        // branch.
        int orientation = activity.getResources().getConfiguration().orientation;

        switch (mode) {
            case SETLIST:

                // SETLIST uses the full control row and, in portrait, puts the setlist above the
                // 70% guideline and the preset between that guideline and main_guideline_h83.
                mainLayerListConstraint.applyTo(controlLayout);

                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    mainConstraintSet.setGuidelinePercent(R.id.main_guideline_h33, 0.3F);
                    mainConstraintSet.setGuidelinePercent(R.id.main_guideline_h67, 0.7F);
                    mainConstraintSet.setGuidelinePercent(R.id.main_guideline_h40, 0.4F);
                    mainConstraintSet.connect(R.id.setlistLayout, ConstraintSet.BOTTOM, R.id.main_guideline_h67, ConstraintSet.TOP);
                    mainConstraintSet.connect(R.id.main_preset, ConstraintSet.TOP, R.id.main_guideline_h67, ConstraintSet.BOTTOM);
                    mainConstraintSet.connect(R.id.main_preset, ConstraintSet.BOTTOM, R.id.main_guideline_h83, ConstraintSet.TOP);
                }
                else {//LANDSCAPE
                    // The automator layout is reset from XML, but applying a ConstraintSet also
                    // applies visibility. The tracker limit views' current visibility is therefore
                    // copied into the set first, or they would revert to the XML value.
                    ConstraintSet mainAutomatorConstraintSet = new ConstraintSet();
                    mainConstraintSet.setGuidelinePercent(R.id.main_guideline_v10, 0.15F);
                    mainConstraintSet.setGuidelinePercent(R.id.main_guideline_v50, 0.58F);
                    mainConstraintSet.setGuidelinePercent(R.id.main_guideline_h33, 0.33F);
                    mainConstraintSet.setGuidelinePercent(R.id.main_guideline_v50_fixed, 0.58f);
                    // In landscape the preset's top is tied to the parent's bottom edge, which
                    // places it at the bottom border of the layout.
                    mainConstraintSet.connect(R.id.main_preset, ConstraintSet.TOP, R.id.parent, ConstraintSet.BOTTOM);
                    mainAutomatorConstraintSet.clone(activity, R.layout.main_automator_v_2);
                    int trackerLimitTxtVisibility = activity.findViewById(R.id.tracker_limit_textview).getVisibility();
                    mainAutomatorConstraintSet.setVisibility(R.id.tracker_limit_textview, trackerLimitTxtVisibility);
                    int trackerLimitImgVisibility = activity.findViewById(R.id.tracker_limit_imageview).getVisibility();
                    mainAutomatorConstraintSet.setVisibility(R.id.tracker_limit_imageview, trackerLimitImgVisibility);
                    mainAutomatorConstraintSet.applyTo((ConstraintLayout) activity.findViewById(R.id.main_auto_constrlayout));
                }

                // A scale of 1 returns the beat button to the base padding dimension.
                animateBeatButtonPadding(1f);
                // The main set is applied last, after all guideline and connection edits, so the
                // delayed transition animates them together.
                mainConstraintSet.applyTo(mainLayout);

                break;

            case PRACTICE:

                // PRACTICE uses the short control row and never touches the beat button padding,
                // so the button keeps whatever padding the previous mode left.
                mainLayerShortConstraint.applyTo(controlLayout);

                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    mainConstraintSet.setGuidelinePercent(R.id.main_guideline_h33, 0.3F);
                    mainConstraintSet.setGuidelinePercent(R.id.main_guideline_h40, 0.4F);
                    // The guideline named h67 is moved to 75% here, and the setlist's bottom is
                    // tied to main_guideline_h75, whose position this method never sets.
                    mainConstraintSet.setGuidelinePercent(R.id.main_guideline_h67, 0.75F);
                    mainConstraintSet.connect(R.id.setlistLayout, ConstraintSet.BOTTOM, R.id.main_guideline_h75, ConstraintSet.TOP);
                    mainConstraintSet.connect(R.id.main_preset, ConstraintSet.TOP, R.id.main_guideline_h67, ConstraintSet.BOTTOM);
                    mainConstraintSet.connect(R.id.main_preset, ConstraintSet.BOTTOM, R.id.main_guideline_h83, ConstraintSet.TOP);
                }
                else {//LANDSCAPE
                    mainConstraintSet.setGuidelinePercent(R.id.main_guideline_v10, 0.15F);
                    // In landscape the vertical split moves to 67%, compared with 58% in SETLIST.
                    mainConstraintSet.setGuidelinePercent(R.id.main_guideline_v50, 0.67F);
                    mainConstraintSet.setGuidelinePercent(R.id.main_guideline_h33, 0.33F);
                    mainConstraintSet.setGuidelinePercent(R.id.main_guideline_v50_fixed, 0.67f);
                    mainConstraintSet.connect(R.id.main_preset, ConstraintSet.TOP, R.id.parent, ConstraintSet.BOTTOM);
                    ConstraintSet mainAutomatorConstraintSet = new ConstraintSet();
                    mainAutomatorConstraintSet.clone(activity, R.layout.main_automator_v_2);
                    int trackerLimitTxtVisibility = activity.findViewById(R.id.tracker_limit_textview).getVisibility();
                    mainAutomatorConstraintSet.setVisibility(R.id.tracker_limit_textview, trackerLimitTxtVisibility);
                    int trackerLimitImgVisibility = activity.findViewById(R.id.tracker_limit_imageview).getVisibility();
                    mainAutomatorConstraintSet.setVisibility(R.id.tracker_limit_imageview, trackerLimitImgVisibility);
                    mainAutomatorConstraintSet.applyTo((ConstraintLayout) activity.findViewById(R.id.main_auto_constrlayout));
                }

                mainConstraintSet.applyTo(mainLayout);

                break;

            case GIG:

                // GIG also uses the short control row. In landscape the automator layout is not
                // reapplied, so it keeps the set last applied by another mode.
                mainLayerShortConstraint.applyTo(controlLayout);

                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    mainConstraintSet.setGuidelinePercent(R.id.main_guideline_h33, 0.3F);
                    // Placing h40 at the same 30% as h33 collapses the band between them to zero
                    // height.
                    mainConstraintSet.setGuidelinePercent(R.id.main_guideline_h40, 0.3F);
                    mainConstraintSet.connect(R.id.setlistLayout, ConstraintSet.BOTTOM, R.id.main_guideline_h75, ConstraintSet.TOP);
                    mainConstraintSet.connect(R.id.main_preset, ConstraintSet.TOP, R.id.main_guideline_h67, ConstraintSet.BOTTOM);
                    mainConstraintSet.connect(R.id.main_preset, ConstraintSet.BOTTOM, R.id.main_guideline_h83, ConstraintSet.TOP);
                    mainConstraintSet.setGuidelinePercent(R.id.main_guideline_h67, 0.75F);
                }
                else {//LANDSCAPE
                    // A value of 0.001 puts main_guideline_v10 almost on the left edge, which
                    // nearly removes the column to its left.
                    mainConstraintSet.setGuidelinePercent(R.id.main_guideline_v10, 0.001F);
                    mainConstraintSet.setGuidelinePercent(R.id.main_guideline_v50, 0.67F);
                    mainConstraintSet.setGuidelinePercent(R.id.main_guideline_h33, 0.33F);
                    mainConstraintSet.setGuidelinePercent(R.id.main_guideline_v50_fixed, 0.67f);
                    mainConstraintSet.connect(R.id.main_preset, ConstraintSet.TOP, R.id.parent, ConstraintSet.BOTTOM);
                }

                mainConstraintSet.applyTo(mainLayout);

                break;

            case BASIC:

                if (orientation == Configuration.ORIENTATION_PORTRAIT) {

                    // BASIC in portrait reuses the full control row, puts h40 and h67 both at 55%
                    // so the band between them collapses, and doubles the beat button padding.
                    mainLayerListConstraint.applyTo(controlLayout);

                    mainConstraintSet.setGuidelinePercent(R.id.main_guideline_h33, 0.4F);
                    mainConstraintSet.setGuidelinePercent(R.id.main_guideline_h40, 0.55F);
                    mainConstraintSet.setGuidelinePercent(R.id.main_guideline_h67, 0.55F);
                    mainConstraintSet.connect(R.id.setlistLayout, ConstraintSet.BOTTOM, R.id.main_guideline_h83, ConstraintSet.TOP);
                    mainConstraintSet.connect(R.id.main_preset, ConstraintSet.BOTTOM, R.id.main_guideline_h83, ConstraintSet.TOP);
                    mainConstraintSet.connect(R.id.main_preset, ConstraintSet.TOP, R.id.main_guideline_h67, ConstraintSet.BOTTOM);
                    animateBeatButtonPadding(2f);
                }
                else {//LANDSCAPE

                    // In landscape the control layout is raised above its siblings in drawing
                    // order and gets the BASIC-specific constraint set instead of the shared
                    // variants.
                    controlLayout.bringToFront();
                    ConstraintSet mainControlsConstraintSet = new ConstraintSet();
                    mainControlsConstraintSet.clone(activity, R.layout.main_controls_basic);
                    mainControlsConstraintSet.applyTo(controlLayout);

                    mainConstraintSet.setGuidelinePercent(R.id.main_guideline_v10, 0.2F);
                    // With v10 and v50 both at 20%, the region between those two guidelines has
                    // zero width.
                    mainConstraintSet.setGuidelinePercent(R.id.main_guideline_v50, 0.2F);
                    mainConstraintSet.setGuidelinePercent(R.id.main_guideline_h33, 0.45F);
                    mainConstraintSet.setGuidelinePercent(R.id.main_guideline_v50_fixed, 0.55f);
                    mainConstraintSet.connect(R.id.main_preset, ConstraintSet.TOP, R.id.parent, ConstraintSet.BOTTOM);
                    // For example, a base padding of 20 px becomes (int)(20 * 0.7) = 14 px.
                    animateBeatButtonPadding(0.7f);

                    ConstraintSet mainAutomatorConstraintSet = new ConstraintSet();
                    // BASIC in landscape uses its own automator layout. The tracker limit
                    // visibilities are preserved the same way as in the other branches.
                    mainAutomatorConstraintSet.clone(activity, R.layout.main_automator_v_2_basic);
                    int trackerLimitTxtVisibility = activity.findViewById(R.id.tracker_limit_textview).getVisibility();
                    mainAutomatorConstraintSet.setVisibility(R.id.tracker_limit_textview, trackerLimitTxtVisibility);
                    int trackerLimitImgVisibility = activity.findViewById(R.id.tracker_limit_imageview).getVisibility();
                    mainAutomatorConstraintSet.setVisibility(R.id.tracker_limit_imageview, trackerLimitImgVisibility);
                    mainAutomatorConstraintSet.applyTo((ConstraintLayout) activity.findViewById(R.id.main_auto_constrlayout));
                }

                mainConstraintSet.applyTo(mainLayout);

                break;

            case PRESET:

                // PRESET in portrait places the preset between the 30% and 70% guidelines, which
                // is the middle band of the screen.
                mainLayerListConstraint.applyTo(controlLayout);

                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    mainConstraintSet.setGuidelinePercent(R.id.main_guideline_h33, 0.3F);
                    mainConstraintSet.setGuidelinePercent(R.id.main_guideline_h67, 0.7F);
                    mainConstraintSet.connect(R.id.main_preset, ConstraintSet.TOP, R.id.main_guideline_h33, ConstraintSet.BOTTOM);
                    mainConstraintSet.connect(R.id.main_preset, ConstraintSet.BOTTOM, R.id.main_guideline_h67, ConstraintSet.TOP);
                }

                else{//LANDSCAPE
                    // In landscape this branch leaves main_guideline_v10 and the automator layout
                    // as the previous mode set them.
                    mainConstraintSet.setGuidelinePercent(R.id.main_guideline_v50, 0.55F);
                    mainConstraintSet.setGuidelinePercent(R.id.main_guideline_h33, 0.33F);
                    mainConstraintSet.setGuidelinePercent(R.id.main_guideline_v50_fixed, 0.55f);
                    mainConstraintSet.connect(R.id.main_preset, ConstraintSet.TOP, R.id.main_guideline_h33, ConstraintSet.BOTTOM);
                }

                animateBeatButtonPadding(1f);
                mainConstraintSet.applyTo(mainLayout);

                break;

        }

        // The mode is recorded only after the layout work, so the early return at the top compares
        // against the last mode actually applied.
        this.mode = mode;
        // This writes the mode back through the controller to the main view. If that makes the
        // state stream emit the same mode again, the equality check at the top returns early.
        modeController.setMode(this.mode);

    }

    /**
     * Animates the beat button padding over 300 ms, from its current top padding to the base
     * dimension times scale. The same value is set on all four sides, so the top padding stands
     * for the whole padding.
     */
    private void animateBeatButtonPadding(float scale) {

        BeatButton beatButton = activity.findViewById(R.id.beatButton);
        // getDimension gives pixels as a float, and the cast truncates. For example, 15.5 px
        // becomes 15, and 15 * 0.7 = 10.5 becomes 10 at the target.
        int paddingValue = (int) activity.getResources().getDimension(R.dimen.beat_button_padding);

        ValueAnimator paddingAnimator = ValueAnimator.ofInt(beatButton.getPaddingTop(), (int)(paddingValue * scale));
        paddingAnimator.addUpdateListener(animation -> {
                    int value = (int) animation.getAnimatedValue();
                    beatButton.setPadding(value, value, value, value);
                }
        );
        paddingAnimator.setDuration(300);
        paddingAnimator.start();
    }

    /**
     * The subscription joins the caller's container, so the caller decides when it ends. The
     * handler touches views, so emissions must arrive on the UI thread.
     */
    public void bind(CompositeDisposable disposables) {

        disposables.add(modeController.observeState()
                .subscribe(state -> {

                    // Here visible carries the session's playing flag, so the mode button is shown
                    // only while playing.
                    if(state.visible) {
                        modeButton.setVisibility(View.VISIBLE);
                    }
                    else {
                        modeButton.setVisibility(View.GONE);
                    }
                    // Every emission reaches applyMode, and the equality check there discards
                    // repeats of the current mode.
                    applyMode(state.mode, state.animate);
                }));
    }

}
