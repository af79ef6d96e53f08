/*
 * Connects the meter preset UI to the main player view. A lazily created shared instance merges
 * the selected song's subdivision and the time-signature list into one MeterState stream, and
 * forwards meter and beat taps to the player.
 */
package com.synotia.meter2;

import io.reactivex.Observable;

import com.synotia.MyApplication;
import com.synotia.main_ui.MainView;

public class MeterController {

    private static MeterController instance;
    private MeterState state = new MeterState();
    private final MainView player;

    private MeterController(MainView player) {
        this.player = player;
    }

    /**
     * The first call binds the instance to the application's current main UI, and later calls
     * return that same instance.
     */
    public static MeterController getInstance() {
        if (instance == null) {
            MainView mainUi = MyApplication.getInstance().getMainUi();
            instance = new MeterController(mainUi);
        }
        return instance;
    }

    public Observable<MeterState> observeState() {
        // combineLatest emits once both sources have emitted, then again on each later emission
        // from either, and each time it mutates and returns the one shared state object.
        return Observable.combineLatest(player.observeSelectedSong(), player.observeTimeSignatures(),
            (selection, names) -> {
                state.selectedBeat = selection.song.getSubdivision();
                // first entry is the selected index, the rest are the meter names
                state.selectedMeter = Integer.parseInt(names.get(0));
                for (int index = 1; index < names.size(); index++) {
                    state.meterNames[index - 1] = names.get(index);
                }
                return state;
            });
    }

    public void selectMeter(int meter) {
        player.selectPresetMeter(meter);
    }

    public void toggleBeat(int beat) {
        player.setSubdivision(beat);
    }

}
