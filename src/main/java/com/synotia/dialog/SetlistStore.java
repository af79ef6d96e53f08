package com.synotia.dialog;

import android.util.Pair;
import android.util.SparseBooleanArray;
import android.widget.ListView;

import b.c.b.b_2;

import c.b.b.a_2;
import c.b.d.i;
import c.b.d.k;

import com.synotia.MyApplication;
import com.synotia.main_ui.MainView;
import com.synotia.main_ui.PlaybackPresenter;
import com.synotia.main_ui.SaveFileInfo;
import com.synotia.main_ui.SongSelection;
import com.synotia.playback.v2.data.SongInfo;

/**
 * Singleton that turns MainView streams into the setlist, loading, editing and now-playing streams
 * the setlist UI observes.
 */
public class SetlistStore {
    /**
     * Created on first call from the application's main UI. Later calls return the same instance,
     * even if the main UI changes.
     */
    public static SetlistStore getInstance() {
        if (instance == null) {
            MainView mainUi = MyApplication.getInstance().getMainUi();
            instance = new SetlistStore(mainUi);
        }
        return instance;
    }

    // Streams the selected song and whether the setlist has a selection
    c.b.b_2<SongState> observeSongState() {
        return playbackState.d();
    }

    // Streams the title and tempo of the selected song while playing
    c.b.b_2<TempoEntry> observeNowPlaying() {
        return nowPlaying.d();
    }

    // Streams changes to the loading state
    c.b.b_2<Boolean> observeLoading() {
        return loadingSubject.d();
    }

    c.b.b_2<Boolean> observeEditing() {
        return editingSubject.d();
    }

    public c.b.b_2<SaveFileInfo> observeState() {
        return presenter.observeTempoState();
    }

    public c.b.b_2<SetlistState> observeSetlist() {
        return setlistSubject.d();
    }

    public void stopPlayback() {
        presenter.pausePlayback();
    }

    public void selectSong(int index) {
        presenter.setSpeed(index);
    }

    public void playSong(int index) {
        presenter.setCountIn(index);
    }

    private static SetlistStore instance;
    private final MainView presenter;

    /**
     * Reset to INVALID_POSITION whenever a song is added or removed.
     */
    private int pendingSelection = ListView.INVALID_POSITION;

    // Selected song, flagged with whether the setlist has a selected index
    private b_2<SongState> playbackState;

    private b_2<TempoEntry> nowPlaying;

    // Streams changes to the loading state
    private b_2<Boolean> loadingSubject;

    // Streams changes to whether a setlist is being edited
    private b_2<Boolean> editingSubject;

    private b_2<SetlistState> setlistSubject;

    private a_2 subscriptions;

    /**
     * The subjects must exist before the pipes below push into them.
     */
    private SetlistStore(MainView presenter) {
        // Initialize source subjects
        playbackState = b_2.f();
        nowPlaying = b_2.f();
        loadingSubject = b_2.f();
        setlistSubject = b_2.f();
        editingSubject = b_2.f();

        // Initialize data pipes

        this.presenter = presenter;
        subscriptions = new a_2();
        c.b.b_2<PlaybackPresenter.SessionState> stateStream = presenter.observeSongStatus();
        c.b.b_2<SongSelection> selected = presenter.observeSelectedSong();
        // Pairs each session state with the selected song and keeps only pairs where playback is
        // on.
        c.b.b_2<Pair<PlaybackPresenter.SessionState, SongSelection>> playbackActive = c.b.b_2.a(stateStream, selected, Pair::create).a((k<Pair<PlaybackPresenter.SessionState, SongSelection>>) result -> result.first.playing);

        // Process and bind steams for observing the selected song
        c.b.b_2<SongSelection> selectedSong = playbackActive.a((i<Pair<PlaybackPresenter.SessionState, SongSelection>, SongSelection>) result -> result.second);
        // The setlist, only while playback is active
        c.b.b_2<SetlistState> setlist = c.b.b_2.a(stateStream, presenter.observeLoadState(), Pair::create).a((k<Pair<PlaybackPresenter.SessionState, SetlistState>>) args -> args.first.playing).a((i<Pair<PlaybackPresenter.SessionState, SetlistState>, SetlistState>) args -> args.second);
        // Pair the selected song with whether the setlist has a selected index
        c.b.b_2<SongState> songState = c.b.b_2.a(setlist, selectedSong, (first, second) -> new SongState(second.song, first.selectedIndex != Setlist.NONE));

        // The SongState flag is true only when the setlist's selectedIndex is not Setlist.NONE.
        subscriptions.b(
                songState.a(playbackState)
        );

        // Broadcast the title and tempo of the selected song while playing
        c.b.b_2<Pair<PlaybackPresenter.SessionState, SongSelection>> playingStream = c.b.b_2.a(stateStream, selected, Pair::create);
        // The same pairing as playbackActive, built separately. Each emission while playing
        // becomes a title and tempo entry.
        subscriptions.b(playingStream
                .a((k<Pair<PlaybackPresenter.SessionState, SongSelection>>) state -> state.first.playing)
                .a((i<Pair<PlaybackPresenter.SessionState, SongSelection>, TempoEntry>) state -> new TempoEntry(state.second.song.getTitle(), state.second.song.getTempo()))
                .a(nowPlaying));

        // Auto-play status feeds the editing stream.
        subscriptions.b(presenter.observeAutoPlay().a(editingSubject));

        // Mark only the selected song as playing before relaying the setlist
        subscriptions.b(setlist.a((i<SetlistState, SetlistState>) state -> {
            // Clears every flag first so at most one song is marked. The selected song is marked
            // only while playing with a selection. The state's songs are changed in place.
            for (SongInfo song : state.songs) {
                song.setPlaying(false);
            }
            if (state.playing && state.selectedIndex != Setlist.NONE) {
                state.songs.get(state.selectedIndex).setPlaying(true);
            }
            return state;
        }).a(setlistSubject));

        // Emit true into the loading subject whenever playback is not active
        subscriptions.b(stateStream.a((k<PlaybackPresenter.SessionState>) result -> !result.playing).a((i<PlaybackPresenter.SessionState, Boolean>) result -> true).a(loadingSubject));
    }

    public void onStart() {

    }

    public void onStop() {

    }

    public void onResume() {

    }

    public void startPlayback() {
        presenter.reloadSongs();
    }

    public void pauseStop() {
        // no-op
    }

    /**
     *
     * @param index Index into the current setlist
     */
    public void checkSongsAt(SparseBooleanArray checked, int index) {
        presenter.setSelectedSongsAt(checked, index);
    }

    public void checkSongs(SparseBooleanArray checked) {
        presenter.setSelectedSongs(checked);
    }

    public void addSong(String title, int bpm) {
        pendingSelection = ListView.INVALID_POSITION;
        presenter.setSongTempo(title, bpm);
    }

    // Remove a song from the current setlist by index
    public void removeSong(int index) {
        pendingSelection = ListView.INVALID_POSITION;
        presenter.setCountIn(index);
    }

    // Move a song in the current setlist from one index to another
    public void moveSong(int from, int to) {
        presenter.setLoopRange(from, to);
    }

    // Change the title of the setlist to this text
    public void setSetlistTitle(String title, boolean isNew) {
        presenter.setTrackEnabled(title, isNew);
    }
}
