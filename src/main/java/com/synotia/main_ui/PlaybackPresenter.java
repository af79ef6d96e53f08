/*
 * Coordinates the main screen's metronome, current-song editing and setlist management. Each UI
 * action edits either the song held in currentSong or the LoadedSongs held by the setlists relay,
 * often in place. It then republishes the result on a BehaviorRelay, persists it through
 * SettingsManager and, while the service reports playing, sends the song to PlaybackServiceClient
 * through configureMetronome. Playback status flows back the other way: bindEvents folds
 * PlaybackEvents streams into the PlayerState relay and applies tempo changes to the song. Most
 * song edits end in refreshSong and updateSong, which compare the edited song with the selected
 * setlist entry to set the modified and selected flags.
 */
package com.synotia.main_ui;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;

import com.synotia.BeatUtils;
import com.synotia.MyApplication;
import com.synotia.ThemeColors;
import com.synotia.bpm.TempoController;
import com.synotia.binding.numberpicker.SongConfig;
import com.synotia.binding.numberpicker.StartConfig;
import com.synotia.dialog.Setlist;
import com.synotia.dialog.SetlistState;
import com.synotia.latency.LatencyTester;
import com.synotia.ledpanel.PanelState;
import com.synotia.playcontrol.PlayerState;
import com.synotia.playback.v2.PlaybackEvents;
import com.synotia.playback.v2.PlaybackServiceClient;
import com.synotia.playback.v2.data.Song;
import com.synotia.playback.v2.data.SongInfo;
import com.synotia.playback.v2.data.TimeSignature;
import com.synotia.setlist.io.SettingsManager;
import com.synotia.setlist.io.SetlistStore;
import com.synotia.tempo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Presenter for playback and song-edit controls in the main UI.
 *
 * Holds the song being edited and the loaded setlists, drives the metronome
 * via {@link PlaybackServiceClient}, persists song/setlist state through
 * {@link SettingsManager} and {@link SetlistStore}, and publishes UI-facing
 * state over relays.
 */
public class PlaybackPresenter implements MainView {
    // UI model being edited
    private Song currentSong;
    /**
     * Position of the edited song inside the selected setlist, or Setlist.NONE when the song is
     * not tied to an entry; handleKeyAction, moveSong and saveSong all work from this value, and
     * updateSongState copies it into the setlist UI state.
     */
    int selectedSongIndex;
    
    // Song state
    private com.jakewharton.rxrelay2.BehaviorRelay<SongSelection> songPlaybackState;
    /**
     * Receives currentSong in the constructor and each song passed to publishSong, so a Song is
     * published here as its SongInfo.
     */
    private com.jakewharton.rxrelay2.BehaviorRelay<SongInfo> songState;
    private com.jakewharton.rxrelay2.BehaviorRelay<SetlistState> setlistUi;
    /**
     * Its selected flag is set by updateSong to whether the edited song still matches the selected
     * setlist entry, unlike songPlaybackState, whose flag is the autoselect argument of
     * publishSongPlayback.
     */
    private com.jakewharton.rxrelay2.BehaviorRelay<SongSelection> currentSongState;
    
    // Playback state
    private com.jakewharton.rxrelay2.BehaviorRelay<PlayerState> playbackSettings;
    /**
     * Carries the animation flag, time signature and per-beat accents; cycleAccent and
     * updateMetronomeState change the held PanelState object in place and then re-accept it.
     */
    private com.jakewharton.rxrelay2.BehaviorRelay<PanelState> metronomeState;
    
    private com.jakewharton.rxrelay2.BehaviorRelay<Boolean> keepScreenOn;
    private com.jakewharton.rxrelay2.BehaviorRelay<Boolean> startFromOne;
    private com.jakewharton.rxrelay2.BehaviorRelay<Boolean> quickEditOn;
    private com.jakewharton.rxrelay2.BehaviorRelay<Boolean> airTurnEnabled;
    private com.jakewharton.rxrelay2.BehaviorRelay<ThemeColors.ScreenMode> playMode;
    
    // Time signatures, key menu actions and sound
    private com.jakewharton.rxrelay2.BehaviorRelay<List<String>> signatureList;
    /**
     * Created without a default, so subscribers get nothing until handleKeyAction emits its first
     * TempoController code; after that a new subscriber receives the last code again.
     */
    private com.jakewharton.rxrelay2.BehaviorRelay<Integer> keyActions;
    private com.jakewharton.rxrelay2.BehaviorRelay<Integer> soundSet;
    
    // Set list management
    private com.jakewharton.rxrelay2.PublishRelay<SaveFileInfo> shareRequests;
    /**
     * A PublishRelay, so import progress is not replayed: only subscribers present when
     * ImportSongTask emits see state 1 and state 2.
     */
    com.jakewharton.rxrelay2.PublishRelay<PlaybackState> loadingEvents;
    /**
     * The LoadedSongs object is mutated in place by every setlist operation and then re-accepted,
     * so holders of an earlier emission see the changes too; selectedIndex must point into
     * setlists for most methods here.
     */
    com.jakewharton.rxrelay2.BehaviorRelay<LoadedSongs> setlists;
    /**
     * Has no initial value; the first value is emitted by setLooping or loadSaveFile.
     */
    private com.jakewharton.rxrelay2.BehaviorRelay<SessionState> sessionState = com.jakewharton.rxrelay2.BehaviorRelay.create();
    
    private PlaybackServiceClient metronome;
    /**
     * Holds the four PlaybackEvents subscriptions from bindEvents; release disposes them all
     * together.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    
    // Loading flags and settings
    boolean importing;
    /**
     * While ready is false, setLooping and loadSaveFile load setlists through SettingsManager
     * first; once it is true, loadSaveFile imports directly with ImportSongTask.
     */
    boolean ready;
    SettingsManager settings;
    /**
     * Offset handed to the metronome when the song's end mode is BARS; see configureMetronome.
     */
    private int barOffset = 0;
    /**
     * Offset handed to the metronome when the song's end mode is TIME.
     */
    private int timeOffset = 0;
    /**
     * Normalized launch counter. Stored -1 becomes 0, so isFirstLaunch returns true; that 0 is
     * written back, and on the next start it becomes 1, so isFirstLaunch returns false from then
     * on.
     */
    private int firstLaunch;
    /**
     * Four action indexes for the DPAD up, left, down and right key codes, in that order;
     * dispatchKey looks them up and handleKeyAction acts on values 0 to 5.
     */
    private int[] airTurnKeys;

