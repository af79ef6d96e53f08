/*
 * Connects the meter screen to the main view. Writes go straight to MainView, and reads come from
 * the selected-song stream, copied into a TimeSignatureState held in a relay.
 */
package com.synotia.meter;

import com.jakewharton.rxrelay2.BehaviorRelay;

import com.synotia.MyApplication;
import com.synotia.main_ui.MainView;
import com.synotia.playback.v2.data.TimeSignature;

/**
 * A single shared instance; the main view is fetched once, on the first getInstance call.
 */
public class MeterRepository {

    private BehaviorRelay<TimeSignatureState> state;
    private final MainView mainView;

    private static MeterRepository instance;

    private MeterRepository(MainView mainView) {
        // The relay starts with a default value so that withLatestFrom can combine with the very
        // first song emission instead of dropping it.
        state = BehaviorRelay.createDefault(new TimeSignatureState());
        this.mainView = mainView;
    }

    public static MeterRepository getInstance() {
        if (instance == null) {
            MainView mainView = MyApplication.getInstance().getMainUi();
            instance = new MeterRepository(mainView);
        }
        return instance;
    }

    public io.reactivex.Observable<TimeSignatureState> observeState() {
        // Emits only when the selected song emits. Each time, it refills the same state object in
        // place and pushes it back into the relay, so every subscriber receives one shared
        // instance.
        return this.mainView.observeSelectedSong().withLatestFrom(state, (playback, timeSignatureState) -> {
            timeSignatureState.signature = playback.song.getTimeSignature();
            timeSignatureState.subdivision = playback.song.getSubdivision();
            state.accept(timeSignatureState);
            return timeSignatureState;
        }).hide();
    }

    public void setTimeSignature(TimeSignature signature) {
        mainView.setTimeSignature(signature);
    }

    /**
     * Only the subdivision is forwarded; beatUnit is not used.
     */
    public void setSubdivision(int beatUnit, int subdivision) {
        mainView.setSubdivision(subdivision);
    }
}
