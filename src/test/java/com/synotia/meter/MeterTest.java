/*
 * Drives the meter controls of the main screen and then checks the song's time signature,
 * subdivision and accents. These controls are the time signature dialog, the beat pattern dialog,
 * the LED panel and the preset meter and beat buttons. shown looks up a dialog fragment by its tag
 * and fails with that tag as the message if it is missing. pickTimeSignature opens the meter
 * dialog and clicks each table cell whose text matches. Each dialog test runs once in portrait and
 * once in landscape, with the resource qualifiers set before the activity starts.
 */
package com.synotia.meter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.synotia.AppTest;
import com.synotia.MyApplication;
import com.synotia.playback.v2.data.Song.BeatAccent;
import com.synotia.playback.v2.data.TimeSignature;
import com.synotia.tempo.R;
import com.synotia.views.LEDButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MeterTest extends AppTest {

    private Fragment shown(String tag) {
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        return dialog;
    }

    private void pickTimeSignature(String text) {
        view(R.id.meterButton).performClick();
        idle();
        TableLayout table = shown("ts_fragment_dialog").getView().findViewById(R.id.timeSignaturesTable);
        // Every row and cell is scanned, with no early exit, so every cell with matching text gets
        // clicked. Each cell is cast to TextView.
        for (int i = 0; i < table.getChildCount(); i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                if (((TextView) row.getChildAt(j)).getText().toString().equals(text)) {
                    row.getChildAt(j).performClick();
                }
            }
        }
        idle();
    }

    private void timeSignatureDialogSetsTheMeter(String qualifiers) {
        // The qualifiers are set before startMain, so the activity inflates the layout for that
        // orientation.
        RuntimeEnvironment.setQualifiers(qualifiers);
        startMain();
        view(R.id.beatButton).performClick();
        idle();
        shown("beat_fragment_dialog").getView().findViewById(R.id.beatpattern_4_2).performClick();
        idle();
        // Beat pattern 4_2 gives a subdivision of 2 under the starting meter.
        assertEquals(2, song().getSubdivision());

        pickTimeSignature("3/4");
        assertEquals(new TimeSignature(3, 4), song().getTimeSignature());
        assertEquals("3/4", ((TextView) view(R.id.meterButton)).getText().toString());
        // The same beat unit keeps the beat pattern; another one resets it.
        assertEquals(2, song().getSubdivision());
        // 3/4 keeps beat unit 4, so subdivision 2 survived the change. 6/8 changes the unit to 8,
        // so the subdivision falls back to 0.
        pickTimeSignature("6/8");
        assertEquals(new TimeSignature(6, 8), song().getTimeSignature());
        assertEquals(0, song().getSubdivision());
    }

    @Test
    public void timeSignatureDialogSetsTheMeterInPortrait() {
        timeSignatureDialogSetsTheMeter("port");
    }

    @Test
    public void timeSignatureDialogSetsTheMeterInLandscape() {
        timeSignatureDialogSetsTheMeter("land");
    }

    private void beatDialogSetsThePattern(String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        startMain();
        // The meter is set through the presenter rather than the dialog, so the beat dialog opens
        // with 6/8 in place. Its pattern 3_1 then gives a subdivision of 1.
        MyApplication.getInstance().getMainUi().setTimeSignature(new TimeSignature(6, 8));
        idle();
        view(R.id.beatButton).performClick();
        idle();
        shown("beat_fragment_dialog").getView().findViewById(R.id.beatpattern_3_1).performClick();
        idle();
        assertEquals(1, song().getSubdivision());
    }

    @Test
    public void beatDialogSetsThePatternInPortrait() {
        beatDialogSetsThePattern("port");
    }

    @Test
    public void beatDialogSetsThePatternInLandscape() {
        beatDialogSetsThePattern("land");
    }

    @Test
    public void ledPanelHasOneLedPerBeatAndTapsCycleTheAccent() {
        startMain();
        MyApplication.getInstance().getMainUi().setTimeSignature(new TimeSignature(5, 4));
        idle();
        ViewGroup panel = view(R.id.ledPanel);
        // A 5/4 bar gives exactly five LEDs: ledButton5 exists and ledButton6 does not.
        assertNotNull(panel.findViewById(R.id.ledButton5));
        assertNull(panel.findViewById(R.id.ledButton6));

        LEDButton second = panel.findViewById(R.id.ledButton2);
        // Accent index 1 is the second beat, the one behind ledButton2. Each tap moves it on by
        // one step, from NO_ACCENT to SILENT to ACCENT and back to NO_ACCENT.
        assertEquals(BeatAccent.NO_ACCENT, song().getAccents()[1]);
        second.performClick();
        idle();
        assertEquals(BeatAccent.SILENT, song().getAccents()[1]);
        second.performClick();
        idle();
        assertEquals(BeatAccent.ACCENT, song().getAccents()[1]);
        second.performClick();
        idle();
        assertEquals(BeatAccent.NO_ACCENT, song().getAccents()[1]);

        // An LED made in code is a plain full-size beat and draws.
        LEDButton made = new LEDButton(activity);
        // The layout call gives the view a 40 by 40 size to match the bitmap that draw renders
        // into.
        made.layout(0, 0, 40, 40);
        made.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)));
        assertEquals(BeatAccent.NO_ACCENT, made.getType());
    }

    @Test
    public void eighthsSilenceAndRestoreWholeGroups() {
        startMain();
        MyApplication.getInstance().getMainUi().setTimeSignature(new TimeSignature(6, 8));
        // With subdivision 1, the six eighths of 6/8 form two groups of three. ledButton2 is then
        // not primary, and ledButton4 leads the second group, which holds accents 3 to 5.
        MyApplication.getInstance().getMainUi().setSubdivision(1);
        idle();
        ViewGroup panel = view(R.id.ledPanel);
        assertFalse(((LEDButton) panel.findViewById(R.id.ledButton2)).isPrimary());
        LEDButton group2 = panel.findViewById(R.id.ledButton4);
        // One tap on the group's leading LED silences all three of its beats at once.
        group2.performClick();
        idle();
        BeatAccent[] accents = song().getAccents();
        assertEquals(BeatAccent.SILENT, accents[3]);
        assertEquals(BeatAccent.SILENT, accents[4]);
        assertEquals(BeatAccent.SILENT, accents[5]);
        group2.performClick();
        idle();
        accents = song().getAccents();
        // Sounding again, the group's other two beats take the beat pattern's.
        assertEquals(BeatAccent.ACCENT, accents[3]);
        assertEquals(BeatAccent.NO_ACCENT, accents[4]);
        assertEquals(BeatAccent.NO_ACCENT, accents[5]);
    }

    @Test
    public void presetMetersSelectAMeterAndToggleTheBeat() {
        startMain();
        // The meter_2 preset is expected to read "3/4", and clicking it sets that meter.
        TextView third = view(R.id.meter_2);
        assertEquals("3/4", third.getText().toString());
        third.performClick();
        idle();
        assertEquals(new TimeSignature(3, 4), song().getTimeSignature());
        View beat = view(R.id.beat_3);
        beat.setAlpha(1f);
        beat.performClick();
        idle();
        // The beat_3 button selects subdivision 3.
        assertEquals(3, song().getSubdivision());
    }
}