    /**
     * Every relay must exist before bindEvents runs at the end, because its withLatestFrom calls
     * read playbackSettings and its subscriptions write back into it.
     */
    public PlaybackPresenter(Context context) {
        metronome = new PlaybackServiceClient(context);
        
        settings = SettingsManager.getInstance();
        firstLaunch = settings.getFirstLaunch();
        
        // Stored -1 becomes 0 and stored 0 becomes 1. Other values are kept. The result is written
        // back through setFirstLaunch.
        if (firstLaunch == -1)
            firstLaunch = 0;
        else if (firstLaunch == 0)
            firstLaunch = 1;
        
        // Store the normalized launch value
        settings.setFirstLaunch(firstLaunch);
        
        boolean muted = settings.isMuted();
        float volume = settings.getVolumeLevel();
        // The playing flag comes from the service at construction; afterwards only the
        // PlaybackEvents streams in bindEvents update this state.
        playbackSettings = com.jakewharton.rxrelay2.BehaviorRelay.createDefault(new PlayerState(metronome.isPlaying(), muted, volume));
        startFromOne = com.jakewharton.rxrelay2.BehaviorRelay.createDefault(settings.isTrackerStartFromOne());
        playMode = com.jakewharton.rxrelay2.BehaviorRelay.createDefault(settings.getPlaybackMode());
        quickEditOn = com.jakewharton.rxrelay2.BehaviorRelay.createDefault(settings.isQuickEditOn());
        keepScreenOn = com.jakewharton.rxrelay2.BehaviorRelay.createDefault(settings.isScreenOn());
        airTurnEnabled = com.jakewharton.rxrelay2.BehaviorRelay.createDefault(settings.isAirTurnEnabled());
        // Filled in the same order that dispatchKey reads: port 1 is up, port 2 left, port 3 down,
        // port 4 right.
        airTurnKeys = new int[4];
        airTurnKeys[0] = settings.getPort1();
        airTurnKeys[1] = settings.getPort2();
        airTurnKeys[2] = settings.getPort3();
        airTurnKeys[3] = settings.getPort4();
        keyActions = com.jakewharton.rxrelay2.BehaviorRelay.create();

        soundSet = com.jakewharton.rxrelay2.BehaviorRelay.createDefault(settings.getSoundSet());
        
        // The list holds the selected preset index as text at position 0, followed by the preset
        // names. For example, selection 2 with presets A, B, C gives ["2", "A", "B", "C"], so
        // preset i lives at index i + 1.
        List<String> restoredTimes = new ArrayList<>();
        int position = settings.getPresetMeterSelection();
        String[] names = settings.getPresetMeters();
        
        restoredTimes.add(String.valueOf(position));
        restoredTimes.addAll(Arrays.asList(names));
        signatureList = com.jakewharton.rxrelay2.BehaviorRelay.createDefault(restoredTimes);
        
        // Create initial state
        SetlistState initialUi = new SetlistState();
        // loaded.setlists always starts with this one setlist, so selectedIndex 0 is valid from the
        // start.
        Setlist setlist = new Setlist("Setlist 1");
        initialUi.songs = setlist.getSongs();
        initialUi.selectedIndex = Setlist.NONE;
        initialUi.title = setlist.getName();
        initialUi.modified = false;
        
        // selectedIndex 0 refers to the single setlist added just before, so the lookups by
        // selectedIndex in updateSongState and saveSong work before any setlists are loaded.
        LoadedSongs loaded = new LoadedSongs();
        loaded.setlists = new ArrayList<>();
        loaded.setlists.add(setlist);
        loaded.selectedIndex = 0;
        
        setlistUi = com.jakewharton.rxrelay2.BehaviorRelay.createDefault(initialUi);
        setlists = com.jakewharton.rxrelay2.BehaviorRelay.createDefault(loaded);
        shareRequests = com.jakewharton.rxrelay2.PublishRelay.create();
        loadingEvents = com.jakewharton.rxrelay2.PublishRelay.create();
        
        // And a default song
        currentSong = settings.buildSong();
        // The panel starts with the accents and time signature of the song rebuilt from settings,
        // so it matches currentSong from the beginning.
        metronomeState = com.jakewharton.rxrelay2.BehaviorRelay.createDefault(new PanelState(false, null, currentSong.getTimeSignature(), currentSong.getAccents()));
        
        // The restored song is not tied to any setlist entry yet.
        selectedSongIndex = Setlist.NONE;
        
        // Two separate SongSelection objects are created because publishSongPlayback and
        // updateSong each mutate their own relay's object in place; sharing one would mix the
        // autoselect and sameSong flags.
        SongSelection song = new SongSelection(currentSong, true);
        currentSongState = com.jakewharton.rxrelay2.BehaviorRelay.createDefault(song);
        songPlaybackState = com.jakewharton.rxrelay2.BehaviorRelay.createDefault(new SongSelection(currentSong, true));
        songState = com.jakewharton.rxrelay2.BehaviorRelay.createDefault(currentSong);
        
        importing = false;
        ready = false;
        
        // Create reactive hooks
        bindEvents();
    }
 
    /**
     * Exports the current setlist to the cache directory
     */
    
    private File currentFile() {
        // Uses the setlist at setlists.selectedIndex, the same one that buildSongListText
        // summarizes, so the shared file and its text match.
        LoadedSongs loadedSongs = setlists.getValue();
        Setlist current = loadedSongs.setlists.get(loadedSongs.selectedIndex);
        SetlistStore store = SetlistStore.getInstance();
        return store.exportToCache(current);
    }

    /**
     * Formats the setlist name, its first three songs and its last song as HTML
     */
    
    private String buildSongListText() {
        // Build up the song list
        LoadedSongs loadedSongs = setlists.getValue();
        // The null check guards the value returned by get.
        Setlist current = loadedSongs.setlists.get(loadedSongs.selectedIndex);
        StringBuilder builder = new StringBuilder();
        
        if (current != null) {
            builder.append("<b>");
            builder.append(current.getName());
            builder.append("</b><br /><br />");
            List<SongInfo> songs = current.getSongs();
        
            if (songs != null) {
                // countThree becomes min(size, 3). For five songs the text lists 1 to 3, then
                // "...", then "5." with the last title. For four songs it lists 1 to 3 and then
                // "4." with no ellipsis, because the ellipsis needs more than four songs.
                int countThree = songs.size();
            
                if (countThree < 3)
                    countThree = countThree;
                else
                    countThree = 3;
            
                for (int i = 0; i < countThree; i++) {
                    builder.append((i + 1) + ". ");
                    builder.append(songs.get(i).getTitle());
                    builder.append("<br />");
                }
            
                if (songs.size() > 4) {
                    builder.append("...<br />");
                }
            
                // The last song is only listed when it isn't among the first three
                if (countThree >= 3 && songs.size() > 3) {
                    int starting = songs.size();
                    builder.append(starting + ". ");
                    builder.append(songs.get(starting - 1).getTitle());
                    builder.append("<br />");
                }
            }
        
            builder.append("<br />");
        }
        
        return builder.toString();
    }
    
