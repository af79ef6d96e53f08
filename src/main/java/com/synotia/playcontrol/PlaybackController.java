package com.synotia.playcontrol;

import c.b.b_2;

import com.synotia.MyApplication;
import com.synotia.main_ui.MainView;

public class PlaybackController {

    private static PlaybackController instance;
    private final MainView player;

    private PlaybackController(MainView player) {
        this.player = player;
    }

    /**
     * Created on the first call and bound to whatever main UI the application holds at that
     * moment. Later calls reuse that instance.
     */
    public static PlaybackController getInstance() {
        if (instance == null) {
            MainView mainUi = MyApplication.getInstance().getMainUi();
            instance = new PlaybackController(mainUi);
        }
        return instance;
    }

    b_2<PlayerState> observeState() {
        return player.observeSoundSettings();
    }

    public void toggleMute() {
        player.releaseAudio();
    }

    public void togglePlay() {
        player.clearPendingActions();
    }

}
