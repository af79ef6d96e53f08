/*
 * Holds the single TempoStore, created on the first getInstance call from MyApplication's main UI
 * and reused afterwards, so it keeps that first MainView. It passes the playback-mode and
 * key-action streams and setTempo straight through to MainView. observeTempo turns each
 * selected-song emission into the TempoState that TempoController reads.
 */
package com.synotia.bpm;

import com.jakewharton.rxrelay2.BehaviorRelay;

import com.synotia.MyApplication;
import com.synotia.ThemeColors;
import com.synotia.main_ui.MainView;

public class TempoStore {
    private static TempoStore instance = null;
    private BehaviorRelay<TempoState> state;
    private final MainView mainView;

    private TempoStore(MainView mainView) {
        this.mainView = mainView;
        // Seeded with an empty TempoState so withLatestFrom always has a latest value, and the
        // first song selection is not dropped.
        state = BehaviorRelay.createDefault(new TempoState());
    }

    public static TempoStore getInstance() {
        if(instance == null) {
            MainView mainUi = MyApplication.getInstance().getMainUi();
            instance = new TempoStore(mainUi);
        }
        return instance;
    }

    public io.reactivex.Observable<ThemeColors.ScreenMode> observePlaybackMode() {
        return mainView.observePlaybackMode();
    }

    public io.reactivex.Observable<Integer> observeKeyActions() {
        return mainView.observeKeyActions();
    }

    /**
     * The tempo is forwarded as MainView.setTempo.
     */
    public void setTempo(int tempo) {
        mainView.setTempo(tempo);
    }

    public io.reactivex.Observable<TempoState> observeTempo() {
        // For each selection, the song's tempo, time signature and beat count are copied into
        // tempoState, with selection.selected.
        return mainView.observeSelectedSong().withLatestFrom(state, (selection, tempoState) -> {
            tempoState.tempo = selection.song.getTempo();
            tempoState.timeSignature = selection.song.getTimeSignature();
            tempoState.beatCount = selection.song.getBeatCount();
            tempoState.selected = selection.selected;
            state.accept(tempoState);
            return tempoState;
        }).hide();
    }
}
