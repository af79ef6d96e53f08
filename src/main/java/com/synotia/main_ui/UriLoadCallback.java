package com.synotia.main_ui;

import android.net.Uri;

import com.crashlytics.android.Crashlytics;
import com.synotia.dialog.Setlist;
import com.synotia.setlist.io.SettingsManager;

import java.util.List;

class UriLoadCallback implements SettingsManager.SetlistCallback {
    final Uri uri;
    final PlaybackPresenter activity;

    UriLoadCallback(PlaybackPresenter activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void onLoaded(List<Setlist> sets) {
        // Handles the list as SaveFileLoadCallback does, but also starts an ImportSongTask for uri, even
        // when the list was empty.
        LoadedSongs state = activity.setlists.getValue();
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
        activity.new ImportSongTask().execute(uri);
    }

    @Override
    public void onFailure() {
        Crashlytics
                .logException(new Exception("Fail to load save file!"));
        activity.importing = false;
        activity.ready = false;

        // Failure also publishes a PlaybackState with state 2 and confirmed false, which
        // SaveFileLoadCallback does not do.
        PlaybackState state = new PlaybackState();
        state.state = 2;
        state.confirmed = false;
        activity.loadingEvents.accept(state);
    }
}
