/*
 * Drives the main screen, the songs and setlists screens, import and share under Robolectric, and
 * checks the results through the presenter's setlist stream and through the saved setlist file.
 * startWithSongs opens the upgraded main screen and adds three songs to the first setlist, and
 * every test starts there. Helpers drive the dialogs, drag list rows with real touch events, and
 * poll until background saving or import has finished. Tests call idle() after each action so that
 * posted work and stream updates settle before asserting.
 */
package com.synotia.setlists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;
import com.synotia.AppTest;
import com.synotia.MyApplication;
import com.synotia.dialog.Setlist;
import com.synotia.main_ui.LoadedSongs;
import com.synotia.main_ui.MainView;
import com.synotia.main_ui.TempoActivity;
import com.synotia.playback.v2.data.SongInfo;
import com.synotia.playback.v2.data.TimeSignature;
import com.synotia.setlist.io.SetlistReader;
import com.synotia.setlist.io.SetlistStore;
import com.synotia.tempo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SetlistTest extends AppTest {
    /**
     * Set by startWithSongs and used by addSong, so addSong needs startWithSongs (or an equal
     * setup) to run first.
     */
    private MainView presenter;

    /**
     * Leaves setlist 0 holding Intro (100, 3/4), Ballad (70, 6/8) and Anthem (140, 4/4) in that
     * order; the tests' indices and tempos rely on it.
     */
    private void startWithSongs() {
        startMainUpgraded();
        presenter = MyApplication.getInstance().getMainUi();
        addSong("Intro", 100, new TimeSignature(3, 4), false);
        addSong("Ballad", 70, new TimeSignature(6, 8), false);
        addSong("Anthem", 140, new TimeSignature(4, 4), false);
    }

    /** Saves the current settings as a song through the add-song dialog. */
    private void addSong(String title, int bpm, TimeSignature meter, boolean overwrite) {
        // Tempo and meter are set and settled before the dialog opens, because the dialog saves
        // whatever the screen holds at that moment.
        presenter.setTempo(bpm);
        presenter.setTimeSignature(meter);
        idle();
        view(R.id.addToSetlistButton).performClick();
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("add_song_fragment_dialog");
        // With overwrite ticked, the tests expect the selected song to be replaced instead of a
        // new one appended.
        if (overwrite) {
            dialog.getDialog().findViewById(R.id.overwrite_checkbox).performClick();
        }
        ((EditText) dialog.getDialog().findViewById(R.id.title_edittext)).setText(title);
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static List<Setlist> setlists() {
        // blockingFirst returns the presenter's current in-memory setlists, not what is on disk.
        return MyApplication.getInstance().getMainUi().observeSetlists().blockingFirst().setlists;
    }

    private static List<String> titles(int setlist) {
        List<String> titles = new ArrayList<>();
        for (SongInfo song : setlists().get(setlist).getSongs()) {
            titles.add(song.getTitle());
        }
        return titles;
    }

    private static List<Setlist> saved() {
        // Saving runs in the background; the file is read once it holds what the app holds.
        long end = System.currentTimeMillis() + 5000;
        List<Setlist> read;
        do {
            idle();
            try {
                // Called by reflection; a RuntimeException is taken as a file still being written
                // and is retried.
                read = ReflectionHelpers.callInstanceMethod(new SetlistReader(), "loadSetlistsFromFile");
            } catch (RuntimeException writing) {
                read = null;
            }
        } while ((read == null || read.size() != setlists().size()
                || read.get(0).getSize() != setlists().get(0).getSize()) && System.currentTimeMillis() < end);
        return read;
    }

    @Test
    public void panelShowsTheSetlistAndPickingASongLoadsIt() {
        startWithSongs();
        assertEquals("Setlist 1", ((TextView) view(R.id.setlistName)).getText().toString());
        ListView list = view(R.id.setlist);
        assertEquals(3, list.getAdapter().getCount());
        // Position 1 is Ballad: tempo 70, 6/8. Next goes to 140, backward returns to 70, and
        // previous reaches Intro's 100.
        list.performItemClick(null, 1, 1);
        idle();
        assertEquals(70, song().getTempo());
        assertEquals(new TimeSignature(6, 8), song().getTimeSignature());
        view(R.id.nextSongButton).performClick();
        idle();
        assertEquals(140, song().getTempo());
        view(R.id.backwardButton).performClick();
        idle();
        assertEquals(70, song().getTempo());
        view(R.id.prevSongButton).performClick();
        idle();
        assertEquals(100, song().getTempo());
        // Editing the picked song leaves the pick as it was published.
        presenter.setTempo(101);
        assertTrue(presenter.observeSongSelection().blockingFirst().selected);
        // Deleting the setlist of the picked song leaves no song picked.
        presenter.saveSetlist("Encore", -1);
        // Key 0 set to true marks the first setlist, the one holding the picked song.
        SparseBooleanArray first = new SparseBooleanArray();
        first.put(0, true);
        presenter.removeSetlists(first);
        idle();
        assertEquals(Setlist.NONE, presenter.observeSetlistState().blockingFirst().selectedIndex);
    }

    @Test
    public void addingSavesTheSettingsAsANewSongOrOverTheSelectedOne() {
        startWithSongs();
        assertEquals(java.util.Arrays.asList("Intro", "Ballad", "Anthem"), titles(0));
        ((ListView) view(R.id.setlist)).performItemClick(null, 0, 0);
        idle();
        addSong("Intro 2", 104, new TimeSignature(3, 4), true);
        assertEquals(java.util.Arrays.asList("Intro 2", "Ballad", "Anthem"), titles(0));
        assertEquals(104, setlists().get(0).getSongs().get(0).getTempo());
        // Saved with their titles, in the app's storage.
        List<Setlist> saved = saved();
        assertEquals("Intro 2", saved.get(0).getSongs().get(0).getTitle());
        // Position 1 is Ballad, so the meter survives the file as well as the titles.
        assertEquals(new TimeSignature(6, 8), saved.get(0).getSongs().get(1).getTimeSignature());
    }

    @Test
    public void quickEditSavesTitleAndTempoAndStaysClosed() {
        startWithSongs();
        ListView list = view(R.id.setlist);
        // The first tap loads Anthem; a second tap on the row already picked is expected to open
        // the edit sheet.
        list.performItemClick(null, 2, 2);
        idle();
        list.performItemClick(null, 2, 2);
        idle();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("edit_song_fragment_dialog");
        assertNotNull(sheet);
        ((EditText) sheet.getView().findViewById(R.id.title_edittext)).setText("Finale");
        // The plus button takes Anthem from 140 to 141, and both the stored song and the loaded
        // one must show it.
        sheet.getView().findViewById(R.id.plus_button).performClick();
        sheet.getView().findViewById(R.id.save_button).performClick();
        idle();
        assertEquals("Finale", titles(0).get(2));
        assertEquals(141, setlists().get(0).getSongs().get(2).getTempo());
        assertEquals(141, song().getTempo());
        // Pausing and resuming must not bring the sheet back once it has been saved.
        controller.pause().resume();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("edit_song_fragment_dialog"));
    }

    private SongslistActivity openSongs() {
        view(R.id.setlistButton).performClick();
        // Robolectric only records started activities, so the songs screen is built from the
        // recorded intent to keep its extras.
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SongslistActivity.class.getName(), started.getComponent().getClassName());
        SongslistActivity songs = Robolectric.buildActivity(SongslistActivity.class, started).setup().get();
        idle();
        return songs;
    }

    @Test
    public void songsScreenReordersRemovesCopiesAndSorts() {
        startWithSongs();
        presenter.saveSetlist("Second", -1);
        idle();
        SongslistActivity songs = openSongs();
        DragSortListView list = songs.findViewById(R.id.songslist);
        assertEquals(3, list.getAdapter().getCount());
        // The drop listener is read from the list's private field to reorder without touch events;
        // drop(0, 2) moves Intro from first to last.
        DragSortListView.DropListener drop = ReflectionHelpers.getField(list, "mDropListener");
        drop.drop(0, 2);
        idle();
        assertEquals(java.util.Arrays.asList("Ballad", "Anthem", "Intro"), titles(0));

        // Copy: rows 0 and 1 checked, row 2 checked and unchecked again.
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setItemChecked(0, true);
        list.setItemChecked(1, true);
        list.setItemChecked(2, true);
        list.setItemChecked(2, false);
        // Rows 0 and 1 (Ballad, Anthem) are still checked, and they are copied into setlist 1, the
        // empty "Second".
        ReflectionHelpers.callInstanceMethod(songs, "addSelectedToSetlist", ClassParameter.from(int.class, 1));
        idle();
        assertEquals(java.util.Arrays.asList("Ballad", "Anthem"), titles(1));

        list.setItemChecked(0, false);
        // Only row 1 (Anthem) is still checked, so removing leaves Ballad and Intro.
        songs.removeCheckedSongs();
        idle();
        assertEquals(java.util.Arrays.asList("Ballad", "Intro"), titles(0));

        Shadows.shadowOf(songs).clickMenuItem(R.id.action_sort);
        idle();
        // Already in order, the first sort changes nothing; after Coda is appended, the second
        // sort puts it between Ballad and Intro.
        assertEquals(java.util.Arrays.asList("Ballad", "Intro"), titles(0));
        addSong("Coda", 90, new TimeSignature(4, 4), false);
        Shadows.shadowOf(songs).clickMenuItem(R.id.action_sort);
        idle();
        assertEquals(java.util.Arrays.asList("Ballad", "Coda", "Intro"), titles(0));
    }

    /** Drags row from's handle down onto row to, as a finger on the screen would. */
    private static void dragHandle(ListView list, int from, int to) {
        // Screen positions are used because the touch events go to the root view, whose
        // coordinates are those of the screen.
        int[] handle = new int[2];
        int[] target = new int[2];
        list.getChildAt(from).findViewById(R.id.dragImage).getLocationOnScreen(handle);
        list.getChildAt(to).getLocationOnScreen(target);
        // Touching 4 pixels inside the handle's corner makes the press land on the handle, not on
        // the row edge.
        float x = handle[0] + 4;
        float y = handle[1] + 4;
        // Aiming three quarters of the way down the target row makes the drop land on that row and
        // not at its border with the next one.
        float end = target[1] + list.getChildAt(to).getHeight() * 0.75f;
        long down = android.os.SystemClock.uptimeMillis();
        for (int step = 0; step <= 11; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Steps 1 to 10 move the finger in equal tenths, and step 11 lifts it at the end.
            // Example: handle at y 100 and end at 300 gives 200 at step 5.
            MotionEvent event = MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, x, y + (end - y) * Math.min(step, 10) / 10, 0);
            list.getRootView().dispatchTouchEvent(event);
            event.recycle();
            // The list animates by posting itself again at once, so time is moved on between runs.
            for (int frame = 0; frame < (step == 11 ? 50 : 2); frame++) {
                org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(10));
                // At most 20 due tasks run per frame, so a list that keeps reposting itself cannot
                // hold the loop forever.
                for (int task = 0; task < 20 && Shadows.shadowOf(android.os.Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() <= android.os.SystemClock.uptimeMillis(); task++) {
                    Shadows.shadowOf(android.os.Looper.getMainLooper()).runOneTask();
                }
            }
        }
    }

    @Test
    public void draggingAHandleMovesASongAndASetlist() {
        startWithSongs();
        presenter.saveSetlist("Encore", -1);
        idle();
        SongslistActivity songs = openSongs();
        // Dragging row 0 onto row 2 must give the same order as the drop call, and the reorder
        // must reach the saved file.
        dragHandle(songs.findViewById(R.id.songslist), 0, 2);
        assertEquals(java.util.Arrays.asList("Ballad", "Anthem", "Intro"), titles(0));
        assertEquals("Intro", saved().get(0).getSongs().get(2).getTitle());

        SetlistsActivity setlistsActivity = Robolectric.buildActivity(SetlistsActivity.class).setup().get();
        idle();
        // Moving the first setlist onto the second swaps them, putting Encore first.
        dragHandle(setlistsActivity.findViewById(R.id.setlist), 0, 1);
        assertEquals(java.util.Arrays.asList("Encore", "Setlist 1"), java.util.Arrays.asList(setlists().get(0).getName(), setlists().get(1).getName()));
    }

    @Test
    public void tickedSongsAreCopiedIntoTheSetlistChosenFromTheMenu() {
        startWithSongs();
        // Setlists are now 0 "Setlist 1" (three songs), 1 "Empty" and 2 "Encore"; Coda goes into
        // Encore while it is selected.
        presenter.saveSetlist("Empty", -1);
        presenter.saveSetlist("Encore", -1);
        presenter.selectSetlist(2);
        addSong("Coda", 90, new TimeSignature(4, 4), false);
        presenter.selectSetlist(0);
        idle();
        SongslistActivity songs = openSongs();
        // Row 1 is Ballad; ticking its check box opens the selection bar whose menu is inspected.
        android.widget.CheckBox box = ((ListView) songs.findViewById(R.id.songslist)).getChildAt(1).findViewById(R.id.checkBox);
        assertTrue(box.isShown());
        box.performClick();
        idle();
        android.view.SubMenu copyTo = songs.actionMode.getMenu().findItem(R.id.action_add_song).getSubMenu();
        // Setlists without songs are not offered.
        assertEquals(2, copyTo.size());
        android.view.MenuItem encore = copyTo.getItem(1);
        // The number in brackets is the song count of the destination: Encore holds only Coda.
        assertEquals("Encore (1)", encore.getTitle().toString());
        // The menu popup invokes the entry that it shows, as a tap on it does.
        ((android.support.v7.view.menu.MenuItemImpl) encore).invoke();
        idle();
        // Ballad is appended after Coda, and setlist 0 keeps its three songs, because the songs
        // are copied and not moved.
        assertEquals(java.util.Arrays.asList("Coda", "Ballad"), titles(2));
        assertEquals(3, setlists().get(0).getSize());
    }

    @Test
    public void aTapAfterTheSelectionBarClosedLoadsTheSongWithoutReopeningIt() {
        startWithSongs();
        SongslistActivity songs = openSongs();
        ListView list = songs.findViewById(R.id.songslist);
        list.getChildAt(0).findViewById(R.id.checkBox).performClick();
        list.getChildAt(1).findViewById(R.id.checkBox).performClick();
        // Removing Intro and Ballad leaves Anthem alone, and the selection bar is expected to
        // close.
        songs.actionMode.getMenu().performIdentifierAction(R.id.action_remove_song, 0);
        idle();
        assertEquals(java.util.Arrays.asList("Anthem"), titles(0));
        // A plain tap now loads Anthem (140). It must not open a new selection bar, and it leaves
        // its row as the single checked one.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        idle();
        assertEquals(140, song().getTempo());
        assertNull(songs.actionMode);
        assertEquals(0, list.getCheckedItemPosition());
    }

    @Test
    public void songsScreenSharesTheSetlistAndCollapses() throws Exception {
        startWithSongs();
        SongslistActivity songs = openSongs();
        // A device with an app that takes shared files.
        android.content.pm.ResolveInfo mail = new android.content.pm.ResolveInfo();
        mail.activityInfo = new android.content.pm.ActivityInfo();
        mail.activityInfo.packageName = "org.example.mail";
        mail.activityInfo.name = "Compose";
        // Registering a target for content shares gives the share intent a receiver, so a chooser
        // is started.
        Shadows.shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("content/*"), mail);
        Shadows.shadowOf(songs).clickMenuItem(R.id.action_share);
        idle();
        Intent chooser = Shadows.shadowOf(songs).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri file = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is written to the cache under the setlist name, with the space replaced, and is
        // shared through the file provider path.
        assertEquals("content://com.synotia.tempo.fileprovider/setlists/Setlist_1.slist", file.toString());
        File sharedFile = new File(activity.getCacheDir(), "Setlist_1.slist");
        // Parsing the shared file back proves that it holds all three songs and not only a text
        // summary.
        assertEquals(3, new SetlistReader().parseSetlists(new java.io.FileInputStream(sharedFile)).get(0).getSize());
        assertTrue(share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("1. Intro"));
        // The chooser reports the app picked, which is logged.
        android.content.IntentSender picked = chooser.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT_INTENT_SENDER);
        // The chosen-app sender is looked up under the platform extra first, then under the second
        // key.
        if (picked == null) {
            picked = chooser.getParcelableExtra("android.intent.extra.CHOOSER_RESULT_INTENT_SENDER");
        }
        assertNotNull(picked);
        new ShareBroadcastReceiver().onReceive(songs, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
                new android.content.ComponentName("org.example.mail", "Compose")));
        // The receiver is called directly with the picked component, and the log entry names its
        // package.
        assertTrue(com.crashlytics.android.answers.Answers.getInstance().events.contains("Share org.example.mail"));

        Shadows.shadowOf(songs).clickMenuItem(R.id.action_collapse);
        // Collapsing leaves the songs screen for the main tempo screen.
        assertEquals(TempoActivity.class.getName(), Shadows.shadowOf(songs).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void setlistsScreenAddsRenamesMovesDeletesAndOpens() {
        startWithSongs();
        ActivityController<SetlistsActivity> screen = Robolectric.buildActivity(SetlistsActivity.class).setup();
        SetlistsActivity setlistsActivity = screen.get();
        idle();
        Shadows.shadowOf(setlistsActivity).clickMenuItem(R.id.action_add);
        idle();
        // The new-setlist dialog is found by its tag. Confirming it with "Tour" appends the
        // setlist at index 1.
        EditSetlistDialogFragment name = (EditSetlistDialogFragment) setlistsActivity.getSupportFragmentManager().findFragmentByTag("new_setlist_dialog");
        ((EditText) name.getDialog().findViewById(R.id.title_edittext)).setText("Tour");
        ((AlertDialog) name.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Tour", setlists().get(1).getName());

        new SetlistNameListener(setlistsActivity).onName("Rehearsal");
        idle();
        // Rehearsal is appended at index 2 and then renamed through the edit listener for that
        // index.
        new SetlistEditListener(setlistsActivity, 2).onName("Practice");
        idle();
        assertEquals("Practice", setlists().get(2).getName());

        DragSortListView list = setlistsActivity.findViewById(R.id.setlist);
        ((DragSortListView.DropListener) ReflectionHelpers.getField(list, "mDropListener")).drop(2, 0);
        idle();
        assertEquals("Practice", setlists().get(0).getName());

        SparseBooleanArray checked = new SparseBooleanArray();
        checked.put(0, true);
        // Removing index 0 deletes Practice and leaves Setlist 1 and Tour.
        setlistsActivity.setlistManager.removeSetlists(checked);
        idle();
        assertEquals(java.util.Arrays.asList("Setlist 1", "Tour"), java.util.Arrays.asList(setlists().get(0).getName(), setlists().get(1).getName()));

        // Tapping Tour at index 1 selects it in the presenter and opens its songs screen.
        list.performItemClick(null, 1, 1);
        idle();
        assertEquals(1, MyApplication.getInstance().getMainUi().observeSetlists().blockingFirst().selectedIndex);
        assertEquals(SongslistActivity.class.getName(), Shadows.shadowOf(setlistsActivity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickDestinationModeReturnsThePosition() {
        startWithSongs();
        // Mode 0 makes the screen return a pick instead of opening a setlist: a tap on row 0
        // finishes with RESULT_OK and position 0.
        Intent pick = new Intent(activity, SetlistsActivity.class).putExtra("mode", 0);
        SetlistsActivity setlistsActivity = Robolectric.buildActivity(SetlistsActivity.class, pick).setup().get();
        idle();
        ((ListView) setlistsActivity.findViewById(R.id.setlist)).performItemClick(null, 0, 0);
        ShadowActivity shadow = Shadows.shadowOf(setlistsActivity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(0, shadow.getResultIntent().getIntExtra("setlist_position", -1));
    }

    private ActivityController<ImportSetlistActivity> importFile(File file) {
        // The import reads a file Uri, so the read permission is granted first.
        Shadows.shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // The dialogs are reset so that the wait below sees only the dialog shown by this import.
        ShadowDialog.reset();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
        ActivityController<ImportSetlistActivity> importing = Robolectric.buildActivity(ImportSetlistActivity.class, view).setup();
        long end = System.currentTimeMillis() + 5000;
        // The import runs in the background, so the wait ends when its result dialog appears, or
        // after five seconds.
        while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end) {
            idle();
        }
        return importing;
    }

    @Test
    public void importingASetlistFileAddsItAndABadFileIsReported() throws Exception {
        startWithSongs();
        // Exporting and renaming the first setlist gives a valid file under a new name, which is
        // imported as a second setlist with the same three titles.
        File exported = SetlistStore.getInstance().exportToCache(setlists().get(0));
        File copy = new File(activity.getCacheDir(), "Gig.slist");
        assertTrue(exported.renameTo(copy));
        // The first import screen is torn down so that it does not linger when the broken file is
        // opened.
        importFile(copy).pause().stop().destroy();
        assertEquals(2, setlists().size());
        assertEquals(java.util.Arrays.asList("Intro", "Ballad", "Anthem"), titles(1));
        assertTrue(com.crashlytics.android.answers.Answers.getInstance().events.contains("Import Setlist {Success=true}"));
        android.app.Dialog result = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.msg_setlist_import_success),
                ((TextView) result.findViewById(android.R.id.message)).getText().toString());

        File bad = new File(activity.getCacheDir(), "Broken.slist");
        try (FileOutputStream out = new FileOutputStream(bad)) {
            // The plist is cut off inside its dict, so parsing fails; the failure dialog must show
            // and the setlist count must stay at 2.
            out.write("<plist><dict><key>title</key>".getBytes("UTF-8"));
        }
        importFile(bad);
        android.app.Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.msg_setlist_import_fail),
                ((TextView) failed.findViewById(android.R.id.message)).getText().toString());
        assertEquals(2, setlists().size());
    }

    @Test
    public void theSongAndTheSetlistChoiceOutliveARestart() {
        startWithSongs();
        presenter.saveSetlist("Second", -1);
        // Selecting the second setlist, with tempo 133 and 5/4, gives values that differ from
        // every stored song, so a wrong restore shows.
        presenter.selectSetlist(1);
        presenter.setTempo(133);
        presenter.setTimeSignature(new TimeSignature(5, 4));
        idle();
        // Leaving the main screen stores the song; a new start builds its presenter from storage.
        controller.pause();
        // A fresh presenter built from the application context reads only what the pause stored.
        MainView restarted = new com.synotia.main_ui.PlaybackPresenter(activity.getApplicationContext());
        SongInfo restored = restarted.observeSelectedSong().blockingFirst().song;
        assertEquals(133, restored.getTempo());
        assertEquals(new TimeSignature(5, 4), restored.getTimeSignature());
        assertEquals(1, com.synotia.setlist.io.SettingsManager.getInstance().getSetlistIndex());
        // The extra presenter is released, and the activity resumed, so later tests start from a
        // normal state.
        restarted.release();
        controller.resume();
    }

    @Test
    public void savedSetlistsReadBackAsTheyWere() {
        startWithSongs();
        // The "Empty" setlist checks that a setlist with no songs is written and read back with
        // size 0.
        presenter.saveSetlist("Empty", -1);
        idle();
        List<Setlist> saved = saved();
        assertEquals(2, saved.size());
        assertEquals("Empty", saved.get(1).getName());
        assertEquals(0, saved.get(1).getSize());
        List<SongInfo> songs = saved.get(0).getSongs();
        // Every stored field of the three songs is compared, and the accents arrays are compared
        // by content.
        for (int i = 0; i < 3; i++) {
            SongInfo now = setlists().get(0).getSongs().get(i);
            assertEquals(now.getTitle(), songs.get(i).getTitle());
            assertEquals(now.getTempo(), songs.get(i).getTempo());
            assertEquals(now.getTimeSignature(), songs.get(i).getTimeSignature());
            assertEquals(now.getSubdivision(), songs.get(i).getSubdivision());
            assertTrue(java.util.Arrays.equals(now.getAccents(), songs.get(i).getAccents()));
            assertEquals(now.getEndMode(), songs.get(i).getEndMode());
        }
        assertFalse(saved.get(0).getSongs().isEmpty());
    }
}
