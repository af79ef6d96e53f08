/*
 * Lazily created shared facade that exposes the main UI's player state stream and forwards play
 * and mute toggles to it.
 */
package com.synotia.playcontrol;

import io.reactivex.Observable;

import com.synotia.MyApplication;
import com.synotia.main_ui.MainView;

public class PlaybackController {

    private static PlaybackController instance;
    private final MainView player;

    private PlaybackController(MainView player) {
        this.player = player;
    }

    /**
     * The first call binds the instance to the application's current main UI, and later calls
     * reuse it.
     */
    public static PlaybackController getInstance() {
        if (instance == null) {
            MainView mainUi = MyApplication.getInstance().getMainUi();
            instance = new PlaybackController(mainUi);
        }
        return instance;
    }

    Observable<PlayerState> observeState() {
        return player.observePlayerState();
    }

    public void toggleMute() {
        player.toggleMute();
    }

    public void togglePlay() {
        player.togglePlay();
    }

}
