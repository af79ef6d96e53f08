/*
 * Singleton RxJava BiFunction that casts its inputs to Boolean and PlayerState, passes both to
 * PlaybackPresenter.applyToggle and returns the same PlayerState; inputs of other types throw
 * ClassCastException.
 */
package com.synotia.main_ui;

import com.synotia.playcontrol.PlayerState;

import io.reactivex.functions.BiFunction;

public final class ToggleCombiner implements BiFunction {
    public static final ToggleCombiner INSTANCE = new ToggleCombiner();

    private ToggleCombiner() {
    }

    @Override
    public final Object apply(Object arg1, Object arg2) {
        Boolean toggle = (Boolean) arg1;
        PlayerState panel = (PlayerState) arg2;

        PlaybackPresenter.applyToggle(toggle, panel);
        return panel;
    }
}
