package com.synotia.dialog;

import android.util.Pair;
import android.util.SparseBooleanArray;
import android.widget.ListView;

import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import com.synotia.MyApplication;
import com.synotia.main_ui.MainView;
import com.synotia.main_ui.PlaybackPresenter;
import com.synotia.main_ui.SaveFileInfo;
import com.synotia.main_ui.SongSelection;
import com.synotia.playback.v2.data.SongInfo;

/**
 * Singleton that turns MainView streams into the setlist, loading, quick-edit and now-playing streams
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
    io.reactivex.Observable<SongState> observeSongState() {
        return songStateSubject.hide();
    }

    // Streams the title and tempo of the selected song while playing
    io.reactivex.Observable<TempoEntry> observeNowPlaying() {
        return nowPlaying.hide();
    }

    // Streams changes to the loading state
    io.reactivex.Observable<Boolean> observeLoading() {
        return loadingSubject.hide();
    }

    io.reactivex.Observable<Boolean> observeQuickEditOn() {
        return quickEditOn.hide();
    }

    public io.reactivex.Observable<SaveFileInfo> observeShareRequests() {
        return presenter.observeShareRequests();
    }

    public io.reactivex.Observable<SetlistState> observeSetlist() {
        return setlistSubject.hide();
    }

    public void shareSetlist() {
        presenter.shareSetlist();
    }

    public void selectSong(int index) {
        presenter.selectSong(index);
    }

    public void setTempo(int tempo) {
        presenter.setTempo(tempo);
    }

    private static SetlistStore instance;
    private final MainView presenter;

    /**
     * Reset to INVALID_POSITION whenever a song is added or removed.
     */
    private int pendingSelection = ListView.INVALID_POSITION;

    // Selected song, flagged with whether the setlist has a selected index
    private BehaviorRelay<SongState> songStateSubject;

    private BehaviorRelay<TempoEntry> nowPlaying;

    // Streams changes to the loading state
    private BehaviorRelay<Boolean> loadingSubject;

    // Streams the quick-edit setting
    private BehaviorRelay<Boolean> quickEditOn;

    private BehaviorRelay<SetlistState> setlistSubject;

    private CompositeDisposable subscriptions;

    /**
     * The subjects must exist before the pipes below push into them.
     */
    private SetlistStore(MainView presenter) {
        // Initialize source subjects
        songStateSubject = BehaviorRelay.create();
        nowPlaying = BehaviorRelay.create();
        loadingSubject = BehaviorRelay.create();
        setlistSubject = BehaviorRelay.create();
        quickEditOn = BehaviorRelay.create();

        // Initialize data pipes

        this.presenter = presenter;
        subscriptions = new CompositeDisposable();
        io.reactivex.Observable<PlaybackPresenter.SessionState> stateStream = presenter.observeSessionState();
        io.reactivex.Observable<SongSelection> selected = presenter.observeSelectedSong();
        // Pairs each session state with the selected song and keeps only pairs where playback is
        // on.
        io.reactivex.Observable<Pair<PlaybackPresenter.SessionState, SongSelection>> playbackActive = io.reactivex.Observable.combineLatest(stateStream, selected, Pair::create).filter((Predicate<Pair<PlaybackPresenter.SessionState, SongSelection>>) result -> result.first.playing);

        // Process and bind steams for observing the selected song
        io.reactivex.Observable<SongSelection> selectedSong = playbackActive.map((Function<Pair<PlaybackPresenter.SessionState, SongSelection>, SongSelection>) result -> result.second);
        // The setlist, only while playback is active
        io.reactivex.Observable<SetlistState> setlist = io.reactivex.Observable.combineLatest(stateStream, presenter.observeSetlistState(), Pair::create).filter((Predicate<Pair<PlaybackPresenter.SessionState, SetlistState>>) args -> args.first.playing).map((Function<Pair<PlaybackPresenter.SessionState, SetlistState>, SetlistState>) args -> args.second);
        // Pair the selected song with whether the setlist has a selected index
        io.reactivex.Observable<SongState> songState = io.reactivex.Observable.combineLatest(setlist, selectedSong, (first, second) -> new SongState(second.song, first.selectedIndex != Setlist.NONE));

        // The SongState flag is true only when the setlist's selectedIndex is not Setlist.NONE.
        subscriptions.add(
                songState.subscribe(songStateSubject)
        );

        // Broadcast the title and tempo of the selected song while playing
        io.reactivex.Observable<Pair<PlaybackPresenter.SessionState, SongSelection>> playingStream = io.reactivex.Observable.combineLatest(stateStream, selected, Pair::create);
        // The same pairing as playbackActive, built separately. Each emission while playing
        // becomes a title and tempo entry.
        subscriptions.add(playingStream
                .filter((Predicate<Pair<PlaybackPresenter.SessionState, SongSelection>>) state -> state.first.playing)
                .map((Function<Pair<PlaybackPresenter.SessionState, SongSelection>, TempoEntry>) state -> new TempoEntry(state.second.song.getTitle(), state.second.song.getTempo()))
                .subscribe(nowPlaying));

        // The quick-edit setting feeds its stream.
        subscriptions.add(presenter.observeQuickEditOn().subscribe(quickEditOn));

        // Mark only the selected song as modified before relaying the setlist
        subscriptions.add(setlist.map((Function<SetlistState, SetlistState>) state -> {
            // Clears every flag first so at most one song is marked. The selected song is marked
            // only while modified with a selection. The state's songs are changed in place.
            for (SongInfo song : state.songs) {
                song.setModified(false);
            }
            if (state.modified && state.selectedIndex != Setlist.NONE) {
                state.songs.get(state.selectedIndex).setModified(true);
            }
            return state;
        }).subscribe(setlistSubject));

        // Emit true into the loading subject whenever playback is not active
        subscriptions.add(stateStream.filter((Predicate<PlaybackPresenter.SessionState>) result -> !result.playing).map((Function<PlaybackPresenter.SessionState, Boolean>) result -> true).subscribe(loadingSubject));
    }

    public void onStart() {

    }

    public void reloadSetlists() {
        presenter.reloadSetlists();
    }

    public void onResume() {

    }

    public void sortSetlist() {
        presenter.sortSetlist();
    }

    public void pauseStop() {
        // no-op
    }

    /**
     *
     * @param index Index of the setlist to copy the checked songs into
     */
    public void copySongs(SparseBooleanArray checked, int index) {
        presenter.copySongs(checked, index);
    }

    public void removeSongs(SparseBooleanArray checked) {
        presenter.removeSongs(checked);
    }

    public void saveSongTempo(String title, int bpm) {
        pendingSelection = ListView.INVALID_POSITION;
        presenter.saveSongTempo(title, bpm);
    }

    // Put back the tempo the song had before editing
    public void restoreTempo(int tempo) {
        pendingSelection = ListView.INVALID_POSITION;
        presenter.setTempo(tempo);
    }

    // Move a song in the current setlist from one index to another
    public void moveSong(int from, int to) {
        presenter.moveSong(from, to);
    }

    // Save the current song under this title, replacing a song of that title or not
    public void saveSong(String title, boolean replace) {
        presenter.saveSong(title, replace);
    }
}
