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
 * Source of the app's streams and commands. TempoStore uses observeSelectedSong, observeBpm (codes
 * 0 to 4, as TempoController reads them), observePlaybackMode and setCountIn. TempoActivity sends
 * keys to handleKeyDown and handleKeyUp only while keysEnabled.
 */
public interface MainView {
    io.reactivex.Observable<ThemeColors.ScreenMode> observePlaybackMode();

    io.reactivex.Observable<Boolean> observeMetronomeEnabled();

    io.reactivex.Observable<Integer> observeBpm();

    void setCountIn(int i);

    void startRecording();

    void setMeasure(int value);

    io.reactivex.Observable<SongSelection> observeSelectedSong();
    io.reactivex.Observable<SongSelection> observeSongSelection();
    io.reactivex.Observable<PlaybackState> observePlaybackState();
    void setBeatIndex(int selected);

    void setBeatValue(int i);

    void setSwing(int i);

    void setSpeed(int pitch);

    void setOffset(int beatOffset);

    void setBpm(int i);

    void releaseAudio();

    void rewind();

    void setSongTempo(String s, int i);

    void setPlaybackType(ThemeColors.ScreenMode selected);
    io.reactivex.Observable<List<String>> observeTrackNames();

    void setMetronomeEnabled(boolean b);

    void setTrackVolume(String trackName, int selected);

    void setSoundPack(SongConfig config);

    void setSoundChoice(StartConfig selection);

    void setPatternSelection(LatencyTester.LatencyStats latencyStats);

    io.reactivex.Observable<PlayerState> observeSoundSettings();

    io.reactivex.Observable<PanelState> observeSettings();

    void setTrackEnabled(String key, boolean b);

    void setBeatRange(int i, int i1);

    void setVolume(int i);

    void setTimeSignature(TimeSignature timeSignature);

    void setLooping(boolean b);

    io.reactivex.Observable<Boolean> observeLooping();

    void setMutedTracks(boolean b, int i[]);

    void setLoopRange(int i, int i1);

    void togglePlayback();

    boolean handleKeyDown(int keyCode, KeyEvent event);

    void stop();

    void setKeepScreenOn(boolean b);

    io.reactivex.Observable<Boolean> observeKeepScreenOn();

    boolean handleKeyUp(int keyCode, KeyEvent event);

    io.reactivex.Observable<LoadedSongs> observeSongList();

    void setSelectedSongs(SparseBooleanArray selectedItems);

    void setSelectedSongsAt(SparseBooleanArray selectedItems, int selected);

    void reloadSongs();

    void setSongIndex(int index);

    io.reactivex.Observable<SetlistState> observeLoadState();

    io.reactivex.Observable<SongInfo> observeSongs();

    void restoreSelection(SparseBooleanArray selectedItems);

    io.reactivex.Observable<SaveFileInfo> observeTempoState();

    void playNext();

    io.reactivex.Observable<PlaybackPresenter.SessionState> observeSongStatus();

    io.reactivex.Observable<Boolean> observeAutoPlay();

    boolean isPlaying();

    void setPlaybackPosition(int lastKnownPlaybackTime);

    void loadSaveFile(Uri sessionFile);

    void clearPendingActions();

    void pausePlayback();

    void reloadSetlists();
}
