/*
 * Drives two panels on the main tempo screen: an automator summary and a tracker readout. The
 * constructor looks up their views and makes each panel open its bottom sheet when tapped. bind
 * subscribes the panels to AutomatorModel and TrackerViewModel on the main thread and adds each
 * subscription to the caller's container, so the caller decides when they end. Both subscribers
 * format the latest state into text and run a one-shot animation when the state carries a pending
 * flag.
 */
package com.synotia.automator;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import com.synotia.main_ui.TempoActivity;
import com.synotia.tempo.R;
import com.synotia.views.SetlistButton;

import java.text.DecimalFormatSymbols;

public class AutomatorTrackerPanel {
    private Context context;
    private View automatorLayout;
    private TextView automatorValueText;
    private TextView automatorCoachMText;
    private AutomatorModel automatorModel;

    private View trackerLayout;
    private TrackerViewModel trackerViewModel;
    private TextView trackerValueText;
    private TextView trackerLimitText;
    private ImageView trackerLimitImage;
    private SetlistButton resetButton;

    /**
     * Every view is found through the activity, so the activity's layout must already be set when
     * this is built.
     */
    public AutomatorTrackerPanel(TempoActivity tempoActivity) {
        context = tempoActivity;
        trackerViewModel = TrackerViewModel.getInstance();
        automatorModel = AutomatorModel.getInstance();
        automatorLayout = tempoActivity.findViewById(R.id.automator_layout);
        // A sheet still registered under the tag is removed first, so another tap shows a fresh
        // instance instead of adding a second one under the same tag.
        automatorLayout.setOnClickListener(view -> {
            FragmentManager fragmentManager = tempoActivity.getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag("auto_fragment_dialog");
            if (fragment != null){
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(fragment);
                transaction.commit();
            }
            AutomatorDialogFragment automatorDialogFragment = AutomatorDialogFragment.newInstance();
            automatorDialogFragment.show(fragmentManager, "auto_fragment_dialog");
        });
        automatorValueText = tempoActivity.findViewById(R.id.automator_value_textview);
        automatorCoachMText = tempoActivity.findViewById(R.id.automator_coachM_textview);
        // Hidden until an automator state arrives with its coach flag set.
        automatorCoachMText.setVisibility(View.INVISIBLE);
        trackerLayout = tempoActivity.findViewById(R.id.tracker_layout);
        trackerLayout.setOnClickListener(view -> {
            FragmentManager fragmentManager = tempoActivity.getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag("tracker_fragment_dialog");
            if (fragment != null){
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(fragment);
                transaction.commit();
            }
            TrackerSheetFragment trackerSheetFragment = TrackerSheetFragment.newInstance();
            trackerSheetFragment.show(fragmentManager, "tracker_fragment_dialog");
        });
        trackerValueText = tempoActivity.findViewById(R.id.tracker_value_textview);
        trackerLimitText = tempoActivity.findViewById(R.id.tracker_limit_textview);
        trackerLimitImage = tempoActivity.findViewById(R.id.tracker_limit_imageview);
        resetButton = tempoActivity.findViewById(R.id.reset_button);
    }

