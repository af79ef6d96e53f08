/*
 * Builds one shared controller on first use and binds it to the application's main view.
 * observeState pairs the latest playback mode with the latest session status, and setMode writes a
 * chosen mode back to that view.
 */
package com.synotia.mode;

import io.reactivex.Observable;

import com.synotia.MyApplication;
import com.synotia.ThemeColors;
import com.synotia.main_ui.MainView;

/**
 * Process-wide holder that joins the main view's playback mode and song status into ModeState.
 */
public class ModeController {

    private final MainView mainView;
    private static ModeController instance;

    private ModeState cachedState;

    private ModeController(MainView mainView) {
        this.cachedState = new ModeState();
        this.mainView = mainView;
    }

    public static ModeController getInstance() {

        // The main view is read only when the instance is first built, and every later call
        // returns that same instance.
        if(instance==null){
            MyApplication app = MyApplication.getInstance();
            MainView mainView = app.getMainUi();
            instance = new ModeController(mainView);
        }
        return instance;
    }

    public Observable<ModeState> observeState() {

        return Observable.combineLatest(
                mainView.observePlaybackMode(),
                mainView.observeSessionState(),
                (mode, songStatus) -> {
                    // Every emission mutates and returns the same ModeState object, so a
                    // subscriber that keeps it sees later values. The animate flag is set true on
                    // every emission.
                    cachedState.mode = mode;
                    cachedState.visible = songStatus.playing;
                    cachedState.animate = true;
                    return cachedState;
                });
    }

    public void setMode(ThemeColors.ScreenMode mode) {
        mainView.setPlaybackType(mode);
    }

}
