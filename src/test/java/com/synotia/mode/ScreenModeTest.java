/*
 * Tests the mode picker and the automator and tracker sheets of the main screen. sheet clicks the
 * view that opens a dialog and returns the DialogFragment found under that dialog's tag. guide
 * reads a Guideline's percent, so the tests can check the layout change that a mode causes. The
 * sheet tests change their controls, close the sheet by cancelling its dialog, and read the result
 * back from a copy of the song.
 */
package com.synotia.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.synotia.AppTest;
import com.synotia.MyApplication;
import com.synotia.ThemeColors;
import com.synotia.playback.v2.data.Song;
import com.synotia.setlist.io.SettingsManager;
import com.synotia.tempo.R;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class ScreenModeTest extends AppTest {

    private DialogFragment sheet(int opener, String tag) {
        view(opener).performClick();
        idle();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, sheet);
        return sheet;
    }

    private float guide(int id) {
        // guidePercent is the guideline's position as a fraction of its parent, so 0.7 means 70
        // percent of the way across.
        return ((ConstraintLayout.LayoutParams) ((Guideline) view(id)).getLayoutParams()).guidePercent;
    }

    @Test
    public void choosingAModeRelaysTheScreenAndIsSaved() {
        startMainUpgraded();
        assertEquals(View.VISIBLE, view(R.id.mode_button).getVisibility());
        // The default mode places the guideline at 0.7. Choosing practice mode moves it to 0.75.
        assertEquals(0.7f, guide(R.id.main_guideline_h67), 0.001f);
        DialogFragment picker = sheet(R.id.mode_button, "select_mode_fragment_dialog");
        View practice = picker.getDialog().findViewById(R.id.mode_practice_iv);
        TextView practiceLabel = picker.getDialog().findViewById(R.id.mode_practice_tv);
        practice.performClick();
        idle();
        assertEquals(ThemeColors.ScreenMode.PRACTICE, SettingsManager.getInstance().getPlaybackMode());
        assertEquals(0.75f, guide(R.id.main_guideline_h67), 0.001f);
        // The chosen mode's label takes the selected floating text color.
        assertEquals(ThemeColors.floatingTextColorSelected.get(), practiceLabel.getCurrentTextColor());
    }

    @Test
    public void automatorSheetSavesItsStepsWithTheSong() {
        startMain();
        // The offset is read from a copy taken before the sheet opens, which gives the baseline
        // for the two steps that follow.
        int offset = new Song(song()).getOffset();
        DialogFragment sheet = sheet(R.id.automator_layout, "auto_fragment_dialog");
        View root = sheet.getView();
        ((RadioGroup) root.findViewById(R.id.bars_or_time_radiogroup)).check(R.id.by_bars_radiobutton);
        idle();
        root.findViewById(R.id.plus_bpm_button).performClick();
        // The assertions below show that each plus press raises the offset by 1, so two presses
        // add 2.
        root.findViewById(R.id.plus_bpm_button).performClick();
        idle();
        // Cancelling the dialog closes the sheet without any button, and the steps are read back
        // from the song only after that.
        sheet.getDialog().cancel();
        idle();
        Song song = new Song(song());
        assertEquals(Song.TriggerMode.BARS, song.getStartMode());
        assertEquals(offset + 2, song.getOffset());
        // The label shows "+offset / bars": for example, a starting offset of 0 and 4 bars gives
        // "+2 / 4".
        assertEquals("+" + (offset + 2) + " / " + song.getBars(),
                ((TextView) view(R.id.automator_value_textview)).getText().toString());
    }

    @Test
    public void trackerSheetSavesItsLimitWithTheSong() {
        startMain();
        DialogFragment sheet = sheet(R.id.tracker_layout, "tracker_fragment_dialog");
        View root = sheet.getView();
        ((RadioGroup) root.findViewById(R.id.bars_or_time_radiogroup)).check(R.id.by_bars_radiobutton);
        ((Switch) root.findViewById(R.id.limit_switch)).setChecked(true);
        // The picker reports a value the user turned to.
        NumberPicker limit = root.findViewById(R.id.limit_bars_picker);
        int old = limit.getValue();
        // NumberPicker.setValue does not notify the value-change listener, so that listener is
        // fetched below and called by hand as if the user had turned the picker.
        limit.setValue(8);
        // mOnValueChangeListener is the framework's private field holding the listener that the
        // sheet installed.
        NumberPicker.OnValueChangeListener turned = ReflectionHelpers.getField(limit, "mOnValueChangeListener");
        turned.onValueChange(limit, old, 8);
        idle();
        sheet.getDialog().cancel();
        idle();
        Song song = new Song(song());
        assertEquals(Song.TriggerMode.BARS, song.getEndMode());
        assertEquals(8, song.getBarLimit());
        // The tracker's limit label shows the bar limit as a plain number.
        assertEquals("8", ((TextView) view(R.id.tracker_limit_textview)).getText().toString());
    }
}
