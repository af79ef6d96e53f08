/*
 * Checks how the main screen reacts to removable storage going away and coming back, through media
 * broadcasts sent to the activity. messageAfter sends one broadcast and returns the message of the
 * alert dialog it raised, or null when none appeared. firstSetlist reads the current value of the
 * presenter's setlist stream. answerYesUntilTheFirstSetlistIs confirms the dialog and then polls,
 * because the load finishes later. Every test marks external storage as removable before it starts
 * the main screen.
 */
package com.synotia.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.synotia.AppTest;
import com.synotia.MyApplication;
import com.synotia.tempo.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class StorageTest extends AppTest {

    private String messageAfter(String action) {
        // Clearing the shadow's record first means a dialog left over from an earlier step is
        // never taken for this broadcast's dialog.
        ShadowAlertDialog.reset();
        activity.sendBroadcast(new Intent(action, Uri.parse("file:///storage/sdcard")));
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A null result lets the caller's assertEquals report that no dialog appeared, rather than
        // failing inside this helper.
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void removableStorageChangesAreReportedAlsoAfterAPause() {
        ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), true);
        startMainUpgraded();
        assertEquals(activity.getString(R.string.msg_sd_card_unmounted), messageAfter(Intent.ACTION_MEDIA_UNMOUNTED));
        // The pause and resume cycle, followed by idle, tests that mount events are still reported
        // after the screen has been paused.
        controller.pause().resume();
        idle();
        // No setlist was saved yet, so a card that comes back holds none.
        assertEquals(activity.getString(R.string.msg_sd_card_mounted_no_setlist_found), messageAfter(Intent.ACTION_MEDIA_MOUNTED));
    }

    private static String firstSetlist() {
        // blockingFirst returns the stream's current list, and get(0) throws if that list is
        // empty.
        return MyApplication.getInstance().getMainUi().observeSetlists().blockingFirst().setlists.get(0).getName();
    }

    /** Answers Yes on the storage dialog; the setlists are loaded in the background. */
    private static void answerYesUntilTheFirstSetlistIs(String name) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The wait is capped at five seconds of wall-clock time, so a load that never arrives ends
        // the loop and the caller's assertion then fails.
        long end = System.currentTimeMillis() + 5000;
        while (!name.equals(firstSetlist()) && System.currentTimeMillis() < end) {
            idle();
        }
    }

    @Test
    public void setlistsFoundOnStorageReplaceTheOnesInUseOnlyOnYes() {
        ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), true);
        startMainUpgraded();
        // The card that comes back holds other setlists than the ones in use.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(com.synotia.setlist.io.SetlistStore.getInstance().saveSetlists(java.util.Arrays.asList(new Setlist("Gig"), new Setlist("Tour"))));
        assertEquals(activity.getString(R.string.msg_sd_card_mounted_setlist_found), messageAfter(Intent.ACTION_MEDIA_MOUNTED));
        // Answering No leaves the setlists in use untouched, so the first one is still "Setlist
        // 1".
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("Setlist 1", firstSetlist());

        // The second mount broadcast raises the same dialog again, and this time the answer is
        // Yes.
        messageAfter(Intent.ACTION_MEDIA_MOUNTED);
        answerYesUntilTheFirstSetlistIs("Gig");
        assertEquals("Gig", firstSetlist());
        // A size of two, the card's "Gig" and "Tour", shows that the card's list replaced the one
        // in use rather than being merged into it.
        assertEquals(2, MyApplication.getInstance().getMainUi().observeSetlists().blockingFirst().setlists.size());
    }

    @Test
    public void setlistsFoundOnStorageOpenTheFirstWhenTheOpenOneIsNotAmongThem() throws Exception {
        ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), true);
        startMainUpgraded();
        com.synotia.main_ui.MainView presenter = MyApplication.getInstance().getMainUi();
        presenter.saveSetlist("Harvest Fair", -1);
        // Index 1 is the setlist just saved, so the open setlist is one the card does not hold.
        presenter.selectSetlist(1);
        // The app saves the new setlist in the background, to the phone while the card is out;
        // the card is put back only after that save, so that it does not land on the card.
        java.io.File phone = activity.getFileStreamPath("Setlists_Tempo.fzt");
        long saved = System.currentTimeMillis() + 5000;
        // Polls for up to five seconds until the phone's setlist file exists and contains the new
        // name.
        while (!(phone.exists() && new String(java.nio.file.Files.readAllBytes(phone.toPath()), "UTF-8").contains("Harvest Fair"))
                && System.currentTimeMillis() < saved) {
            idle();
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(com.synotia.setlist.io.SetlistStore.getInstance().saveSetlists(java.util.Arrays.asList(new Setlist("Gig"))));
        messageAfter(Intent.ACTION_MEDIA_MOUNTED);
        answerYesUntilTheFirstSetlistIs("Gig");
        // The open setlist, "Harvest Fair", is not among the card's setlists, so the screen
        // switches to the card's first one.
        assertEquals("Gig", ((TextView) activity.findViewById(R.id.setlistName)).getText().toString());
        // A song saved now goes into the setlist shown.
        presenter.saveSong("Hymn", false);
        idle();
        // Index 0 of the setlists is "Gig", the setlist now shown, and its first song is the one
        // just saved.
        assertEquals("Hymn", presenter.observeSetlists().blockingFirst().setlists.get(0).getSongs().get(0).getTitle());
    }
}
