/*
 * Drives the tempo panel of the main screen through touches, key events, fake pager drags and the
 * markings dialog, and checks the song's tempo and what the panel shows. Time moves only through
 * advance and idle, so holds, taps and timeouts depend on the milliseconds each test lets pass.
 */
package com.synotia.bpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.synotia.AppTest;
import com.synotia.MyApplication;
import com.synotia.main_ui.PlaybackController;
import com.synotia.playback.v2.data.TimeSignature;
import com.synotia.tempo.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

// Tap tempo reads System.currentTimeMillis, which follows the test clock in instrumented classes.
@Config(instrumentedPackages = "com.synotia.bpm")
public class TempoPanelTest extends AppTest {

    private void setTempo(int bpm) {
        // Sets the tempo directly, then idles so the panel shows it before the test presses
        // anything.
        MyApplication.getInstance().getMainUi().setTempo(bpm);
        idle();
    }

    private int shown() {
        // Reads the number on the tempo button; any non-numeric text throws NumberFormatException.
        return Integer.parseInt(((Button) view(R.id.tempoButton)).getText().toString());
    }

    private void press(int id) {
        // A down and an up at the same spot with no time between counts as a plain press, not a
        // hold.
        touch(view(id), MotionEvent.ACTION_DOWN, 10);
        touch(view(id), MotionEvent.ACTION_UP, 10);
        idle();
    }

    @Test
    public void plusAndMinusStepOneBpmWithinTenToFourHundred() {
        startMain();
        setTempo(120);
        press(R.id.tempoIncreaseButton);
        // 120 plus one step is 121 in both the song and the button.
        assertEquals(121, song().getTempo());
        assertEquals(121, shown());
        press(R.id.tempoDecreaseButton);
        press(R.id.tempoDecreaseButton);
        assertEquals(119, song().getTempo());

        // At the bounds a step leaves the tempo unchanged: 400 stays 400 and 10 stays 10.
        setTempo(400);
        press(R.id.tempoIncreaseButton);
        assertEquals(400, song().getTempo());
        setTempo(10);
        press(R.id.tempoDecreaseButton);
        assertEquals(10, song().getTempo());
    }

    @Test
    public void holdingPlusOrMinusStepsToTensWhileHeld() {
        startMain();
        setTempo(123);
        touch(view(R.id.tempoIncreaseButton), MotionEvent.ACTION_DOWN, 10);
        // 550 ms of holding takes 123 to the next ten, 130.
        advance(550);
        assertEquals(130, song().getTempo());
        // 400 ms more adds one more ten, 140.
        advance(400);
        assertEquals(140, song().getTempo());
        touch(view(R.id.tempoIncreaseButton), MotionEvent.ACTION_UP, 10);
        // A full second after the release brings no change, so the repeat stopped with the up
        // event.
        advance(1000);
        assertEquals(140, song().getTempo());

        setTempo(123);
        touch(view(R.id.tempoDecreaseButton), MotionEvent.ACTION_DOWN, 10);
        advance(550);
        touch(view(R.id.tempoDecreaseButton), MotionEvent.ACTION_UP, 10);
        idle();
        // The press itself steps to 122, then the hold rounds down to 120.
        assertEquals(120, song().getTempo());
    }

    @Test
    public void draggingTheTempoButtonChangesTheTempo() {
        startMain();
        setTempo(100);
        touch(view(R.id.tempoButton), MotionEvent.ACTION_DOWN, 100);
        touch(view(R.id.tempoButton), MotionEvent.ACTION_MOVE, 200);
        // 100 px to the right adds 30 bpm: 100 becomes 130.
        assertEquals(130, shown());
        // A slow drag, 3 px a move, adds up as a fast one does.
        for (int x = 203; x <= 230; x += 3) {
            touch(view(R.id.tempoButton), MotionEvent.ACTION_MOVE, x);
        }
        // Ten moves of 3 px, 203 to 230, are worth 0.9 bpm each at that rate; only if the
        // fractions carry over do they add 9 and reach 139, where rounding each move would give
        // 140 or 130.
        assertEquals(139, shown());
        // A gesture that the system cancels ends as a release does.
        touch(view(R.id.tempoButton), MotionEvent.ACTION_CANCEL, 230);
        idle();
        assertEquals(139, song().getTempo());
        assertFalse(view(R.id.tempoButton).isPressed());
    }

    @Test
    public void tappingSetsTheAverageTempoAndStartsAgainAfterTheTimeout() {
        startMain();
        setTempo(60);
        for (int i = 0; i < 4; i++) {
            view(R.id.tap_button).performClick();
            advance(500);
        }
        // Three gaps of 500 ms each give 60000 / 500 = 120 bpm.
        assertEquals(120, song().getTempo());
        // After the timeout a new tap starts a new run instead of averaging with the old taps.
        advance(7000);
        view(R.id.tap_button).performClick();
        advance(250);
        view(R.id.tap_button).performClick();
        idle();
        // A single 250 ms gap gives 60000 / 250 = 240; averaging with the earlier 500 ms gaps
        // would give less.
        assertEquals(240, song().getTempo());
    }