    /**
     * Return true if the active screen is neither gig nor preset mode
     */
    
    private boolean isSongMode() {
        return playMode.getValue() != ThemeColors.ScreenMode.GIG && playMode.getValue() != ThemeColors.ScreenMode.PRESET;
    }
    
    /**
     * Start the metronome
     */
    
    private void startMetronome() {
        // autostart is false here; only updateSong passes its reset flag through, which selectSong
        // and applyTimeSignature set to true.
        configureMetronome(currentSong, false);
    }
    
    /**
     * Stop the metronome from playing
     */
    
    private void stopMetronome() {
        metronome.stop();
    }
    
    private void bindEvents() {
        disposables = new io.reactivex.disposables.CompositeDisposable();
        // Tempo reported by the service is written into currentSong through applyTempo, which
        // calls updateSong with save false, so these updates never call configureMetronome again.
        disposables.add(PlaybackEvents.tempo.stream().subscribe(bpm -> {
            applyTempo(bpm);
        }));
        // Each status stream takes the latest PlayerState, changes one field on that same object
        // and feeds it back into playbackSettings, so the relay re-emits one object whose fields
        // are overwritten in place.
        disposables.add(PlaybackEvents.stopped.stream().withLatestFrom(playbackSettings, (stopped, state) -> {
            state.playing = false;
            return state;
        }).subscribe(playbackSettings));
        disposables.add(PlaybackEvents.muteState.stream().withLatestFrom(playbackSettings, (pulseOn, state) -> {
            state.muted = pulseOn;
            return state;
        }).subscribe(playbackSettings));
        disposables.add(PlaybackEvents.playing.stream().withLatestFrom(playbackSettings, (playing, state) -> {
            state.playing = playing;
            return state;
        }).subscribe(playbackSettings));
        disposables.add(PlaybackEvents.volume.stream().withLatestFrom(playbackSettings, (value, state) -> {
            state.volume = value;
            return state;
        }).subscribe(playbackSettings));
    }
    
    /**
     * Publishes the current setlist and the selected song index to the setlist UI
     */
    
    void updateSongState(boolean scroll) {
        // Publishes the selected setlist, which requires setlists.selectedIndex to be valid. It
        // also clears the modified flag, and updateSong sets that flag again when the edited song
        // differs from the entry. Callers change selectedSongIndex before calling so the UI shows
        // the new index.
        LoadedSongs loadedSongs = setlists.getValue();
        Setlist current = loadedSongs.setlists.get(loadedSongs.selectedIndex);
        SetlistState ui = setlistUi.getValue();
        
        ui.songs = current.getSongs();
        ui.title = current.getName();
        ui.selectedIndex = selectedSongIndex;
        ui.modified = false;
        setlistUi.accept(ui);
    }

    @Override
    public io.reactivex.Observable<SaveFileInfo> observeShareRequests() {
        return shareRequests.hide();
    }

    @Override
    public io.reactivex.Observable<SongSelection> observeSongSelection() {
        return songPlaybackState.hide();
    }

    @Override
    public io.reactivex.Observable<SongInfo> observeSongInfo() {
        return songState.hide();
    }

    @Override
    public void selectSong(int songIndex) {
        LoadedSongs loadedSongs = setlists.getValue();
        // The index is set before updateSongState so the setlist UI shows the new selection.
        // songIndex must be a valid song index; handleKeyAction checks the bounds before calling.
        selectedSongIndex = songIndex;
        // The edited song is rebuilt from the stored entry, so unsaved edits to the previous song
        // are dropped. refreshSong runs last, after updateSongState has published the new index,
        // so updateSong compares against this entry and reconfigures a playing metronome with
        // reset true.
        SongInfo metadata = loadedSongs.setlists.get(loadedSongs.selectedIndex).getSongs().get(selectedSongIndex);
        Song song = new Song(metadata);
        updateMetronomeState(true, song.getAccents(), song.getTimeSignature());
        updateSongState(true);
        publishSongPlayback(song, true);
        publishSong(song);
        refreshSong(song, true, true);
    }

    @Override
    public io.reactivex.Observable<Boolean> observeQuickEditOn() {
        return quickEditOn.hide();
    }

    @Override
    public void cycleAccent(int beatIndex) {
        // The PanelState's beat array is changed in place and then handed to currentSong, so the
        // panel and the song share the same accents after this call.
        PanelState newState = metronomeState.getValue();
        Song.BeatAccent[] beatTypes = newState.beatTypes;

        beatTypes[beatIndex] = nextAccent(beatTypes[beatIndex]);
        int timeSigBeatUnit = newState.timeSignature.getBeatUnit();
        int offset = currentSong.getSubdivision();

        // With an eighth-note beat unit, the two beats after the cycled one follow it as a group:
        // they go silent with it, or they take pattern entries 1 and 2 for the current
        // subdivision. Cycling beat 0 in a six-beat bar rewrites beats 1 and 2 and leaves beats 3
        // to 5 as they were.
        if (timeSigBeatUnit == 8) {
            if (beatTypes[beatIndex] == Song.BeatAccent.SILENT ) {
                for (int i = 1; i < 3; i++)
                    beatTypes[beatIndex + i] = Song.BeatAccent.SILENT;
            } else {
                for (int i = 1; i < 3; i++)
                    beatTypes[beatIndex + i] = BeatUtils.getAccentPattern(timeSigBeatUnit, offset)[i];
            }
        }

        // The panel is published before the song changes, and refreshSong then re-evaluates the
        // modified flag and updates a playing metronome without reset.
        metronomeState.accept(newState);
        currentSong.setAccents(newState.beatTypes);
        refreshSong(currentSong, false, false);
    }

    @Override
    public void setSubdivision(int offset) {
        // Nothing happens when the subdivision is unchanged, which keeps any hand-set accents.
        if (this.currentSong.getSubdivision() != offset) {
            this.currentSong.setSubdivision(offset);
            boolean animation = this.currentSong.getTimeSignature().getBeatUnit() == 8;
            // applyAccentPattern rebuilds every accent, so per-beat changes made through
            // cycleAccent are replaced.
            applyAccentPattern(currentSong);
            updateMetronomeState(animation, currentSong.getAccents(), currentSong.getTimeSignature());
            refreshSong(currentSong, false, false);
        }
    }

