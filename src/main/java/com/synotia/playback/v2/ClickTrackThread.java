/*
 * Background producer that turns a rendered one-bar click pattern into a stream of audio chunks on
 * a blocking queue. startSong gives it a copy of the song and unpauses it. The run loop then calls
 * nextChunk over and over. Each call re-renders if the song changed, applies tempo steps and end
 * limits, fires whichever frame markers playPosition has reached, and copies samples up to the
 * next marker. The song, sound set and enabled flag are shared with callers under lock. pause
 * makes the thread itself clear the queue and markers, so the next start begins at frame zero.
 */
package com.synotia.playback.v2;

import com.synotia.MyApplication;
import com.synotia.playback.v2.data.MetronomeClicks;
import com.synotia.playback.v2.data.Song;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;

public class ClickTrackThread extends Thread {

    private final Object lock;
    private MetronomeClicks clicks;
    private Song song;
    private BlockingQueue<AudioChunk> outputQueue;
    private volatile boolean running;
    private volatile boolean paused;
    private volatile boolean cleared;
    private volatile boolean enabled;
    private boolean previouslyEnabled;
    private volatile boolean songChanged;
    /**
     * Beat within the bar, from 0 to beatsPerBar - 1. It is -1 before the first beat, so the tick
     * at frame 0 makes it 0.
     */
    private int beatIndex;
    private int beatsPerBar = 0;
    /**
     * Frames emitted since the last fresh start; every marker time is on this same scale.
     */
    private int playPosition;
    /**
     * Filled in the order LED_CHUNK, LED_CHUNK, LED, SECOND, so nextChunk reads index 2 as the
     * beat marker and index 3 as the second marker.
     */
    private List<Marker> markers;
    private Song.TriggerMode startMode;
    private Song.TriggerMode endMode;
    private int timeStartLimit;
    private int barStartLimit;
    private int timeEndLimit;
    private int barEndLimit;
    /**
     * Counts toward the start trigger while enabled: bars in BARS mode, seconds in TIME mode,
     * compared with barStartLimit or timeStartLimit.
     */
    private int barCount;
    private int secondCount;
    private int timeEndCount;
    private int barEndCount;
    /**
     * loopRepeats bars sound, then loopLength bars are silent; repeatCount counts bars within the
     * current run.
     */
    private int loopRepeats;
    private int repeatCount;
    /**
     * A value of 0 turns looping off, and nextChunk then holds the thread in sounding mode.
     */
    private int loopLength;
    // soundingMode plays the rendered pattern, silentMode plays silence
    private int mode;
    private final int soundingMode = 1;
    private final int silentMode = 2;
    /**
     * Frame at which the current beat began; playPosition minus this is the offset into the beat.
     */
    private int chunkOrigin = 0;
    /**
     * Frames per beat: the rendered bar length divided by beatsPerBar.
     */
    private int chunkLength = 0;
    private int previousChunkLength = 0;
    private short[] samples = null;
    private AudioTrackManager.RenderedPattern currentPattern = null;
    private AudioTrackManager.RenderedPattern previousPattern = null;
    /**
     * One second expressed in output frames.
     */
    private int secondFrames = AudioTrackManager.outputSampleRate;
    private short[] silence;
    private int requestedSoundSet = 0;
    private int currentSoundSet = 0;

    /**
     * Smallest multiple of framesPerBuffer above 2000 frames. With 192 frames per buffer, 2000 /
     * 192 = 10, so chunkSize = 192 * 11 = 2112.
     */
    private final int chunkSize = AudioTrackManager.framesPerBuffer * ((2000 / AudioTrackManager.framesPerBuffer) + 1);

    ClickTrackThread(BlockingQueue<AudioChunk> queue) {
        super();
        markers = new ArrayList<>(4);
        lock = new Object();
        mode = soundingMode;
        outputQueue = queue;
        running = true;
        paused = true;
        cleared = false;
        enabled = true;
        // Sized to chunkSize because the LED_CHUNK markers cap every chunk at that length, so
        // silent copies always fit.
        silence = new short[chunkSize];
        Arrays.fill(silence, (short) 0);
        start();
    }

