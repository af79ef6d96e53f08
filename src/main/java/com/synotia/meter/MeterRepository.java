package com.synotia.meter;

import com.jakewharton.rxrelay2.BehaviorRelay;

import com.synotia.MyApplication;
import com.synotia.main_ui.MainView;
import com.synotia.playback.v2.data.TimeSignature;

/**
 * A single shared instance; the store is fetched once, on the first getInstance call.
 */
public class MeterRepository {

    private BehaviorRelay<TimeSignatureState> state;
    private final MainView store;

    private static MeterRepository instance;

    private MeterRepository(MainView store) {
        state = BehaviorRelay.createDefault(new TimeSignatureState());
        this.store = store;
    }

    public static MeterRepository getInstance() {
        if (instance == null) {
            MainView store = MyApplication.getInstance().getMainUi();
            instance = new MeterRepository(store);
        }
        return instance;
    }

    public io.reactivex.Observable<TimeSignatureState> observeState() {
        // Each emission writes the selected song's signature and subdivision into the same state
        // object and pushes that object back into state.
        return this.store.observeSelectedSong().withLatestFrom(state, (playback, timeSignatureState) -> {
            timeSignatureState.signature = playback.song.getTimeSignature();
            timeSignatureState.subdivision = playback.song.getSubdivision();
            state.accept(timeSignatureState);
            return timeSignatureState;
        }).hide();
    }

    public void setTimeSignature(TimeSignature signature) {
        store.setTimeSignature(signature);
    }

    public void setSubdivision(int beatUnit, int subdivision) {
        store.setSubdivision(subdivision);
    }
}
