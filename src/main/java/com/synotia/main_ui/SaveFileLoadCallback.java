/*
 * Applies the result of a SettingsManager setlist load to PlaybackPresenter. A non-empty load
 * replaces the setlists in the current LoadedSongs and restores the stored setlist index. It
 * clears the song selection, emits the state again and refreshes the song state. Success always
 * sets ready, and failure logs the error and clears ready; both outcomes clear importing.
 */
package com.synotia.main_ui;

import com.crashlytics.android.Crashlytics;
import com.synotia.dialog.Setlist;
import com.synotia.setlist.io.SettingsManager;

import java.util.List;

class SaveFileLoadCallback implements SettingsManager.SetlistCallback {
    final PlaybackPresenter activity;

    SaveFileLoadCallback(PlaybackPresenter activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(List<Setlist> sets) {
        // The relay's current value is changed in place and then accepted again.
        LoadedSongs state = activity.setlists.getValue();
        // An empty list keeps the previous setlists but still marks the presenter ready.
        if (sets.size() > 0) {
            state.setlists = sets;

            int selected = activity.settings.getSetlistIndex();
            // A stored index past the loaded setlists opens the first one.
            state.selectedIndex = selected < sets.size() ? selected : 0;
            activity.selectedSongIndex = Setlist.NONE;
            activity.setlists.accept(state);

            activity.updateSongState(false);
        }

        activity.importing = false;
        activity.ready = true;
    }

    @Override
    public void onFailure() {
        Crashlytics
                .logException(new Exception("Fail to load save file!"));
        activity.importing = false;
        activity.ready = false;
    }
}