    /**
     * Raises the tempo by the song offset, clamped to 10–400 by Song.setTempo, and re-renders; for
     * example, tempo 120 with offset 5 renders at 125. It does nothing unless the thread was
     * enabled on the previous chunk. The old pattern and beat length are kept for realignment.
     */
    private void loadPattern() {
        if (previouslyEnabled) {
            song.setTempo(song.getTempo() + song.getOffset());
            previousPattern = currentPattern;
            currentPattern = AudioTrackManager.getInstance().render(clicks, song);
            samples = currentPattern.samples;
            previousChunkLength = chunkLength;
            chunkLength = currentPattern.length / beatsPerBar;
        }
    }

    /**
     * Builds one chunk under lock. It applies any pending song change, checks the start trigger
     * (tempo step) and end limit at the marker that sits exactly at playPosition, then fires
     * reached markers. Finally it copies samples from the current position up to the nearest
     * upcoming marker.
     */
    private AudioChunk nextChunk() {
        AudioChunk result = new AudioChunk();
        synchronized (lock) {
            if (songChanged) {
                // the requested sound set has changed or no clicks are loaded yet: load them
                if (requestedSoundSet != currentSoundSet || clicks == null) {
                    currentSoundSet = requestedSoundSet;
                    clicks = new MetronomeClicks(MyApplication.getAppContext(), currentSoundSet);
                }
                refreshSong();
                // Empty markers means run cleared them after a pause, so this is a fresh start
                // from frame 0.
                if (markers.size() == 0) {
                    // Set to -1 so the LED marker at frame 0 fires emitTick immediately and makes
                    // the first beat 0.
                    beatIndex = -1;
                    chunkOrigin = 0;
                    playPosition = 0;
                    // The two LED_CHUNK markers start chunkSize apart; the LED and SECOND markers
                    // fire the first beat at 0 and the first second one second in.
                    markers.add(new Marker(MarkerType.LED_CHUNK, 0));
                    markers.add(new Marker(MarkerType.LED_CHUNK, chunkSize));
                    markers.add(new Marker(MarkerType.LED, 0));
                    markers.add(new Marker(MarkerType.SECOND, secondFrames));
                    barCount = 0;
                    secondCount = 0;
                    repeatCount = 0;
                } else {
                    // The SECOND marker does not advance while disabled. Here it is stepped
                    // forward in whole seconds until it is no longer behind playPosition.
                    if (startMode == Song.TriggerMode.TIME || endMode == Song.TriggerMode.TIME) {
                        int secondMarkerTime = markers.get(3).time;
                        while (secondMarkerTime < playPosition) {
                            secondMarkerTime += secondFrames;
                        }
                        markers.get(3).time = secondMarkerTime;
                    }
                    if (markers.get(2).time > playPosition) {
                        // keep the current place inside the beat, clamped to the new pattern
                        int step = (playPosition - chunkOrigin) % previousChunkLength;
                        int iStep = step / previousPattern.samplesPerStep;
                        int frameInStep = step % previousPattern.samplesPerStep;
                        int stepsPerBar = (currentPattern.samplesPerBar / currentPattern.samplesPerStep);
                        if (iStep >= stepsPerBar) {
                            iStep = stepsPerBar - 1;
                        }
                        if (frameInStep > currentPattern.samplesPerStep) {
                            frameInStep = currentPattern.samplesPerStep;
                        }
                        step = (iStep * currentPattern.samplesPerStep) + frameInStep;
                        chunkOrigin = playPosition - step;
                        markers.get(2).time = chunkOrigin + chunkLength;
                    }
                }
                songChanged = false;
            }
            if (enabled) {
                switch (startMode) {
                    case BARS:
                        if (markers.get(2).time == playPosition) {
                            // barCount is raised in emitTick when a bar's last beat starts, so at
                            // this downbeat it equals the number of completed bars.
                            if (barCount == barStartLimit) {
                                barCount = 0;
                                loadPattern();
                                result.reportTempo = true;
                                result.tempo = song.getTempo();
                            }
                        }
                        break;
                    case TIME:
                        if (markers.get(3).time == playPosition) {
                            // The second that ends here is counted below, so it counts here too.
                            if (secondCount + 1 == timeStartLimit) {
                                // Set to -1 because the SECOND marker step later in this call adds
                                // one, leaving 0.
                                secondCount = -1;
                                loadPattern();
                                // For example, with chunkOrigin 0, playPosition 30000 and new
                                // chunkLength 24000, the marker lands at 24000, behind the
                                // position. diff 6000 shifts chunkOrigin to 6000 and the marker to
                                // 30000, so the beat fires now.
                                if (markers.get(2).time > playPosition) {
                                    markers.get(2).time = chunkOrigin + chunkLength;
                                    if (markers.get(2).time < playPosition) {
                                        int diff = playPosition - markers.get(2).time;
                                        chunkOrigin = chunkOrigin + diff;
                                        markers.get(2).time = markers.get(2).time + diff;
                                    }
                                }
                                result.reportTempo = true;
                                result.tempo = song.getTempo();
                            }
                        }
                        break;
                    default:
                        break;
                }
                switch (endMode) {
                    case BARS:
                        if (markers.get(2).time == playPosition) {
                            // emitTick has not run yet, so beatIndex still holds the previous
                            // beat. A value of beatsPerBar - 1 therefore means this marker is a
                            // downbeat and a bar has just ended.
                            if (beatIndex == beatsPerBar - 1) {
                                barEndCount++;
                                if (barEndCount == barEndLimit) {
                                    result.stop = true;
                                } else {
                                    result.beatCount = 1;
                                }
                            }
                        }
                        break;
                    case TIME:
                        if (markers.get(3).time == playPosition) {
                            timeEndCount++;
                            // When refreshSong left a limit at 0, a counter seeded at zero or more
                            // does not match it after incrementing, so playback does not stop.
                            if (timeEndCount == timeEndLimit) {
                                result.stop = true;
                            } else {
                                result.barCount = 1;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        // loadPattern above saw the value from the previous chunk; the marker steps below see this
        // chunk's value.
        previouslyEnabled = enabled;
        // With no loop, the mode is forced to sounding and repeatCount is held at 1 on every
        // chunk.
        if (loopLength == 0) {
            repeatCount = 1;
            mode = soundingMode;
        }
        for (Marker marker : markers) {
            if (marker.time <= playPosition) {
                switch (marker.type) {
                    case LED_CHUNK:
                        // Each LED_CHUNK marker jumps 2 * chunkSize, so one of the pair always
                        // lies within chunkSize frames ahead.
                        marker.time += chunkSize * 2;
                        break;
                    case LED:
                        emitTick(result, marker);
                        break;
                    case SECOND:
                        // While disabled, this marker stays at or behind playPosition, so it
                        // neither counts nor bounds the chunk.
                        if (previouslyEnabled) {
                            marker.time += secondFrames;
                            if (startMode == Song.TriggerMode.TIME) {
                                secondCount++;
                            }
                        }
                        break;
                }
            }
        }
        int chunkPos = playPosition - chunkOrigin;
        // Index into the rendered bar. For example, with chunkLength 24000, beatIndex 2 and
        // chunkPos 1000, chunkStart is 49000. If the nearest marker is 1112 frames ahead, chunkEnd
        // becomes 50112 and 1112 samples are copied.
        int chunkStart = (beatIndex * chunkLength) + (chunkPos % chunkLength);
        int chunkEnd = Integer.MAX_VALUE;
        for (Marker marker : markers) {
            // Only markers strictly ahead count, so the chunk ends at the nearest upcoming event.
            if (marker.time > playPosition && chunkEnd > marker.time) {
                chunkEnd = marker.time;
            }
        }
        chunkEnd = chunkEnd - playPosition + chunkStart;
        // A stopping chunk carries no samples and leaves playPosition where it is.
        if (!result.stop) {
            try {
                if (mode == silentMode) {
                    result.shorts = Arrays.copyOfRange(silence, 0, chunkEnd - chunkStart);
                } else {
                    result.shorts = Arrays.copyOfRange(samples, chunkStart, chunkEnd);
                }
            } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException e) {
            } catch (NullPointerException e) {
            }
            playPosition += (chunkEnd - chunkStart);
        }
        result.silent = mode == silentMode;
        return result;
    }

    /**
     * Re-renders the bar and reloads every setting the thread caches from the song. The old
     * pattern and beat length are kept so nextChunk can realign the current beat. Start limits are
     * zeroed first, so only the active start mode gets a limit.
     */
    private void refreshSong() {
        previousPattern = currentPattern;
        currentPattern = AudioTrackManager.getInstance().render(clicks, song);
        samples = currentPattern.samples;
        beatsPerBar = song.getTimeSignature().getBeats();
        previousChunkLength = chunkLength;
        chunkLength = currentPattern.length / beatsPerBar;
        startMode = song.getStartMode();
        endMode = song.getEndMode();
        // End limits become 0 unless both limitOn and stopAtEnd are set.
        if (!song.isLimitOn() || !song.isStopAtEnd()) {
            barEndLimit = 0;
            timeEndLimit = 0;
        } else {
            switch (song.getEndMode()) {
                case BARS:
                    barEndLimit = song.getBarLimit();
                    break;
                case TIME:
                    timeEndLimit = song.getTimeLimit();
                    break;
            }
        }
        barStartLimit = 0;
        timeStartLimit = 0;
        switch (song.getStartMode()) {
            case BARS:
                barStartLimit = song.getBars();
                break;
            case TIME:
                timeStartLimit = song.getTimeCount();
                break;
        }
        loopLength = song.getRepeatCount();
        loopRepeats = song.getRepeatBeats();
    }

    /**
     * Stores a copy of the song, seeds the active end counter with endValue, which nextChunk
     * increments toward the limit, and flags songChanged so the next chunk loads clicks and
     * renders.
     */
    void startSong(Song song, int soundSet, int endValue, boolean enabled) {
        synchronized (lock) {
            this.song = new Song(song);
            this.requestedSoundSet = soundSet;
            this.enabled = enabled;
            switch (this.song.getEndMode()) {
                case BARS:
                    barEndCount = endValue;
                    break;
                case TIME:
                    timeEndCount = endValue;
                    break;
            }
            songChanged = true;
        }
        // Set after the lock is released; run then starts calling nextChunk.
        paused = false;
    }

    /**
     * Stops chunk production and makes run clear the queue and markers on its next pass. That
     * sends the next startSong down the fresh-start branch.
     */
    void pause() {
        paused = true;
        cleared = false;
    }

    @Override
    public void run() {
        // Spins without waiting while paused; otherwise put blocks until the queue has room, which
        // paces generation to the consumer.
        while (running) {
            if (!cleared) {
                outputQueue.clear();
                markers.clear();
                cleared = true;
            }
            if (!paused) {
                try {
                    AudioChunk chunk = nextChunk();
                    outputQueue.put(chunk);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    void halt() {
        running = false;
        // Wakes the thread if it waits for room in a queue that nobody reads any more.
        interrupt();
    }

    /**
     * Re-enabling flags the song as changed, so the next chunk re-renders and realigns to the
     * current position.
     */
    void setEnabled(boolean enabled) {
        synchronized (lock) {
            if (!this.enabled && enabled) {
                songChanged = true;
            }
            this.enabled = enabled;
        }
    }

    /**
     * Runs when the beat marker is reached. The marker time becomes the new beat origin, and
     * beatIndex advances modulo beatsPerBar. The chunk reports the beat and origin, loop mode may
     * switch at a downbeat, and the marker moves one beat ahead.
     */
    private void emitTick(
            AudioChunk chunk,
            Marker marker
    ) {
        chunkOrigin = marker.time;
        beatIndex++;
        beatIndex %= beatsPerBar;
        chunk.seekFrame = beatIndex;
        chunk.seekOffset = chunkOrigin;
        if (beatIndex == 0) {
            // For example, with loopRepeats 2 and loopLength 1, repeatCount goes 1 and 2 while
            // sounding. At 3 it switches to silent and resets to 1, and the next bar reaches 2 and
            // switches back, giving two sounding bars then one silent bar.
            if (loopLength > 0) {
                repeatCount++;
                if (mode == soundingMode) {
                    if (repeatCount > loopRepeats) {
                        mode = silentMode;
                        repeatCount = 1;
                    }
                } else if (repeatCount > loopLength) {
                    mode = soundingMode;
                    repeatCount = 1;
                }
            }
        } else if (beatIndex == beatsPerBar - 1) {
            if (previouslyEnabled) {
                if (startMode == Song.TriggerMode.BARS) {
                    barCount++;
                }
            }
        }
        marker.time = chunkOrigin + chunkLength;
    }

    /**
     * A frame time on the playPosition scale at which nextChunk ends a chunk and acts; the time
     * moves forward each time the marker fires.
     */
    private static class Marker {
        final MarkerType type;
        int time;

        Marker(MarkerType type, int time) {
            this.type = type;
            this.time = time;
        }

        @Override
        public String toString() {
            return "(type = " + type + ", time = " + time + ")";
        }
    }

    enum MarkerType {
        LED_CHUNK,
        LED,
        SECOND
    }

}
