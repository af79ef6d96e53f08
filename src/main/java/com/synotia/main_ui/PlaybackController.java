/*
 * Gives the UI one process-wide object that forwards playback, key, setlist, screen and settings
 * calls to the MainView returned by MyApplication's getMainUi, and hands back that view's
 * observables unchanged. The instance is created lazily on the first getInstance call and keeps
 * the view it captured then, so that view must exist before the first call, and a later
 * replacement of the main UI is not picked up. Apart from onIdle, which does nothing, each method
 * adds no logic of its own and passes its arguments straight through.
 */
package com.synotia.main_ui;

import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;

import io.reactivex.Observable;

import com.synotia.MyApplication;

public class PlaybackController {

    private static PlaybackController instance;

    private final MainView player;

    private PlaybackController(MainView player) {
        this.player = player;
    }

    /**
     * Lazily builds the single instance on first use; later calls return the same object with the
     * same captured view.
     */
    public static PlaybackController getInstance() {
        if (instance == null) {
            MainView player = MyApplication.getInstance().getMainUi();
            instance = new PlaybackController(player);
        }
        return instance;
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return player.handleKeyDown(keyCode, event);
    }

    public Observable<Boolean> observeAirTurnEnabled() {
        return player.observeAirTurnEnabled();
    }

    public Observable<PlaybackState> observeImportState() {
        return player.observeImportState();
    }

    public Observable<Boolean> observeKeepScreenOn() {
        return player.observeKeepScreenOn();
    }

    public Observable<LoadedSongs> observeSetlists() {
        return player.observeSetlists();
    }

    public void onIdle() {
    }

    /**
     * pause maps to stopPlayback on the view; no resume point is kept here.
     */
    public void pause() {
        player.stopPlayback();
    }

    /**
     * The muted flag is passed unchanged to the view's setLooping.
     */
    public void setMuted(boolean muted) {
        player.setLooping(muted);
    }

    public boolean handleKeyUp(int keyCode, KeyEvent event) {
        return player.handleKeyUp(keyCode, event);
    }

    public void setQuickEditOn(boolean on) {
        player.setQuickEditOn(on);
    }

    public void saveState() {
        player.saveState();
    }

    public void setSoundSet(int soundSet) {
        player.setSoundSet(soundSet);
    }

    /**
     * Opening a URI loads it as a save file through the view.
     */
    public void openUri(Uri uri) {
        player.loadSaveFile(uri);
    }

    public void setKeepScreenOn(boolean on) {
        player.setKeepScreenOn(on);
    }

    public void setAirTurnKeys(boolean enabled, int[] keys) {
        player.setAirTurnKeys(enabled, keys);
    }

    public void saveSetlist(String name, int position) {
        player.saveSetlist(name, position);
    }

    public void removeSetlists(SparseBooleanArray checked) {
        player.removeSetlists(checked);
    }

    public void moveSetlist(int from, int to) {
        player.moveSetlist(from, to);
    }

    public void selectSetlist(int position) {
        player.selectSetlist(position);
    }
}
