/*
 * Singleton RxJava BiFunction that casts its inputs to Float and PlayerState, passes both to
 * PlaybackPresenter.applyVolume and returns the same PlayerState; inputs of other types throw
 * ClassCastException.
 */
package com.synotia.main_ui;

import com.synotia.playcontrol.PlayerState;

import io.reactivex.functions.BiFunction;

public final class VolumeCombiner implements BiFunction {
    public static final VolumeCombiner INSTANCE = new VolumeCombiner();

    private VolumeCombiner() {
    }

    @Override
    public final Object apply(Object arg1, Object arg2) {
        Float volume = (Float) arg1;
        PlayerState panel = (PlayerState) arg2;

        PlaybackPresenter.applyVolume(volume, panel);
        return panel;
    }
}
