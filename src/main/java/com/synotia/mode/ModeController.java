package com.synotia.mode;

import io.reactivex.Observable;

import com.synotia.MyApplication;
import com.synotia.ThemeColors;
import com.synotia.main_ui.MainView;

/**
 * Process-wide holder that joins the repository's playback mode and song status into ModeState.
 */
public class ModeController {

    private final MainView repository;
    private static ModeController instance;

    private ModeState cachedState;

    private ModeController(MainView repository) {
        this.cachedState = new ModeState();
        this.repository = repository;
    }

    /**
     * Lazily created and not synchronized. The first call must come after MyApplication can supply
     * its main UI.
     */
    public static ModeController getInstance() {

        if(instance==null){
            MyApplication app = MyApplication.getInstance();
            MainView repository = app.getMainUi();
            instance = new ModeController(repository);
        }
        return instance;
    }

    public Observable<ModeState> observeState() {

        return Observable.combineLatest(
                repository.observePlaybackMode(),
                repository.observeSessionState(),
                (mode, songStatus) -> {
                    // Every emission mutates and returns the same cachedState, with animate always
                    // true.
                    cachedState.mode = mode;
                    cachedState.visible = songStatus.playing;
                    cachedState.animate = true;
                    return cachedState;
                });
    }

    public void setMode(ThemeColors.ScreenMode mode) {
        repository.setPlaybackType(mode);
    }

}