    @Override
    public io.reactivex.Observable<Boolean> observeAirTurnEnabled() {
        return airTurnEnabled.hide();
    }

    @Override
    public io.reactivex.Observable<ThemeColors.ScreenMode> observePlaybackMode() {
        return playMode.hide();
    }

    /**
     * Publishes the exported setlist file together with its HTML summary
     */
    
    @Override
    public void shareSetlist() {
        SaveFileInfo info = new SaveFileInfo();
        
        info.file = currentFile();
        info.name = buildSongListText();
        shareRequests.accept(info);
    }

    /**
     * Toggle the mute state of the metronome
     */
    
    @Override
    public void toggleMute() {
        // Only the service is told; the muted flag in playbackSettings changes when the muteState
        // event arrives through bindEvents.
        boolean muted = metronome.isMuted();
        muted = !muted;
        metronome.setMuted(muted);
    }

    @Override
    public void sortSetlist() {
        LoadedSongs loadedSongs = setlists.getValue();
        Setlist current = loadedSongs.setlists.get(loadedSongs.selectedIndex);
        // Sorting reorders entries, so the old selection index would point at a different song and
        // is cleared before the UI is republished.
        sortSongs(current);
        selectedSongIndex = Setlist.NONE;
        setlists.accept(loadedSongs);
        updateSongState(true);
        settings.saveSetlists(loadedSongs.setlists);
    }

    @Override
    public io.reactivex.Observable<Boolean> observeStartFromOne() {
        return startFromOne.hide();
    }

    @Override
    public boolean isFirstLaunch() {
        // True when the normalized counter is 0 or below; see firstLaunch.
        return firstLaunch <= 0;
    }

    @Override
    public io.reactivex.Observable<SetlistState> observeSetlistState() {
        return setlistUi.hide();
    }

    /**
     * The selected time signature index followed by the time signatures
     */
    
    @Override
    public io.reactivex.Observable<List<String>> observeTimeSignatures() {
        return signatureList.hide();
    }

    @Override
    public io.reactivex.Observable<Boolean> observeKeepScreenOn() {
        return keepScreenOn.hide();
    }

    @Override
    public io.reactivex.Observable<PlaybackState> observeImportState() {
        return loadingEvents.hide();
    }

    @Override
    public io.reactivex.Observable<PlayerState> observePlayerState() {
        return playbackSettings.hide();
    }

    /**
     * Stop the metronome if it is playing, otherwise start it
     */
    
    @Override
    public void togglePlay() {
        // Decides from the service's own playing flag, not from the cached PlayerState.
        if (metronome.isPlaying()) {
            stopMetronome();
        } else {
            startMetronome();
        }
    }

    @Override
    public io.reactivex.Observable<Integer> observeKeyActions() {
        return keyActions.hide();
    }

    @Override
    public io.reactivex.Observable<SongSelection> observeSelectedSong() {
        return currentSongState.hide();
    }

    @Override
    public io.reactivex.Observable<SessionState> observeSessionState() {
        return sessionState.hide();
    }

    @Override
    public io.reactivex.Observable<LoadedSongs> observeSetlists() {
        return setlists.hide();
    }

    @Override
    public io.reactivex.Observable<PanelState> observePanelState() {
        return metronomeState.hide();
    }

    /**
     * Turn off track changes
     */
    
    @Override
    public void stop() {
        // Only disables track changes in the service; it does not stop playback, which
        // stopPlayback does.
        metronome.setAllowTrackChanges(false);
    }

    /**
     * Stop the metronome
     */
    
    @Override
    public void stopPlayback() {
        stopMetronome();
    }

    @Override
    public void storeTimeOffset(int offset) {
        // Stores the offset used for the TIME end mode. Unlike setTimeOffset, it does not
        // reconfigure a running metronome.
        if (timeOffset != offset) {
            timeOffset = offset;
        }
    }

    @Override
    public void setSoundSet(int set) {
        // The relay is updated before a restart because configureMetronome reads the sound set
        // from soundSet.getValue().
        soundSet.accept(set);
        metronome.changeSound(set);
        
        if (metronome.isPlaying())
            startMetronome();
    }

    @Override
    public void storeBarOffset(int value) {
        // Stores the offset used for the BARS end mode. Unlike setBarOffset, it does not
        // reconfigure a running metronome.
        if (this.barOffset != value) {
            this.barOffset = value;
        }
    }

    @Override
    public void setTimeOffset(int offset) {
        this.timeOffset = offset;
        // Unlike storeTimeOffset, this goes through refreshSong, so a playing metronome is
        // reconfigured at once with the new offset.
        refreshSong(currentSong, false, true);
    }

    @Override
    public void setBarOffset(int value) {
        this.barOffset = value;
        refreshSong(currentSong, false, true);
    }

    private void applyTempo(int tempo) {
        // Updates the model and the modified and selected flags without reconfiguring playback;
        // see bindEvents.
        currentSong.setTempo(tempo);
        updateSong(currentSong, false, false, false);
    }

    /**
     * Release the playback service and dispose the subscriptions
     */
    
    @Override
    public void release() {
       metronome.unbind();
        // Call once when the presenter is no longer needed; the relays keep their values but stop
        // receiving service events.
        disposables.dispose();
    }

    /**
     * Persist the current song and the time signatures
     */
    
    @Override
    public void saveState() {
        List<String> state = signatureList.getValue();
        
        // The signature list is saved with the song so the selected preset index and any
        // overwritten preset names come back together in the constructor.
        settings.saveCurrentSong(currentSong, state);
    }

    private void applyTimeSignature(TimeSignature timeSignature) {
        // A different beat unit resets the subdivision to 0 first, because applyAccentPattern
        // reads the subdivision when it rebuilds the accents.
        if (currentSong.getTimeSignature().getBeatUnit() != timeSignature.getBeatUnit()) {
            currentSong.setSubdivision(0);
        }

        // If the beat count changed, animate
        boolean animation = currentSong.getTimeSignature().getBeatUnit() == 8 || currentSong.getTimeSignature().getBeats() != timeSignature.getBeats();
        // The animation flag above reads the old signature, so it has to be computed before this
        // assignment.
        currentSong.setTimeSignature(timeSignature);
        applyAccentPattern(currentSong);
        updateMetronomeState(animation, currentSong.getAccents(), currentSong.getTimeSignature());
        refreshSong(currentSong, true, false);
    }

    private void refreshSong(Song song, boolean reset, boolean load) {
        // save is always true here, so callers reconfigure a playing metronome; reset decides
        // autostart and load is passed as forcePlay.
        updateSong(song, reset, load, true);
    }

    /**
     * Runs the action assigned to a key: 0 previous song, 1 next song, 2 start or stop,
     * 3 to 5 menu actions
     */
    
