/*
 * Mutable metronome song settings: tempo, time signature, subdivision, per-beat accents, a start
 * trigger that steps the tempo, a loop of sounding and silent bars, and an end limit. Values enter
 * through the full constructor, the SongInfo copy constructor or a Parcel. writeToParcel and the
 * Parcel constructor must keep one field order. Setters change fields in place, and only setTempo
 * clamps its input.
 */
package com.synotia.playback.v2.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.UUID;

public class Song implements Parcelable, SongInfo {


    public enum TriggerMode {
        OFF, BARS, TIME
    }

    public enum BeatAccent {
        ACCENT, NO_ACCENT, SILENT
    }

    private UUID uuid;
    private String title;
    private int tempo;
    private TimeSignature timeSignature;
    private int subdivision;
    private BeatAccent[] accents;
    /**
     * Tempo step that ClickTrackThread adds at each start trigger.
     */
    private int offset;
    /**
     * Start-trigger length: bars in BARS mode, seconds (timeCount) in TIME mode.
     */
    private int bars;
    private int timeCount;
    private TriggerMode startMode;

    // song loop related params
    private int repeatCount;
    /**
     * ClickTrackThread plays repeatBeats sounding bars, then repeatCount silent bars; a
     * repeatCount of 0 turns the loop off.
     */
    private int repeatBeats;

    // song end related params
    private int timeLimit;
    private int barLimit;
    private TriggerMode endMode;
    /**
     * The end limit stops playback in ClickTrackThread only when limitOn and stopAtEnd are both
     * true.
     */
    private boolean limitOn;
    private boolean stopAtEnd;
    private boolean resetAtEnd;
    private boolean modified;