    /**
     * Drags the pager left by share of its width in four 20 ms steps, then lets it settle for a
     * second by hand.
     */
    private static void swipe(ViewPager pager, float share) {
        advance(1000);
        // Nothing draws here, so a smooth scroll never ends by itself: finish it where it stands.
        pager.scrollTo(pager.getCurrentItem() * pager.getWidth(), 0);
        pager.beginFakeDrag();
        for (int i = 0; i < 4; i++) {
            advance(20);
            // A negative distance moves the content left, toward the next page.
            pager.fakeDragBy(-pager.getWidth() * share / 4);
        }
        pager.endFakeDrag();
        for (int i = 0; i < 50; i++) {
            advance(20);
            // Fifty steps of 20 ms give the settle a full second of test time.
            pager.computeScroll();
        }
    }

    @Test
    public void swipingTheMarkingsAppliesTheBandAndTheMarkingsFollowTheTempo() {
        startMain();
        ViewPager pager = view(R.id.tempo_marking_viewpager);
        setTempo(120);
        // At 120 bpm the pager sits on band 13.
        assertEquals(13, pager.getCurrentItem());

        swipe(pager, 0.7f);
        assertEquals(14, pager.getCurrentItem());
        // A swipe of 0.7 of the width lands on band 14, and the tempo becomes 132.
        assertEquals(132, song().getTempo());

        // A drag that snaps back, as the pager reports it, leaves the next step a plain step.
        List<ViewPager.OnPageChangeListener> listeners = ReflectionHelpers.getField(pager, "mOnPageChangeListeners");
        for (int state : new int[]{ViewPager.SCROLL_STATE_DRAGGING, ViewPager.SCROLL_STATE_SETTLING, ViewPager.SCROLL_STATE_IDLE}) {
            // Only the first listener receives the states, with no page change between them.
            listeners.get(0).onPageScrollStateChanged(state);
        }
        press(R.id.tempoDecreaseButton);
        assertEquals(131, song().getTempo());
        // 131 is a single step down from 132, and the pager follows it back to band 13.
        assertEquals(13, pager.getCurrentItem());
    }

    private void pickFromMarkingsDialog(String qualifiers) {
        // Qualifiers must be set before startMain builds the activity.
        RuntimeEnvironment.setQualifiers(qualifiers);
        startMain();
        setTempo(120);
        ViewPager pager = view(R.id.tempo_marking_viewpager);
        String band = activity.getResources().getStringArray(R.array.tempo_italian_markings)[13];
        // The pager holds several page views, so the one whose text matches band 13 is searched
        // for and clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView text = pager.getChildAt(i).findViewById(R.id.rythm_item_textview);
            if (text.getText().toString().equals(band)) {
                text.performClick();
            }
        }
        idle();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("markings_fragment_dialog");
        assertNotNull(dialog);
        RecyclerView numbers = dialog.getView().findViewById(R.id.numbers_recyclerview);
        RecyclerView periods = dialog.getView().findViewById(R.id.periods_recyclerview);
        numbers.scrollToPosition(0);
        // Laying the list out by hand creates its view holders while frames are paused; without
        // it, findViewHolderForAdapterPosition returns null.
        numbers.layout(0, 0, 400, 2000);
        numbers.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        // The first number sets 40.
        assertEquals(40, song().getTempo());
        periods.scrollToPosition(18);
        periods.layout(0, 0, 400, 2000);
        periods.findViewHolderForAdapterPosition(18).itemView.performClick();
        idle();
        assertEquals(178, song().getTempo());
        // Period 18 sets 178, and the pager moves to band 18 with it.
        assertEquals(18, pager.getCurrentItem());
    }

    @Test
    public void markingsDialogPicksAPeriodOrANumberInPortrait() {
        pickFromMarkingsDialog("port");
    }

    @Test
    public void markingsDialogPicksAPeriodOrANumberInLandscape() {
        pickFromMarkingsDialog("land");
    }

    @Test
    public void beatUnitImageFollowsTheMeter() {
        startMain();
        MyApplication.getInstance().getMainUi().setTimeSignature(new TimeSignature(6, 8));
        idle();
        ImageView beatValue = view(R.id.beatValue);
        // A 6/8 meter shows the beatvalue_3 image; the check compares the resource the drawable
        // was made from.
        assertEquals(R.drawable.beatvalue_3, Shadows.shadowOf(beatValue.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pedalKeysStepTheTempo() {
        startMain();
        setTempo(100);
        // The AirTurn settings as SettingsActivity hands them on: up = increase, down = decrease.
        PlaybackController.getInstance().setAirTurnKeys(true, new int[]{5, 0, 4, 2});
        idle();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
        idle();
        // One up key press, down then up, steps 100 to 101; one down key press steps back to 100.
        assertEquals(101, song().getTempo());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        idle();
        assertEquals(100, song().getTempo());
        // The key press must not leave the on-screen decrease button held.
        assertFalse(view(R.id.tempoDecreaseButton).isPressed());
    }
}
