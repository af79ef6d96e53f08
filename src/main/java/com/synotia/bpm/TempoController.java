/*
 * Runs the tempo panel. The constructor fills the static markings table of BPM bands, finds the
 * panel's views and attaches listener objects that each hold this controller. subscribe then links
 * the controller to TempoStore. Each selected-song emission sets the beat-value image and shows
 * the bpm, clamped to 10..400. It also scrolls the markings pager to the band that holds that bpm.
 * Taps go through a TapTempo created on the first tap, and each tempo it yields is sent back
 * through TempoStore.setTempo. Key-action codes from the store press the increase and decrease
 * buttons in code, and long clicks repeat while a button stays pressed.
 */
package com.synotia.bpm;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.synotia.ThemeColors;
import com.synotia.main_ui.TempoActivity;
import com.synotia.tempo.R;
import com.synotia.tempo.tempomarking.MarkingPagerAdapter;
import com.synotia.tempo.tempomarking.TempoMarkingDialogFragment;
import com.synotia.views.PressAndHoldButton;
import com.synotia.views.TempoButton;

public class TempoController {
    /**
     * Set from the activity in the constructor; used for resources and to build TapTempo.
     */
    private Context context;

    /**
     * @param activity  The parent activity
     */
    public TempoController(TempoActivity activity) {
        context = activity;
        tempoStore = TempoStore.getInstance();

        // Indices 0 to 18 are read, so the string array needs at least 19 entries or this throws
        // ArrayIndexOutOfBoundsException.
        String[] temp = context.getResources().getStringArray(R.array.tempo_italian_markings);
        // Bands are contiguous and do not overlap, from 0 to 1000, so any bpm in 10..400 falls in
        // exactly one; e.g. 120 lands in "110-131" at index 13. The static array is replaced each
        // time a controller is built.
        markings = new TempoMarking[]{new TempoMarking("<20", temp[0], 0, 19),
                new TempoMarking("20-39", temp[1], 20, 39),
                new TempoMarking("40-44", temp[2], 40, 44),
                new TempoMarking("45-49", temp[3], 45, 49),
                new TempoMarking("50-54", temp[4], 50, 54),
                new TempoMarking("55-64", temp[5], 55, 64),
                new TempoMarking("65-68", temp[6], 65, 68),

                new TempoMarking("69-72", temp[7], 69, 72),
                new TempoMarking("73-77", temp[8], 73, 77),
                new TempoMarking("78-82", temp[9], 78, 82),
                new TempoMarking("83-85", temp[10], 83, 85),

                new TempoMarking("86-97", temp[11], 86, 97),
                new TempoMarking("98-109", temp[12], 98, 109),
                new TempoMarking("110-131", temp[13], 110, 131),

                new TempoMarking("132-139", temp[14], 132, 139),
                new TempoMarking("140-149", temp[15], 140, 149),
                new TempoMarking("150-167", temp[16], 150, 167),
                new TempoMarking("168-177", temp[17], 168, 177),
                new TempoMarking(">177", temp[18], 178, 1000)};
        tempoButton = activity.findViewById(R.id.tempoButton);
        tempoButton.setOnTouchListener(tempoTouchListener);

        increaseButton = activity.findViewById(R.id.tempoIncreaseButton);
        decreaseButton = activity.findViewById(
                R.id.tempoDecreaseButton);
        // Short clicks and long clicks get separate listeners; repeatWhilePressed triggers the
        // long-click listener.
        increaseButton.setOnClickListener(increaseClickListener);
        increaseButton.setOnLongClickListener(increaseLongClickListener);
        decreaseButton.setOnClickListener(decreaseClickListener);
        decreaseButton.setOnLongClickListener(decreaseLongClickListener);

        beatValueImage = activity.findViewById(R.id.beatValue);
        // Same tint that updateBeatColor reapplies on each resume.
        beatValueImage.setColorFilter(ThemeColors.textColor.get(), PorterDuff.Mode.MULTIPLY);

        tapButton = activity.findViewById(R.id.tap_button);
        tapButton.setOnClickListener(new PlayClickListener(this));
        tapIndicatorImage = activity.findViewById(R.id.tap_indicator_imageview);

        markingsPager = activity.findViewById(R.id.tempo_marking_viewpager);
        // The adapter's click listener holds both this controller and the activity.
        markingsPager.setAdapter(new MarkingPagerAdapter(context,
                new MarkingsClickListener(this, activity)));
        markingsPager.addOnPageChangeListener(new PagerListener(this));

        // A marking dialog already in the fragment manager under this tag gets this controller's
        // markingListener; when none is found, nothing is attached here.
        TempoMarkingDialogFragment dialog =
                (TempoMarkingDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(
                "markings_fragment_dialog");
        if (dialog != null) {
            dialog.setListener(markingListener);
        }
    }

    /**
     * One BPM band: a display label, the marking text from resources, and inclusive minBpm..maxBpm
     * bounds that applyBpm checks.
     */
    public static class TempoMarking {
        public String label;
        public String marking;
        public int minBpm;
        public int maxBpm;

        public TempoMarking(String label, String marking, int minBpm, int maxBpm) {
            this.label = label;
            this.marking = marking;
            this.minBpm = minBpm;
            this.maxBpm = maxBpm;
        }
    }

    /**
     * Event codes from TempoStore.observeKeyActions, handled in subscribe.
     */
    public final static int BPM_TAP_TEMPO = 0;
    public final static int BPM_INCREASE = 1;
    public final static int BPM_INCREASE_HOLD = 2;
    public final static int BPM_DECREASE = 3;
    public final static int BPM_DECREASE_HOLD = 4;

    /**
     * Shared by all instances and null until the first controller is constructed.
     */
    static public TempoMarking markings[];

    /**
     * Take tempo tapping input and provide bpm
     */
    TapTempo tapper;

    /**
     * Current bpm for the song = tempo button text
     */
    int bpm;

    /**
     * Tempo button to show the bpm
     */
    private TempoButton tempoButton;

    /**
     * Tap tempo button - tapping the button to change bpm
     */
    private TempoButton tapButton;

    /**
     * Press and hold buttons for increase and decrease tempo
     */
    private PressAndHoldButton increaseButton;
    private PressAndHoldButton decreaseButton;

    private ImageView beatValueImage;

    /**
     * Image displays to indicate tap tempo state
     */
    private ImageView tapIndicatorImage;

    /**
     * Listener for the tempo marking dialog
     */
    public TempoMarkingDialogFragment.OnTempoChangedListener markingListener =
            new MarkingSelectListener(this);

    /**
     * Assigned in the constructor; refreshMarkings checks it for null.
     */
    ViewPager markingsPager;

    private TempoStore tempoStore;

    /**
     * Field initializers run before the constructor body, so these listeners already exist when
     * the constructor attaches them.
     */
    private View.OnTouchListener tempoTouchListener = new DragTouchListener(this);

    private View.OnClickListener increaseClickListener = new IncrementClickListener(this);

    private View.OnLongClickListener increaseLongClickListener =
            new RoundUpLongClickListener(this);

    private View.OnClickListener decreaseClickListener = new DecrementClickListener(this);

    private View.OnLongClickListener decreaseLongClickListener = new RoundDownLongClickListener(
            this);

    /**
     * Has the pager's adapter rebuild its pages; it does nothing while markingsPager is
     * unassigned.
     */
    public void refreshMarkings() {
        if(markingsPager != null) {
            markingsPager.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Mutable pair of floats; after construction only start can be changed.
     */
    class FloatRange {
        float getStart() {
            return start;
        }

        void setStart(float newStart) {
            this.start = newStart;
        }

        float getEnd() {
            return end;
        }

        private float start = 0.0f;
        private float end = 0.0f;

        FloatRange(float start, float end) {
            this.start = start;
            this.end = end;
        }
    }

    /**
     * Chooses the beat-value drawable for beat unit 2, 4 or 8; any other unit leaves the current
     * image as it is.
     */
    private void updateBeatImage(int beatUnit) {
        switch (beatUnit) {
            case 2:
                beatValueImage.setImageResource(R.drawable.beatvalue_2);
                break;
            case 4:
                beatValueImage.setImageResource(R.drawable.beatvalue_4);
                break;
            case 8:
                beatValueImage.setImageResource(R.drawable.beatvalue_3);
                break;
        }
    }

    /**
     * Set the current bpm in UI
     *
     * @param ratio beats per minute
     */
    final void applyBpm(int ratio, boolean notify) {
        bpm = ratio;

        // Clamps to 10..400; e.g. 450 becomes 400 and 5 becomes 10, and the button shows the
        // clamped value.
        if (bpm > 400) {
            bpm = 400;
        } else if (bpm < 10) {
            bpm = 10;
        }
        tempoButton.setText(String.valueOf(bpm));
        // With notify set, the loop scrolls the pager to the first band holding bpm; e.g. 72
        // matches "69-72" at index 7. Every clamped value lies in some band, so the loop always
        // finds a page.
        if(notify) {
            for (int i = 0; i < markings.length; i++) {
                if (bpm >= markings[i].minBpm && bpm <= markings[i].maxBpm) {
                    markingsPager.setCurrentItem(i, true);
                    break;
                }
            }
        }
    }

    /**
     * Set the current bpm and update UI
     *
     * @param bpm beats per minute
     */
    final void setBpm(int bpm) {
        // Always notifies, so the pager follows each new bpm.
        applyBpm(bpm, true);
    }

    /**
     * Builds the tapper on the first tap, bound to the indicator image. A tap that yields a tempo
     * updates the display first and then the store.
     */
    final void onTapTempo() {
        if (tapper == null) {
            tapper = new TapTempo(context, tapIndicatorImage);
        }

        int newBpm = tapper.tap();
        // -1 means the taps did not yield a tempo
        if (newBpm != -1) {
            setBpm(newBpm);
            onTapComputed(newBpm);
        }
    }

    private void cancelTapTempo() {
        if (tapper != null) {
            tapper.reset();
        }
    }

    /**
     * Posts a check 500 ms later on the button's queue. While the button is still pressed, the
     * check fires a long click and schedules itself again. A hold of 1.6 s gives long clicks at
     * 500, 1000 and 1500 ms. The chain stops once isPressed is false.
     */
    private void repeatWhilePressed(final PressAndHoldButton button) {
        button.postDelayed(() -> {
            if (button.isPressed()) {
                button.performLongClick();
                repeatWhilePressed(button);
            }
        }, 500);
    }

    /**
     * Reloads the pager pages and reapplies the current text color to the beat image.
     */
    public void resume() {
        refreshMarkings();
        updateBeatColor();
    }

    void updateBeatColor() {
        beatValueImage.setColorFilter(ThemeColors.textColor.get(), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Forwards the tapped tempo to the store, which passes it to MainView.setTempo.
     */
    void onTapComputed(int newBpm) {
        tempoStore.setTempo(newBpm);
    }

    /**
     * All three subscriptions go into the caller's composite, so the caller ends them by disposing
     * it. The views used here are assigned in the constructor, so this must run after it.
     */
    public void subscribe(io.reactivex.disposables.CompositeDisposable disposables) {
        disposables.add(tempoStore.observeTempo().subscribe(state -> {
                    // The beat image is updated before bpm, and any emission for a selected song
                    // resets tap input.
                    updateBeatImage(state.timeSignature.getBeatUnit());
                    setBpm(state.tempo);
                    if(state.selected) {
                        cancelTapTempo();
                    }
        }));

        // Resets tap input whatever mode is emitted.
        disposables.add(tempoStore.observePlaybackMode().subscribe((mode) -> {
            cancelTapTempo();
        }));

        disposables.add(tempoStore.observeKeyActions().subscribe(type -> {
            switch (type) {
                case BPM_TAP_TEMPO:
                    onTapTempo();
                    break;
                // One step right away, then the button is shown pressed so repeatWhilePressed
                // keeps firing long clicks. It stops when BPM_DECREASE_HOLD clears the pressed
                // state.
                case BPM_DECREASE:
                    decreaseButton.performClick();
                    decreaseButton.setPressed(true);
                    decreaseButton.invalidate();

                    repeatWhilePressed(decreaseButton);
                    break;
                case BPM_INCREASE:
                    increaseButton.performClick();
                    increaseButton.setPressed(true);
                    increaseButton.invalidate();

                    repeatWhilePressed(increaseButton);
                    break;
                // Clearing pressed ends the repeat loop at its next 500 ms check.
                case BPM_INCREASE_HOLD:
                    increaseButton.setPressed(false);
                    increaseButton.invalidate();
                    break;
                case BPM_DECREASE_HOLD:
                    decreaseButton.setPressed(false);
                    decreaseButton.invalidate();
                    break;
            }
        }));
    }
}