    private void handleKeyAction(int index, int action) {
        // Only index 4 and 5 distinguish press from release, which sends the _HOLD code. The
        // others act on ACTION_DOWN only.
        if (index == 0) {
            // Moves to the previous song only when that index is inside the selected setlist. For
            // example, with song 0 selected, previous is -1 and nothing changes.
            if (action == KeyEvent.ACTION_DOWN) {
                int previous = selectedSongIndex - 1;
                LoadedSongs loadedSongs = setlists.getValue();

                if (previous >= 0 && previous < loadedSongs.setlists.get(loadedSongs.selectedIndex).getSize()) {
                    selectSong(previous);
                }
            }
        } else if (index == 1) {
            if (action == KeyEvent.ACTION_DOWN) {
                // For example, with index 2 selected in a three-song setlist, next is 3, which
                // fails the bound, so the selection stays on the last song.
                int next = selectedSongIndex + 1;
                LoadedSongs loadedSongs = setlists.getValue();

                if (next >= 0 && next < loadedSongs.setlists.get(loadedSongs.selectedIndex).getSize()) {
                    selectSong(next);
                }
            }
        } else if (index == 2) {
            if (action == KeyEvent.ACTION_DOWN) {
                togglePlay();
            }
        } else if (index == 3) {
            if (action == KeyEvent.ACTION_DOWN) {
                keyActions.accept(TempoController.BPM_TAP_TEMPO);
            }
        } else if (index == 4) {
            if (action == KeyEvent.ACTION_DOWN) {
                keyActions.accept(TempoController.BPM_DECREASE);
            } else if (action == KeyEvent.ACTION_UP) {
                keyActions.accept(TempoController.BPM_DECREASE_HOLD);
            }
        } else if (index == 5) {
            if (action == KeyEvent.ACTION_DOWN) {
                keyActions.accept(TempoController.BPM_INCREASE);
            } else if (action == KeyEvent.ACTION_UP) {
                keyActions.accept(TempoController.BPM_INCREASE_HOLD);
            }
        }
    }

    /**
     * Apply properties from the song to the UI
     */
    
    private void updateSong(Song song, boolean reset, boolean forcePlay, boolean save) {
        // Every caller that reaches this passes currentSong itself or the song it will become; the
        // edited song is replaced before any comparison.
        currentSong = song;

        if (save) {
            // Reconfigure the running metronome with the new song
            if (metronome.isPlaying()) {
                // reset reaches configureMetronome as its autostart argument.
                configureMetronome(song, reset);
            }
        }
        
        SetlistState state = setlistUi.getValue();
        boolean sameSong = false;

        // Only a valid selected entry is compared; with no selection, sameSong stays false, so the
        // current song is published as not selected.
        if (state.selectedIndex != Setlist.NONE && state.songs.size() > state.selectedIndex) {
            SongInfo current = state.songs.get(state.selectedIndex);
            TimeSignature sig = current.getTimeSignature();
            TimeSignature newSig = song.getTimeSignature();
            sameSong = current.getTempo() == song.getTempo() &&
                    sig.equals(newSig) &&
                    current.getSubdivision() == song.getSubdivision() &&
                    current.getStartMode() == song.getStartMode() &&
                    current.getOffset() == song.getOffset() &&
                    current.getBars() == song.getBars() &&
                    current.getTimeCount() == song.getTimeCount()&&
                    current.getEndMode() == song.getEndMode() &&
                    current.getBarLimit() == song.getBarLimit() &&
                    current.getTimeLimit() == song.getTimeLimit() &&
                    current.isLimitOn() == song.isLimitOn() &&
                    current.isResetAtEnd() == song.isResetAtEnd() &&
                    current.isStopAtEnd() == song.isStopAtEnd() &&
                    Arrays.equals(current.getAccents(), song.getAccents());

            // After this check state.modified always equals !sameSong: it is true while the edited
            // song differs from the selected setlist entry. setlistUi is only republished when
            // that flag actually flips.
            if (state.modified == sameSong ) {
                state.modified = !state.modified;
                setlistUi.accept(state);
            }
        }
        
        // Mutates the shared SongSelection and re-emits it, so subscribers see the song together
        // with whether it still matches its setlist entry.
        SongSelection selection = currentSongState.getValue();
        selection.song = song;
        selection.selected = sameSong;
        currentSongState.accept(selection);
    }

    private boolean dispatchKey(int keyCode, int action) {
        int index = -1;

        // Only the four DPAD key codes are mapped; any other key leaves index at -1.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                index = airTurnKeys[0];
                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                index = airTurnKeys[1];
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                index = airTurnKeys[2];
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                index = airTurnKeys[3];
                break;
        }

