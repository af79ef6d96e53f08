/*
 * Each observe method returns an RxJava Observable that UI controllers subscribe to. The void
 * methods are commands, and handleKeyDown, handleKeyUp and isFirstLaunch return results to the
 * caller. The interface defines no order of calls; subscribers depend on its streams emitting
 * while they are subscribed.
 */
package com.synotia.main_ui;

import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;

import com.synotia.ThemeColors;
import com.synotia.binding.numberpicker.SongConfig;
import com.synotia.binding.numberpicker.StartConfig;
import com.synotia.dialog.SetlistState;
import com.synotia.latency.LatencyTester;
import com.synotia.ledpanel.PanelState;
import com.synotia.playback.v2.data.SongInfo;
import com.synotia.playback.v2.data.TimeSignature;
import com.synotia.playcontrol.PlayerState;

import java.util.List;

/**
 * Source of the app's streams and commands. TempoStore uses observeSelectedSong, observeKeyActions
 * (codes 0 to 4, as TempoController reads them), observePlaybackMode and setTempo. TempoActivity
 * sends keys to handleKeyDown and handleKeyUp only while keysEnabled.
 */
public interface MainView {
    /**
     * Any emission makes TempoController reset tap input, whatever its value.
     */
    io.reactivex.Observable<ThemeColors.ScreenMode> observePlaybackMode();

    io.reactivex.Observable<Boolean> observeStartFromOne();

    io.reactivex.Observable<Integer> observeKeyActions();

    /**
     * Reached through TempoStore.setTempo, for example with each tempo TempoController computes
     * from taps.
     */
    void setTempo(int tempo);

    void saveState();

    void storeTimeOffset(int offset);

    /**
     * Each SongSelection becomes a TempoState with the song's tempo, time signature, beat count
     * and selected flag; a true flag makes TempoController cancel tap input.
     */
    io.reactivex.Observable<SongSelection> observeSelectedSong();
    io.reactivex.Observable<SongSelection> observeSongSelection();
    io.reactivex.Observable<PlaybackState> observeImportState();
    void setSoundSet(int soundSet);

    void setTimeOffset(int offset);

    void setBarOffset(int offset);

    void selectSong(int songIndex);

    void setSubdivision(int subdivision);

    void selectPresetMeter(int position);

    void toggleMute();

    void rewind();

    void saveSongTempo(String title, int tempo);

    void setPlaybackType(ThemeColors.ScreenMode selected);
    io.reactivex.Observable<List<String>> observeTimeSignatures();

    void setKeepScreenOn(boolean on);

    void saveSetlist(String name, int position);

    void setEndSettings(SongConfig settings);

    void setStartSettings(StartConfig settings);

    void setLatency(LatencyTester.LatencyStats stats);

    io.reactivex.Observable<PlayerState> observePlayerState();

    io.reactivex.Observable<PanelState> observePanelState();

    void saveSong(String title, boolean replace);

    void moveSetlist(int from, int to);

    void cycleAccent(int beatIndex);

    void setTimeSignature(TimeSignature timeSignature);

    void setLooping(boolean b);

    io.reactivex.Observable<Boolean> observeAirTurnEnabled();

    void setAirTurnKeys(boolean enabled, int[] keys);

    void moveSong(int from, int to);

    void stopPlayback();

    /**
     * As with Android key handling, true marks the event as consumed; the result becomes the
     * activity's onKeyDown return value while keys are enabled.
     */
    boolean handleKeyDown(int keyCode, KeyEvent event);

    void stop();

    void setQuickEditOn(boolean on);

    io.reactivex.Observable<Boolean> observeKeepScreenOn();

    /**
     * Paired with handleKeyDown; the same boolean rule applies to key releases.
     */
    boolean handleKeyUp(int keyCode, KeyEvent event);

    /**
     * Emits LoadedSongs, the list of setlists together with the selected setlist's index.
     */
    io.reactivex.Observable<LoadedSongs> observeSetlists();

    void removeSongs(SparseBooleanArray checked);

    void copySongs(SparseBooleanArray checked, int setlistPosition);

    void sortSetlist();

    void selectSetlist(int position);

    io.reactivex.Observable<SetlistState> observeSetlistState();

    io.reactivex.Observable<SongInfo> observeSongInfo();

    void removeSetlists(SparseBooleanArray checked);

    io.reactivex.Observable<SaveFileInfo> observeShareRequests();

    void release();

    io.reactivex.Observable<PlaybackPresenter.SessionState> observeSessionState();

    io.reactivex.Observable<Boolean> observeQuickEditOn();

    boolean isFirstLaunch();

    void storeBarOffset(int offset);

    void loadSaveFile(Uri sessionFile);

    void togglePlay();

    void shareSetlist();

    void reloadSetlists();
}
