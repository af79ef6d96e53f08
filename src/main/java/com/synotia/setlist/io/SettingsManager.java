/*
 * Eagerly created singleton that loads preference defaults, applies the saved theme and then acts
 * as a typed facade over AppPreferences for playback, tracker, automator and UI settings. It
 * rebuilds the current Song from stored values and writes one back through saveCurrentSong,
 * saveTrackerSettings and saveAutomatorSettings. Setlists are loaded and saved on the RxJava io
 * scheduler, with results delivered on the Android main thread. The constructor runs on first use
 * of the class, so the application context must already be available by then.
 */
package com.synotia.setlist.io;

import android.annotation.SuppressLint;
import android.content.Context;
import android.preference.PreferenceManager;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.synotia.MyApplication;
import com.synotia.ThemeColors;
import com.synotia.dialog.Setlist;
import com.synotia.playback.v2.data.Song;
import com.synotia.playback.v2.data.TimeSignature;
import com.synotia.settings.AppPreferences;
import com.synotia.store.SettingsStore;
import com.synotia.tempo.R;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class SettingsManager implements SettingsStore {

    /**
     * Built during class initialisation, so the first access to the class reads the application
     * context and preferences.
     */
    private static final SettingsManager INSTANCE = new SettingsManager();
    private AppPreferences settings;

    private SettingsManager() {
        initSettings();
    }

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    private void initSettings() {
        Context context = MyApplication.getAppContext();
        // Passing false applies the XML defaults only if they have not been applied before, which
        // keeps existing user values, and this must happen before AppPreferences reads them.
        PreferenceManager.setDefaultValues(context, "TempoPreferences", Context.MODE_PRIVATE, R.xml.prefs, false);
        settings = AppPreferences.getInstance(context);
        ThemeColors.setTheme(context, settings.getTheme());
    }

    /**
     * A missing file yields an empty list and any read or parse failure yields null, and
     * loadSetlists relies on this split.
     */
    private List<Setlist> readSetlists() {
        List<Setlist> result = new ArrayList<Setlist>();
        try {
            SetlistReader setlistReader = new SetlistReader();
            result = setlistReader.loadSetlistsFromFile();
        } catch (FileNotFoundException e) {
        } catch (RuntimeException e) {
            result = null;
        }
        return result;
    }

    @SuppressLint("CheckResult")
    public void loadSetlists(SetlistCallback callback) {
        // A null from readSetlists makes fromCallable signal a NullPointerException, so read
        // failures reach onFailure, while an empty list still reaches onLoaded.
        io.reactivex.Observable.fromCallable(this::readSetlists)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(setlists -> {
                    // The number of setlists and each setlist's song count are logged before the
                    // list is handed to the callback.
                    Answers.getInstance().logCustom(new CustomEvent("Setlists").putCustomAttribute("Setlist Number", setlists.size()));
                    for (Setlist setlist : setlists) {
                        Answers.getInstance().logCustom(new CustomEvent("Songs").putCustomAttribute("Song Number", setlist.getSize()));
                    }
                    callback.onLoaded(setlists);
                }, throwable -> {
                    callback.onFailure();
                });
    }

    public int getPort1() {
        return settings.getPort1();
    }

    public int getPort2() {
        return settings.getPort2();
    }

    public int getPort3() {
        return settings.getPort3();
    }

    public int getPort4() {
        return settings.getPort4();
    }

    public int getFirstLaunch() {
        return settings.getFirstLaunch();
    }

    public boolean isMuted() {
        return settings.isMuted();
    }

    public int getPresetMeterSelection() {
        return settings.getPresetMeterSelection();
    }

    public String[] getPresetMeters() {
        return settings.getPresetMeters();
    }

    public boolean isQuickEditOn() {
        return settings.isQuickEditOn();
    }

    public boolean isScreenOn() {
        return settings.isScreenOn();
    }

    public int getSoundSet() {
        return settings.getSoundSet();
    }

    public int getTheme() {
        return settings.getTheme();
    }

    public boolean isTrackerStartFromOne() {
        return settings.isTrackerStartFromOne();
    }

    public ThemeColors.ScreenMode getPlaybackMode() {
        // The mode is stored as its enum ordinal with SETLIST as the default, so a stored value
        // outside the enum's range throws ArrayIndexOutOfBoundsException.
        int defaultValue = ThemeColors.ScreenMode.SETLIST.ordinal();
        int savedValue = settings.getUiMode(defaultValue);
        return ThemeColors.ScreenMode.values()[savedValue];
    }

    public float getVolumeLevel() {
        return settings.getVolumeLevel();
    }

    public int getSetlistIndex() {
        return settings.getSetlistIndex();
    }

    /**
     * Assembles an unnamed Song from stored values, passing the stored beat code, which
     * saveCurrentSong writes from the song's subdivision, as the fourth argument.
     */
    public Song buildSong() {
        int bpm = settings.getTempo();
        TimeSignature timeSignature = new TimeSignature(settings.getNumBeats(), settings.getBeatValue());
        int bars = settings.getBeatCode();
        // Accents are sized by the stored beat count, not by the length of the stored accent
        // string.
        Song.BeatAccent[] accents = parseAccents(settings.getNumBeats());
        boolean limitOn = settings.isTrackerLimitOn();

        int barLimit = settings.getTrackerLimitBars();
        int timeLimit = settings.getTrackerLimitSeconds();
        Song.TriggerMode endMode = settings.getTrackerState();
        boolean stopAtEnd = settings.isTrackerStopAtEnd();
        boolean resetAtEnd = settings.isTrackerResetAtEnd();

        int repeatCount = settings.getCoachMuted();
        int repeatBeats = settings.getCoachUnmuted();
        int offset = settings.getAutoStep();
        int startModeInt = settings.getAutoPeriodBars();
        int timeCount = settings.getAutoPeriodSecs();
        Song.TriggerMode startMode = settings.getAutoState();

        return new Song(
                "",
                bpm,
                timeSignature,
                bars,
                accents,
                startMode,
                offset,
                startModeInt,
                timeCount,
                repeatCount,
                repeatBeats,
                endMode,
                limitOn,
                barLimit,
                timeLimit,
                stopAtEnd,
                resetAtEnd
        );
    }

    private Song.BeatAccent[] parseAccents(int numBeats) {
        // each character holds the ordinal of a beat accent; missing ones default to '0'
        String accentString = settings.getLedStates();
        // An empty accent string gives the song null accents instead of an array.
        if (accentString.length() > 0) {
            Song.BeatAccent[] accents = new Song.BeatAccent[numBeats];
            for (int i = 0; i < numBeats; i++) {
                char typeChar = '0';
                if (i < accentString.length()) {
                    typeChar = accentString.charAt(i);
                }
                // Subtracting 48, the code of '0', turns a digit into an ordinal. Example: string
                // "201" with numBeats 4 gives ordinals 2, 0, 1, 0.
                int index = typeChar - 48;
                accents[i] = Song.BeatAccent.values()[index];
            }
            return accents;
        }
        return null;
    }

    /**
     * Stores only the pulse and end-mode fields; the start-mode fields are written by
     * saveAutomatorSettings.
     */
    public void saveTrackerSettings(Song song) {
        settings.setTrackerLimitOn(song.isLimitOn());
        settings.setTrackerLimitBars(song.getBarLimit());
        settings.setTrackerLimitSeconds(song.getTimeLimit());
        settings.setTrackerState(song.getEndMode());
        settings.setTrackerStopAtEnd(song.isStopAtEnd());
        settings.setTrackerResetAtEnd(song.isResetAtEnd());
    }


    public void setSetlistIndex(int index) {
        settings.setSetlistIndex(index);
    }

    public void setFirstLaunch(int value) {
        settings.setFirstLaunch(value);
    }

    public void saveSetlists(List<Setlist> setlists) {
        // The write runs on the io scheduler and its result is discarded, so callers get no
        // completion signal.
        io.reactivex.Observable.fromCallable(() -> SetlistStore.getInstance().saveSetlists(setlists))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(done -> {
                });
    }

    public boolean isAirTurnEnabled() {
        return settings.isAirTurnEnabled();
    }

    public void setPlaybackMode(ThemeColors.ScreenMode mode) {
        // Stored as the ordinal that getPlaybackMode maps back through ScreenMode.values().
        settings.setUiMode(mode.ordinal());
    }

    public void saveCurrentSong(Song song, List<String> names) {
        settings.setTempo(song.getTempo());
        // Accents are written as a string of ordinals, the format that parseAccents decodes.
        saveAccents(song.getAccents());
        settings.setNumBeats(song.getTimeSignature().getBeats());
        settings.setBeatValue(song.getTimeSignature().getBeatUnit());
        settings.setBeatCode(song.getSubdivision());
        // names uses the layout that MeterController.observeState reads, so entry 0 must be
        // numeric text or parseInt throws NumberFormatException. The whole list is then passed on
        // with 1, the index where the meter names start.
        int preset = Integer.parseInt(names.get(0));
        settings.setPresetMeterSelection(preset);
        settings.setPresetMeters(names, 1);
    }

    public void setAudioBufferSize(int size) {
        settings.setAudioBufferSize(size);
    }

    public void setTrackerStartFromOne(boolean on) {
        settings.setTrackerStartFromOne(on);
    }

    /**
     * Counterpart of saveTrackerSettings for the start-mode, period, offset and repeat fields that
     * buildSong reads back.
     */
    public void saveAutomatorSettings(Song song) {
        settings.setAutoState(song.getStartMode());
        settings.setAutoPeriodBars(song.getBars());
        settings.setAutoPeriodSecs(song.getTimeCount());
        settings.setAutoStep(song.getOffset());
        settings.setCoachMuted(song.getRepeatCount());
        settings.setCoachUnmuted(song.getRepeatBeats());
    }

    private void saveAccents(Song.BeatAccent[] accents) {
        StringBuilder accentString = new StringBuilder();
        for (Song.BeatAccent accent : accents) {
            // Example: accents with ordinals 1, 0, 2 are stored as "102", which parseAccents reads
            // back one digit per beat.
            accentString.append(accent.ordinal());
        }
        settings.setLedStates(accentString.toString());
    }

    /**
     * Receives loadSetlists results on the main thread: onLoaded with the list, which may be
     * empty, or onFailure when reading failed.
     */
    public interface SetlistCallback {
        void onLoaded(List<Setlist> setlists);

        void onFailure();
    }
}