        // A mapped key reports true, meaning handled, even if handleKeyAction ignores its action
        // or index.
        if (index != -1) {
            handleKeyAction(index, action);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Create an accent pattern based on the current settings
     */

    private void applyAccentPattern(Song song) {
        // Builds a fresh array sized to the beat count. For eighth-note signatures, each group of
        // three beats repeats pattern entries 0 to 2 for the subdivision; otherwise every beat is
        // unaccented. Beat 0 is then forced to ACCENT. For a six-beat bar the groups are beats 0
        // to 2 and 3 to 5, and only beat 0 differs from the pattern.
        int size = song.getTimeSignature().getBeats();
        Song.BeatAccent[] adjusted = new Song.BeatAccent[size];
        int newTimeSigBeatUnits = song.getTimeSignature().getBeatUnit();
        int offset = song.getSubdivision();

        if (newTimeSigBeatUnits == 8) {
            for (int i = 0; i < size; ) {
                for (int j = 0; j < 3; j++, i++) {
                    adjusted[i] = BeatUtils.getAccentPattern(newTimeSigBeatUnits, offset)[j];
                }
            }
        } else {
            for (int i = 0; i < size; i++) {
                adjusted[i] = Song.BeatAccent.NO_ACCENT;
            }
        }

        adjusted[0] = Song.BeatAccent.ACCENT;
        song.setAccents(adjusted);
    }

    @Override
    public void setTempo(int tempo) {
        // Tempo is clamped to the range 10 to 400, so 5 becomes 10 and 450 becomes 400 before the
        // comparison.
        if (tempo < 10)
            tempo = 10;
        else if (tempo > 400)
            tempo = 400;
        
        // An unchanged tempo skips refreshSong and leaves a playing metronome alone.
        if (currentSong.getTempo() != tempo) {
            currentSong.setTempo(tempo);
            refreshSong(currentSong, false, false);
        }
    }

    @Override
    public void selectSetlist(int setlistIndex) {
        LoadedSongs loadedSongs = setlists.getValue();
        // The song selection is cleared because its index belonged to the previous setlist. The
        // setlist index is stored through setSetlistIndex.
        loadedSongs.selectedIndex = setlistIndex;
        selectedSongIndex = Setlist.NONE;
        setlists.accept(loadedSongs);
        updateSongState(true);
        // The new index is persisted so the same setlist is selected after a restart.
        settings.setSetlistIndex(loadedSongs.selectedIndex);
    }

    @Override
    public void saveSongTempo(String title, int tempo) {
        // Overwrites the selected entry when there is one, with the given title and tempo, and
        // publishes it with autoselect false.
        saveSong(title, tempo, true, false);
    }

    /**
     * Starts the metronome with a copy of the song, using the bar or time offset for its end mode
     */

    private void configureMetronome(Song song, boolean autostart) {
        // The metronome receives a new Song built from the argument instead of the instance that
        // later edits keep changing.
        Song avoidUpdate = new Song(song);
        int value = 0;
        
        // The extra value depends on the end mode: BARS sends barOffset and TIME sends timeOffset.
        // For example, BARS with barOffset 4 sends 4; any other mode sends 0.
        switch (avoidUpdate.getEndMode()) {
            case BARS: value = barOffset;
                break;

            case TIME: value = timeOffset;
                break;

            default: value = 0;
                break;
        }

        // The last argument tells the service whether the screen is in song mode rather than gig
        // or preset mode.
        metronome.play(avoidUpdate, autostart, soundSet.getValue().intValue(), value, isSongMode());
    }

    @Override
    public void setKeepScreenOn(boolean state) {
        keepScreenOn.accept(state);
    }

    @Override
    public boolean handleKeyUp(int keyCode, android.view.KeyEvent event) {
        // Key down and key up share dispatchKey, and the event's action decides press or release
        // inside handleKeyAction.
        return dispatchKey(keyCode, event.getAction());
    }

    @Override
    public void removeSetlists(SparseBooleanArray checked) {
        LoadedSongs loadedSongs = setlists.getValue();
        
        // Items are removed so index values will be changed, so
        // the algorithm starts on the last element.  That way deleting item x doesn't change
        // the index values of :item x + 1" . . . ":item n"
        for (int i = checked.size() - 1; i >= 0; i--) {
            if (!checked.valueAt(i))
                continue;
            
            // Remove each selected setlist, adjusting the index if needed
            int position = checked.keyAt(i);

            // Positions come from SparseBooleanArray keys, which are ascending, so this loop
            // removes the highest first. For example, with selection 3 and positions 0 and 1
            // removed, selectedIndex drops to 2 and then to 1.
            loadedSongs.setlists.remove(position);

            // Deleting the selected setlist falls back to index 0.
            if (position == loadedSongs.selectedIndex) {
                loadedSongs.selectedIndex = 0;
                // The selected song belonged to the deleted setlist.
                selectedSongIndex = Setlist.NONE;
            } else if (position < loadedSongs.selectedIndex)
                loadedSongs.selectedIndex--;
        }
 
        setlists.accept(loadedSongs);
        updateSongState(true);
        settings.saveSetlists(loadedSongs.setlists);
        settings.setSetlistIndex(loadedSongs.selectedIndex);
   }

    private void updateMetronomeState(boolean animate, Song.BeatAccent[] accents, TimeSignature timeSignature) {
        // The held PanelState is updated in place with an empty onEnter action and re-emitted.
        final Runnable onEnter = () -> {};

        PanelState state = metronomeState.getValue();
        state.setAnimate(animate);
        state.setOnEnter(onEnter);
        state.setTimeSignature(timeSignature);
        state.setBeatTypes(accents);
        
        metronomeState.accept(state);
    }

    @Override
    public void moveSetlist(int from, int to) {
        LoadedSongs loadedSongs = setlists.getValue();
        // The setlist is taken out before it is reinserted, so to refers to a position in the list
        // after the removal.
        Setlist current = loadedSongs.setlists.remove(from);

        loadedSongs.setlists.add(to, current);

        // The selected index follows the moved setlist or shifts by one when the move crosses it.
        // For example, with selection 1, moving 3 to 0 pushes it to 2, and moving 1 to 3 sets it
        // to 3.
        if (from == loadedSongs.selectedIndex) {
            loadedSongs.selectedIndex = to;
        } else if (from < loadedSongs.selectedIndex && to >= loadedSongs.selectedIndex) {
            loadedSongs.selectedIndex--;
        } else if (from > loadedSongs.selectedIndex && to <= loadedSongs.selectedIndex) {
            loadedSongs.selectedIndex++;
        }

        setlists.accept(loadedSongs);
        updateSongState(true);
        settings.saveSetlists(loadedSongs.setlists);
        settings.setSetlistIndex(loadedSongs.selectedIndex);
    }

    @Override
    public void selectPresetMeter(int position) {
        List<String> times = signatureList.getValue();
        // The song gets the new signature before the stored selection changes, and index 0 is then
        // set so saveState records this preset.
        String newTime = times.get(position + 1); // +1 skips the stored selection

        applyTimeSignature(TimeSignature.parse(newTime));
        times.set(0, String.valueOf(position));
        signatureList.accept(times);
    }

    @Override
    public void setTimeSignature(TimeSignature timeSignature) {
        applyTimeSignature(timeSignature);
        List<String> times = signatureList.getValue();
        // Overwrites the preset slot that is currently selected. For example, with "1" at index 0,
        // the entry at index 2 is replaced by the new signature's text.
        times.set(Integer.parseInt(times.get(0)) + 1, timeSignature.toString());
        signatureList.accept(times);
    }

    @Override
    public void rewind() {
        // Same effect as stop: track changes are disabled and playback is left running.
        metronome.setAllowTrackChanges(false);
    }

    private Song.BeatAccent nextAccent(Song.BeatAccent newAccent) {
        // Cycles NO_ACCENT to SILENT, SILENT to ACCENT and ACCENT back to NO_ACCENT.
        switch (newAccent) {
            case NO_ACCENT:
                newAccent = Song.BeatAccent.SILENT;
                break;

            case SILENT:
                newAccent = Song.BeatAccent.ACCENT;
                break;

            case ACCENT:
                newAccent = Song.BeatAccent.NO_ACCENT;
        }

        return newAccent;
    }

    @Override
    public void setQuickEditOn(boolean state) {
        quickEditOn.accept(state);
    }

    @Override
    public void saveSong(String songName, boolean replace) {
        // Tempo -1 keeps the song's tempo, and the saved song is published as selected.
        saveSong(songName, -1, replace, true);
    }

    private void saveSong(String songName, int tempo, boolean replace, boolean autoselect) {
        LoadedSongs loadedSongs = setlists.getValue();
        // The title and optional tempo are written into currentSong first, so the setlist entry
        // built from it carries them.
        currentSong.setTitle(songName);

        if (tempo != -1)
            currentSong.setTempo(tempo);

        // Add the currently-playing song to the set list
        Setlist current = loadedSongs.setlists.get(loadedSongs.selectedIndex);
        
        if (replace && selectedSongIndex != Setlist.NONE)
            current.getSongs().set(selectedSongIndex, new Song(currentSong));
        else {
            // With replace false or no selection, the song is appended and becomes the selection.
            // For example, a setlist of three songs gets index 3 and selectedSongIndex 3.
            current.getSongs().add(new Song(currentSong));
            selectedSongIndex = current.getSongs().size() - 1;
        }

        // updateSongState runs before refreshSong so the comparison in updateSong reads the entry
        // just stored at selectedSongIndex.
        setlists.accept(loadedSongs);
        updateSongState(true);
        publishSongPlayback(currentSong, autoselect);
        publishSong(currentSong);
        refreshSong(currentSong, false, true);
        settings.saveSetlists(loadedSongs.setlists);
        settings.setSetlistIndex(loadedSongs.selectedIndex);
    }

    @Override
    public void setLatency(LatencyTester.LatencyStats statistics) {
        settings.setAudioBufferSize(statistics.finalBufferSize);
    }

    @Override
    public void reloadSetlists() {
        // Loading is handed to SettingsManager, which reports back through a SaveFileLoadCallback
        // holding this presenter.
        settings.loadSetlists(new SaveFileLoadCallback(this));
    }

    @Override
    public void setLooping(boolean state) {
        // Setting importing before the load means another call while it is still true does not
        // start a second load.
        if (state && !ready && !importing) {
            importing = true;
            reloadSetlists();
        }

        SessionState playState = new SessionState();

        playState.playing = state;
        playState.mode = settings.getPlaybackMode();
        sessionState.accept(playState);
    }

    @Override
    public void setPlaybackType(ThemeColors.ScreenMode screenMode) {
        // The mode is published and stored before updateSong, so a playing metronome is
        // reconfigured with the new isSongMode value.
        this.playMode.accept(screenMode);
        settings.setPlaybackMode(screenMode);
        updateSong(currentSong, false, true, true);
    }

    @Override
    public boolean handleKeyDown(int keyCode, android.view.KeyEvent event) {
        return dispatchKey(keyCode, event.getAction());
    }

    /**
     * Reads setlists from a Uri in the background with SetlistStore and keeps only the first one.
     * Around the read it emits state 1 and state 2 on loadingEvents, then appends the result to
     * the loaded setlists on the main thread and saves them.
     */
    public class ImportSongTask extends AsyncTask<Uri, Void, Setlist> {
        @Override
        protected Setlist doInBackground(Uri... params) {
            Context context = MyApplication.getAppContext();
            SetlistStore setlistStore = SetlistStore.getInstance();
            Setlist setlist = null;
            // An empty or null result leaves setlist null, and onPostExecute then reports state 2
            // unconfirmed and changes nothing.
            List<Setlist> setlists = setlistStore.readSetlists(context, params[0]);

            if (setlists != null && setlists.size() > 0) {
                setlist = setlists.get(0);
            }

            return setlist;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the main thread before the read starts, so import-state subscribers see
            // state 1 first.
            PlaybackState state = new PlaybackState();
            state.state = 1;
            state.confirmed = false;
            loadingEvents.accept(state);
        }

        @Override
        protected void onPostExecute(Setlist result) {
            super.onPostExecute(result);

            PlaybackState state = new PlaybackState();
            state.state = 2;
            // confirmed tells subscribers whether a setlist was read.
            state.confirmed = result != null;
            loadingEvents.accept(state);

            if (result != null) {
                LoadedSongs loadedSongs = setlists.getValue();
                // The imported setlist is appended and setlists.selectedIndex is left unchanged,
                // so the current setlist stays selected; only the song selection is cleared.
                loadedSongs.setlists.add(result);
                selectedSongIndex = Setlist.NONE;
                setlists.accept(loadedSongs);
                updateSongState(true);
                settings.saveSetlists(loadedSongs.setlists);
                settings.setSetlistIndex(loadedSongs.selectedIndex);
            }
        }
    }

    @Override
    public void setAirTurnKeys(boolean enabled, int[] keys) {
        // The enabled flag is published here; the key mappings are changed in memory for
        // dispatchKey.
        airTurnEnabled.accept(enabled);

        // keys needs at least four entries. -1 keeps the existing mapping for that direction.
        if (keys[0] != -1)
            airTurnKeys[0] = keys[0];

        if (keys[1] != -1)
            airTurnKeys[1] = keys[1];

        if (keys[2] != -1)
            airTurnKeys[2] = keys[2];

        if (keys[3] != -1)
            airTurnKeys[3] = keys[3];
    }

    @Override
    public void saveSetlist(String setlistName, int position) {
        LoadedSongs loadedSongs = setlists.getValue();

        // Position -1 appends a new setlist with this name; any other position renames the
        // existing setlist at that index.
        if (position == -1) {
            loadedSongs.setlists.add(new Setlist(setlistName));
        } else {
            loadedSongs.setlists.get(position).setName(setlistName);
        }

        setlists.accept(loadedSongs);
        settings.saveSetlists(loadedSongs.setlists);
    }

    @Override
    public void removeSongs(SparseBooleanArray checked) {
        LoadedSongs loadedSongs = setlists.getValue();
        Setlist setlist = loadedSongs.setlists.get(loadedSongs.selectedIndex);

        // Walks the keys from highest to lowest so each removal leaves the lower indexes valid.
        // For example, checked {1: true, 4: true} removes 4 and then 1. Any removal clears the
        // song selection.
        for (int i = checked.size() - 1; i >= 0; i--) {
            int key = checked.keyAt(i);

            if (checked.get(key)) {
                setlist.getSongs().remove(key);
                selectedSongIndex = Setlist.NONE;
            }
        }

        setlists.accept(loadedSongs);
        updateSongState(true);
        settings.saveSetlists(loadedSongs.setlists);
    }

    /**
     * Sort songs
     *
     * @param source    Setlist to sort
     */

    public void sortSongs(Setlist source) {
        // A null or empty song list is left untouched.
        List<SongInfo> songs = source.getSongs();

        if (songs == null || songs.size() <= 0)
            return;

        // The setlist receives a sorted copy through setSongs rather than having its own list
        // sorted, and the untitled-song string is given to the comparator.
        List<SongInfo> copy = new ArrayList<>(songs);
        String untitled = MyApplication.getAppContext().getResources().getString(R.string.untitled_song);

        Collections.sort(copy, new TitleComparator(this, untitled));

        source.setSongs(copy);
    }

    @Override
    public void moveSong(int from, int to) {
        LoadedSongs loadedSongs = setlists.getValue();
        Setlist current = loadedSongs.setlists.get(loadedSongs.selectedIndex);
        List<SongInfo> songList = current.getSongs();

        // Both indexes must be inside the list, or nothing moves and nothing is saved.
        if (songList == null || songList.size() <= from || songList.size() <= to)
            return;

        current.moveSong(from, to);

        // The selection follows the move the same way as moveSetlist. With selected 2, moving 0
        // to 3 gives 1.
        if (from == selectedSongIndex) {
            selectedSongIndex = to;
        } else if (from < selectedSongIndex && to >= selectedSongIndex) {
            selectedSongIndex--;
        } else if (from > selectedSongIndex && to <= selectedSongIndex) {
            selectedSongIndex++;
        }

        setlists.accept(loadedSongs);
        updateSongState(true);
        settings.saveSetlists(loadedSongs.setlists);
    }

    @Override
    public void copySongs(SparseBooleanArray checked, int position) {
        LoadedSongs loadedSongs = setlists.getValue();
        // The selection is cleared even when position is -1 or the copy fails, which then
        // publishes nothing.
        selectedSongIndex = Setlist.NONE;

        if (position != -1) {
            List<Integer> selectedItems = new ArrayList<>();

            // Rows checked and then unchecked again stay in the array with the value false.
            for (int i = 0; i < checked.size(); i++) {
                if (checked.valueAt(i)) {
                    selectedItems.add(checked.keyAt(i));
                }
            }

            Setlist target = loadedSongs.setlists.get(position);
            Setlist source = loadedSongs.setlists.get(loadedSongs.selectedIndex);
            // Songs are copied from the selected setlist into the target at position, using only
            // rows whose checked value is true.
            boolean success = target.copySongsFrom(source, selectedItems);

            if (success) {
                setlists.accept(loadedSongs);
                updateSongState(true);
                settings.saveSetlists(loadedSongs.setlists);
            }
        }
    }

    @Override
    public void loadSaveFile(Uri filename) {
        // Before the setlists are ready, the Uri is held by a UriLoadCallback while
        // SettingsManager loads them; the session is then reported as playing in the stored mode.
        if (!ready) {
            importing = true;
            UriLoadCallback uriLoadCallback = new UriLoadCallback(this, filename);

            settings.loadSetlists(uriLoadCallback);

            SessionState playState = new SessionState();
            playState.playing = true;
            playState.mode = settings.getPlaybackMode();
            sessionState.accept(playState);
        } else {
            // Once ready, the file is imported at once as an extra setlist.
            new ImportSongTask().execute(filename);
        }
    }

    /**
     * Update the start settings of the current song
     *
     * @param source StartConfig with the new values for the song
     */

    @Override
    public void setStartSettings(StartConfig source) {
        // True when any start field differs; repeatCount and repeatBeats are compared and set here
        // as well.
        boolean compare = source.startMode != currentSong.getStartMode() ||
                source.offset != currentSong.getOffset() ||
                source.bars != currentSong.getBars() ||
                source.timeCount != currentSong.getTimeCount() ||
                source.repeatCount != currentSong.getRepeatCount() ||
                source.repeatBeats != currentSong.getRepeatBeats();

        if (compare) {
            currentSong.setStartMode(source.startMode);
            currentSong.setOffset(source.offset);
            currentSong.setTimeCount(source.timeCount);
            currentSong.setBars(source.bars);
            currentSong.setRepeatCount(source.repeatCount);
            currentSong.setRepeatBeats(source.repeatBeats);
            refreshSong(currentSong, false, false);
            settings.saveAutomatorSettings(currentSong);
        } else {
            // With nothing changed, the song is not refreshed or saved, and the service is only
            // told whether track changes are allowed in the current mode.
            metronome.setAllowTrackChanges(isSongMode());
        }
    }

    /**
     * Update the end settings of the current song and the sound setting
     *
     * @param value     The new end, pulse, count, loop and sound values
     */

    @Override
    public void setEndSettings(SongConfig value) {
        // Same pattern as setStartSettings for the end fields, which are saved with
        // saveTrackerSettings.
        boolean compare = value.endMode != currentSong.getEndMode() ||
                value.barLimit != currentSong.getBarLimit() ||
                value.timeLimit != currentSong.getTimeLimit() ||
                value.limitOn != currentSong.isLimitOn() ||
                value.stopAtEnd != currentSong.isStopAtEnd() ||
                value.resetAtEnd != currentSong.isResetAtEnd();

        // Don't change the song unless something happened
        if (compare) {
            currentSong.setEndMode(value.endMode);
            currentSong.setBarLimit(value.barLimit);
            currentSong.setTimeLimit(value.timeLimit);
            currentSong.setLimitOn(value.limitOn);
            currentSong.setStopAtEnd(value.stopAtEnd);
            currentSong.setResetAtEnd(value.resetAtEnd);
            refreshSong(currentSong, false, false);
            settings.saveTrackerSettings(currentSong);
        } else {
            // Both setStartSettings and setEndSettings take this path when their values match, so
            // opening and closing a dialog without changes still updates the track-change
            // permission.
            metronome.setAllowTrackChanges(isSongMode());
        }

        // The start-from-one setting is checked separately from the song fields. It is persisted
        // and published only when it differs.
        boolean startFromOneOn = startFromOne.getValue();
        
        if (startFromOneOn != value.startFromOne) {
            settings.setTrackerStartFromOne(value.startFromOne);
            startFromOne.accept(value.startFromOne);
        }
    }

    private void publishSongPlayback(Song song, boolean autoselect) {
        // Reuses the relay's SongSelection object, setting the song and the caller's autoselect
        // flag before re-emitting it.
        SongSelection selection = songPlaybackState.getValue();
        selection.song = song;
        selection.selected = autoselect;
        songPlaybackState.accept(selection);
    }

    private void publishSong(Song song) {
        // A Song is accepted as SongInfo, so subscribers receive the edited song object itself.
        songState.accept(song);
    }

    /**
     * Inner class, so instances belong to a presenter; setLooping and loadSaveFile fill it with
     * the playing flag and the stored playback mode.
     */
    public class SessionState {
        public boolean playing;
        public ThemeColors.ScreenMode mode;
    }
}
