package com.synotia.bpm;

import b.c.b.b_2;

import com.synotia.MyApplication;
import com.synotia.ThemeColors;
import com.synotia.main_ui.MainView;

/**
 * Process-wide single instance that adapts MainView streams for the tempo panel.
 */
public class TempoStore {
    private static TempoStore instance = null;
    private b_2<TempoState> state;
    private final MainView mainView;

    private TempoStore(MainView mainView) {
        this.mainView = mainView;
        state = b_2.b(new TempoState());
    }

    /**
     * Created on the first call from MyApplication's main UI, which is then kept for the life of
     * the process. There is no synchronization.
     */
    public static TempoStore getInstance() {
        if(instance == null) {
            MainView mainUi = MyApplication.getInstance().getMainUi();
            instance = new TempoStore(mainUi);
        }
        return instance;
    }

    public c.b.b_2<ThemeColors.ScreenMode> observePlaybackEvents() {
        return mainView.observePlaybackMode();
    }

    public c.b.b_2<Integer> observeBpm() {
        return mainView.observeBpm();
    }

    /**
     * The tempo is forwarded as MainView.setCountIn.
     */
    public void setTempo(int ratio) {
        mainView.setCountIn(ratio);
    }

    public c.b.b_2<TempoState> observeTempo() {
        // For each selection, the song's tempo, time signature and beat count are copied into
        // tempoState; playing mirrors selection.selected.
        return mainView.observeSelectedSong().a(state, (selection, tempoState) -> {
            tempoState.beatsPerBar = selection.song.getTempo();
            tempoState.timeSignature = selection.song.getTimeSignature();
            tempoState.subdivisions = selection.song.getBeatCount();
            tempoState.playing = selection.selected;
            state.accept(tempoState);
            return tempoState;
        }).d();
    }
}