    /**
     * The panel keeps no subscription itself; every one goes into the caller's container, so
     * calling bind again without clearing it doubles each update.
     */
    public void bind(CompositeDisposable disposables){
        // Automator Triggered Stream (Main UI)
        disposables.add(automatorModel.automatorStateValues()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(beatOptions -> {
                    String value;

                    // A duration of -1 means the automator is off, and both slots show dashes.
                    if (beatOptions.duration == -1) {
                        value = context.getResources().getString(R.string.automator_value, "-", "-");
                    } else if(beatOptions.timeMode) {
                        // TIME MODE
                        String minutes = beatOptions.duration / 60 != 0 ? (beatOptions.duration/60 + "m ") : "";
                        // Minutes appear only when nonzero and seconds only when nonzero: 125
                        // gives "2m 5s", 120 gives "2m " and 45 gives "45s".
                        String time = (beatOptions.duration % 60 != 0) ? minutes + (beatOptions.duration % 60) + "s" : minutes;
                        // Positive changes get a plus sign; negative ones already carry a minus,
                        // and 0 stays "0".
                        String bpmChange = beatOptions.bpmChange > 0 ? "+" + beatOptions.bpmChange : beatOptions.bpmChange + "";
                        value = context.getResources().getString(R.string.automator_value, bpmChange, time);
                    } else {
                        // BARS MODE
                        String unit = beatOptions.bpmChange > 0 ? "+" + beatOptions.bpmChange : beatOptions.bpmChange + "";
                        // In bars mode the duration field holds the bar count and is shown as it
                        // is.
                        value = context.getResources().getString(R.string.automator_value, unit, beatOptions.duration + "");
                    }

                    automatorValueText.setText(value);
                    // The flag is reset on the delivered object itself, so a later subscriber that
                    // receives the same replayed object won't pulse again.
                    if(beatOptions.triggered) {
                        beatOptions.triggered = false;
                        AnimatorSet blinkAnim = (AnimatorSet) AnimatorInflater.loadAnimator(context,
                                R.animator.pulse_once);
                        blinkAnim.setTarget(automatorValueText);
                        blinkAnim.start();
                    }
                    // The coach marker follows the state's coach flag, which the model sets when
                    // the player volume is 0.
                    automatorCoachMText.setVisibility(beatOptions.coachActive ? View.VISIBLE : View.INVISIBLE);
                }
        ));

        // Reset Button
        disposables.add(com.jakewharton.rxbinding2.view.RxView.clicks(resetButton).subscribe(trackerViewModel.eventRelay()));
        // Tracker Value
        disposables.add(trackerViewModel.observeState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(trackerState -> {
                    // The orientation is read on each update, so layout choices follow the current
                    // orientation.
                    int orientation = context.getResources().getConfiguration().orientation;

                    // A limit of -1 shows dashes. In portrait the limit image is GONE and frees
                    // its space; in other orientations INVISIBLE keeps that space.
                    if (trackerState.limit == -1) {
                        trackerValueText.setText("-");
                        trackerValueText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                        trackerLimitText.setText("-");
                        trackerLimitText.setVisibility(View.VISIBLE);
                        trackerLimitImage.setVisibility(((orientation == Configuration.ORIENTATION_PORTRAIT) ?
                                View.GONE : View.INVISIBLE));
                    }
                    else if (trackerState.timeMode) {
                        // TIME
                        String time = String.format("%02d:%02d", trackerState.value/60, trackerState.value%60);
                        // The value is shown in seconds as mm:ss, so 125 becomes 02:05; the
                        // clockwise clock icon is used when the limit is above 0.
                        trackerValueText.setText(time);
                        trackerValueText.setGravity(orientation == Configuration.ORIENTATION_PORTRAIT ?
                                Gravity.RIGHT | Gravity.CENTER_VERTICAL : Gravity.CENTER);
                        trackerLimitText.setText("");
                        trackerLimitText.setVisibility(orientation == Configuration.ORIENTATION_PORTRAIT ?
                                View.INVISIBLE : View.GONE);
                        trackerLimitImage.setVisibility(View.VISIBLE);
                        int image = trackerState.limit > 0 ? R.drawable.ic_clock_cw : R.drawable.ic_clock;
                        trackerLimitImage.setImageResource(image);
                    }
                    else {
                        // BARS
                        trackerValueText.setText(String.valueOf(trackerState.value));
                        trackerValueText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                        // A limit of 0 shows the default locale's infinity sign; any other limit
                        // is shown as its number.
                        String limit = trackerState.limit == 0 ? DecimalFormatSymbols.getInstance().getInfinity() :
                                String.valueOf(trackerState.limit);
                        trackerLimitText.setText(limit);
                        trackerLimitText.setVisibility(View.VISIBLE);
                        trackerLimitImage.setVisibility(orientation == Configuration.ORIENTATION_PORTRAIT ? View.GONE :
                                View.INVISIBLE);
                    }
                    // This follows the same one-shot pattern as the automator pulse: clearing the
                    // flag on the object stops that same object from blinking again if it is
                    // delivered again.
                    if(trackerState.blinkPending){
                        trackerState.blinkPending = false;
                        AnimatorSet blinkAnim = (AnimatorSet) AnimatorInflater.loadAnimator(context,
                                R.animator.blink);
                        blinkAnim.setTarget(trackerValueText);
                        blinkAnim.start();
                    }
                }));
    }
}