    public Song(
            String title,
            int tempo,
            TimeSignature timeSignature,
            int subdivision,
            BeatAccent[] accents,
            TriggerMode startMode,
            int offset,
            int bars,
            int timeCount,
            int repeatCount,
            int repeatBeats,
            TriggerMode endMode,
            boolean limitOn,
            int barLimit,
            int timeLimit,
            boolean stopAtEnd,
            boolean resetAtEnd
    ) {
        // Fresh random id; the copy constructor replaces it with the source id.
        this.uuid = UUID.randomUUID();
        this.title = title;
        this.tempo = tempo;
        this.timeSignature = timeSignature;
        this.subdivision = subdivision;
        // A given array is stored as is, not copied.
        if (accents != null) {
            this.accents = accents;
        } else {
            // Default accents stress only the first beat; 3/4 gives ACCENT, NO_ACCENT, NO_ACCENT.
            int beats = timeSignature.getBeats();
            this.accents = new BeatAccent[beats];
            this.accents[0] = BeatAccent.ACCENT;
            for (int i = 1; i < beats; i++) {
                this.accents[i] = BeatAccent.NO_ACCENT;
            }
        }
        this.startMode = startMode;
        this.offset = offset;
        this.bars = bars;
        this.timeCount = timeCount;
        this.repeatCount = repeatCount;
        this.repeatBeats = repeatBeats;
        this.endMode = endMode;
        this.barLimit = barLimit;
        this.timeLimit = timeLimit;
        this.limitOn = limitOn;
        this.stopAtEnd = stopAtEnd;
        this.resetAtEnd = resetAtEnd;
        this.modified = false;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEndMode(TriggerMode mode) {
        this.endMode = mode;
    }

    public void setStopAtEnd(boolean stopAtEnd) {
        this.stopAtEnd = stopAtEnd;
    }

    public void setSubdivision(int subdivision) {
        this.subdivision = subdivision;
    }

    @Override
    public int[] getBeatPattern() {
        return buildBeatPattern(this.timeSignature.getBeatUnit(), this.subdivision);
    }

    @Override
    public boolean isResetAtEnd() {
        return resetAtEnd;
    }

    @Override
    public int getTempo() {
        return tempo;
    }

    @Override
    public UUID getId() {
        return uuid;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getSubdivision() {
        return subdivision;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    @Override
    public boolean isStopAtEnd() {
        return stopAtEnd;
    }

    @Override
    public int getRepeatCount() {
        return repeatCount;
    }

    @Override
    public int getBars() {
        return bars;
    }

    @Override
    public TimeSignature getTimeSignature() {
        return timeSignature;
    }

    @Override
    public int getTimeLimit() {
        return timeLimit;
    }

    @Override
    public int getBarLimit() {
        return barLimit;
    }

    @Override
    public BeatAccent[] getAccents() {
        // Returns a copy, so callers cannot change this song's accents through it.
        return Arrays.copyOf(accents, accents.length);
    }

    @Override
    public int getOffset() {
        return offset;
    }

    @Override
    public TriggerMode getEndMode() {
        return endMode;
    }

    @Override
    public boolean isModified() {
        return modified;
    }

    /**
     * Stored without copying, so later changes to the caller's array show up here.
     */
    public void setAccents(BeatAccent[] accents) {
        this.accents = accents;
    }

    @Override
    public boolean isLimitOn() {
        return limitOn;
    }

    @Override
    public int getRepeatBeats() {
        return repeatBeats;
    }

    public void setLimitOn(boolean limitOn) {
        this.limitOn = limitOn;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setRepeatBeats(int repeatBeats) {
        this.repeatBeats = repeatBeats;
    }

    /**
     * Clamps to 10–400 and returns the stored value: 5 gives 10, 450 gives 400.
     */
    public int setTempo(int tempo) {
        if (tempo < 10) {
            tempo = 10;
        } else if (tempo > 400) {
            tempo = 400;
        }
        this.tempo = tempo;
        return this.tempo;
    }

    public void setBarLimit(int barLimit) {
        this.barLimit = barLimit;
    }

    @Override
    public int getTimeCount() {
        return timeCount;
    }

    public void setTimeSignature(TimeSignature timeSignature) {
        this.timeSignature = timeSignature;
    }

    public void setResetAtEnd(boolean resetAtEnd) {
        this.resetAtEnd = resetAtEnd;
    }

    public void setTimeCount(int timeCount) {
        this.timeCount = timeCount;
    }

    @Override
    public TriggerMode getStartMode() {
        return startMode;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setBars(int bars) {
        this.bars = bars;
    }

    /**
     * Unit 8 always gives {1}. Units 2 and 4 map subdivisions 0 to 5 to the listed arrays, for
     * example 3 to {1, 2, 1}. Any other unit or subdivision returns null.
     */
    private static int[] buildBeatPattern(int beatValue, int subdivision) {
        int[] result = null;
        switch (beatValue) {
            case 8:
                result = new int[]{1};
                break;
            case 2:
            case 4:
                switch (subdivision) {
                    case 0:
                        result = new int[]{1};
                        break;
                    case 1:
                        result = new int[]{1, 1};
                        break;
                    case 2:
                        result = new int[]{1, 1, 1};
                        break;
                    case 3:
                        result = new int[]{1, 2, 1};
                        break;
                    case 4:
                        result = new int[]{1, 1, 1, 1};
                        break;
                    case 5:
                        result = new int[]{1, 2, 2, 1};
                        break;
                }
                break;
        }
        return result;
    }

    public void setStartMode(TriggerMode startMode) {
        this.startMode = startMode;
    }

    @Override
    public void setModified(boolean modified) {
        this.modified = modified;
    }

    /**
     * Unit 4 gives the beats itself, 3/2 gives 16 + 1 + 3 = 20, and 6/8 gives 12 + 1 + 6 / 3 = 15;
     * any other unit gives 0.
     */
    @Override
    public int getBeatCount() {
        int beatUnit = this.timeSignature.getBeatUnit();
        int beats = this.timeSignature.getBeats();
        int beatCount = 0;
        switch (beatUnit) {
            case 2:
                beatCount = 16 + 1 + beats;
                break;
            case 4:
                beatCount = beats;
                break;
            case 8:
                beatCount = 12 + 1 + (beats / 3);
                break;
        }
        return beatCount;
    }

    public static final Creator<Song> CREATOR = new SongCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(tempo);
        dest.writeValue(timeSignature);
        dest.writeInt(subdivision);
        int beats = timeSignature.getBeats();
        for (int i = 0; i < beats; i++) {
            dest.writeInt(accents[i].ordinal());
        }
        dest.writeInt(startMode.ordinal());
        dest.writeInt(offset);
        dest.writeInt(bars);
        dest.writeInt(timeCount);
        dest.writeInt(repeatCount);
        dest.writeInt(repeatBeats);
        dest.writeInt(barLimit);
        dest.writeInt(timeLimit);
        dest.writeInt(endMode.ordinal());
        dest.writeInt(limitOn   ? 1 : 0);
        dest.writeInt(stopAtEnd   ? 1 : 0);
        dest.writeInt(resetAtEnd        ? 1 : 0);
        dest.writeString(uuid.toString());
        dest.writeInt(modified        ? 1 : 0);
    }

    // song copy constructor
    public Song(SongInfo song) {
        // Getter results go through the main constructor, which picks a random id; the source id
        // then replaces it so the copy keeps the same identity.
        this(
                song.getTitle(),
                song.getTempo(),
                song.getTimeSignature(),
                song.getSubdivision(),
                song.getAccents(),
                song.getStartMode(),
                song.getOffset(),
                song.getBars(),
                song.getTimeCount(),
                song.getRepeatCount(),
                song.getRepeatBeats(),
                song.getEndMode(),
                song.isLimitOn(),
                song.getBarLimit(),
                song.getTimeLimit(),
                song.isStopAtEnd(),
                song.isResetAtEnd()
        );
        this.uuid = song.getId();
    }

    // song read constructor
    protected Song(Parcel in) {
        // Reads in exactly the order writeToParcel writes; the accent count comes from the time
        // signature that was just read.
        title = in.readString();
        tempo = in.readInt();
        timeSignature = (TimeSignature) in.readValue(TimeSignature.class.getClassLoader());
        subdivision = in.readInt();
        int beats = timeSignature.getBeats();
        accents = new BeatAccent[beats];
        for (int i = 0; i < beats; i++) {
            // Each stored ordinal indexes back into the enum's values.
            accents[i] = BeatAccent.values()[in.readInt()];
        }
        startMode = TriggerMode.values()[in.readInt()];
        offset      = in.readInt();
        bars = in.readInt();
        timeCount = in.readInt();
        repeatCount = in.readInt();
        repeatBeats = in.readInt();
        barLimit = in.readInt();
        timeLimit = in.readInt();
        endMode = TriggerMode.values()[in.readInt()];
        limitOn = in.readInt() == 1;
        stopAtEnd = in.readInt() == 1;
        resetAtEnd = in.readInt() == 1;
        uuid = UUID.fromString(in.readString());
        modified = in.readInt() == 1;
    }
}
