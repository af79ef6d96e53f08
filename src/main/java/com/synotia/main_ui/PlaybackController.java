package com.synotia.main_ui;

import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;

import io.reactivex.Observable;

import com.synotia.MyApplication;

/**
 * Each method passes its arguments straight to the MainView captured at creation, adding no state
 * or checks.
 */
public class PlaybackController {

    private static PlaybackController instance;

    private final MainView player;

    private PlaybackController(MainView player) {
        this.player = player;
    }

    /**
     * Created lazily on the first call from the application's MainView at that moment. Later calls
     * return the same instance even if the application's MainView changes.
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

    public Observable<Boolean> observeMuted() {
        return player.observeLooping();
    }

    public Observable<PlaybackState> observeQueue() {
        return player.observePlaybackState();
    }

    public Observable<Boolean> observeLoop() {
        return player.observeKeepScreenOn();
    }

    public Observable<LoadedSongs> observeSongs() {
        return player.observeSongList();
    }

    public void onIdle() {
    }

    public void pause() {
        player.togglePlayback();
    }

    public void setMuted(boolean muted) {
        player.setLooping(muted);
    }

    public boolean handleKeyUp(int keyCode, KeyEvent event) {
        return player.handleKeyUp(keyCode, event);
    }

    public void setLooping(boolean looping) {
        player.setKeepScreenOn(looping);
    }

    public void reset() {
        player.startRecording();
    }

    public void setTempo(int beat) {
        player.setBeatIndex(beat);
    }

    public void openUri(Uri uri) {
        player.loadSaveFile(uri);
    }

    public void setRecording(boolean recording) {
        player.setMetronomeEnabled(recording);
    }

    public void setSubBeats(boolean accent, int[] colors) {
        player.setMutedTracks(accent, colors);
    }

    public void setSetting(String tone, int set) {
        player.setTrackVolume(tone, set);
    }

    public void updateStates(SparseBooleanArray states) {
        player.restoreSelection(states);
    }

    public void setBeat(int min, int max) {
        player.setBeatRange(min, max);
    }

    public void setMeter(int meter) {
        player.setSongIndex(meter);
    }
}
