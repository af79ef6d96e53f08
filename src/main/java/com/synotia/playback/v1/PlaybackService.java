/*
 * Runs the metronome as a bound service: sendSong packs a Song's tempo, meter, accents and beat
 * pattern into a message for PlaybackHandler, which runs on its own looper thread. On CMD_START
 * the handler derives the LED length from the tempo, renders one full bar of accented, normal and
 * silent sub-beat slots into a byte array, loads that into a static AudioTrack that loops forever,
 * and posts a foreground notification. A busy flag makes overlapping starts wait, and CMD_STOP
 * writes silence, releases the track and removes the notification. PositionTracker polls the
 * playhead every few milliseconds through TrackerHandler and reports the sounding LED via
 * sendPosition. The sounds are WAV resources listed in BeatSounds, parsed by loadPcm when the
 * handler is built and whenever the sound set changes.
 */
package com.synotia.playback.v1;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.NotificationCompat;

import com.crashlytics.android.Crashlytics;
import com.synotia.BeatUtils;
import com.synotia.main_ui.TempoActivity;
import com.synotia.playback.v2.data.Song;
import com.synotia.settings.AppPreferences;
import com.synotia.tempo.R;
import com.synotia.playback.v2.data.Song.BeatAccent;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A background service which plays the metronome. Each beat is given a state
 * in an array. If the state indicates that the beat should be audible, a PCM
 * sound is written for that beat, otherwise silence is. All of it is combined
 * into one buffer of bytes, which a static AudioTrack plays in a loop.
 */
public class PlaybackService extends Service {

    /**
     * Runs commands on looperThread; TrackerHandler, bound to the thread that ran onCreate, also
     * reads its fields and calls sendPosition.
     */
    private PlaybackHandler playbackHandler;
    private LooperThread looperThread;
    private LocalBinder binder = new LocalBinder();

    // The current song being played.
    private Song song;

    public class LocalBinder extends Binder {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
    }

    /**
     * Returning true asks the system to call onRebind rather than onBind when clients bind again
     * after all had unbound.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The LooperThread constructor blocks until the new thread's Looper exists, so getLooper
        // below never returns null.
        looperThread = new LooperThread("playback thread");
        // Built on the thread running onCreate: the constructor loads the saved sound set and
        // creates PositionTracker, whose TrackerHandler therefore binds to this thread's looper,
        // not the playback looper.
        playbackHandler = new PlaybackHandler(this, looperThread.getLooper());
    }

    @Override
    public void onDestroy() {
        // quit() lets the queued CMD_STOP run first, so the track is stopped and released and the
        // position polling ends.
        playbackHandler.sendEmptyMessage(PlaybackHandler.CMD_STOP);
        looperThread.quit();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Keeps the song so that CMD_SET_TEMPO can restart it later, and copies its fields into a
     * Bundle under the keys CMD_START reads.
     */
    public void sendSong(Song song) {
        this.song = song;
        int tempo = song.getTempo();
        int beats = song.getBeatCount();
        int subdivision = song.getSubdivision();
        BeatAccent[] selectedLED = song.getAccents();
        int[] subBeats = song.getBeatPattern();
        Bundle b = new Bundle();
        b.putInt("temp", tempo);
        b.putInt("meter_code", beats);
        b.putInt("beat_code", subdivision);
        b.putSerializable("beat_states", selectedLED);
        b.putIntArray("sub_beat_states", subBeats);
        Message msg = playbackHandler.obtainMessage(PlaybackHandler.CMD_START);
        msg.setData(b);
        // Drops any CMD_START still queued, including one reposted while busy, so only this newest
        // song starts; a start already being handled is unaffected.
        playbackHandler.removeMessages(PlaybackHandler.CMD_START);
        playbackHandler.sendMessage(msg);
    }

    /**
     * Pending starts are removed before the stop is queued, so an earlier start cannot run after
     * it; startPlayback also calls this on the looper thread when building a track fails twice.
     */
    public void stopPlayback() {
        playbackHandler.removeMessages(PlaybackHandler.CMD_START);
        playbackHandler.sendEmptyMessage(PlaybackHandler.CMD_STOP);
    }

    /**
     * Runs a Looper on its own thread; the constructor waits until the Looper exists.
     */
    private static class LooperThread implements Runnable {

        private final Object lock = new Object();
        private Looper looper;

        LooperThread(String name) {
            // The thread is started first, then the constructor waits on lock until run has set
            // looper; the while loop also covers spurious wakeups and the ignored interrupts.
            new Thread(null, this, name).start();
            synchronized (lock) {
                while (looper == null) {
                    try {
                        lock.wait();
                    } catch (InterruptedException ie) {
                    }
                }
            }
        }

        public Looper getLooper() {
            return looper;
        }

        public void quit() {
            looper.quitSafely();
        }

        @Override
        public void run() {
            // Preparing under lock means the notifyAll cannot be missed: the constructor either
            // has not begun waiting and then sees looper set, or is already waiting and is woken.
            synchronized (lock) {
                Looper.prepare();
                looper = Looper.myLooper();
                lock.notifyAll();
            }
            // Processes messages here until quit() stops the loop.
            Looper.loop();
        }
    }

    public class PlaybackHandler extends Handler {

        public static final int CMD_START = 0;
        public static final int CMD_STOP = 2;
        /**
         * CMD_SET_TEMPO carries a soundTable row in arg1, and CMD_SILENCE a mute flag in arg1,
         * where 1 mutes.
         */
        public static final int CMD_SET_TEMPO = 3;
        public static final int CMD_SILENCE = 4;

        /**
         * Index of the LED last reported by sendPosition; startPlayback uses it to pick the next
         * LED when a track is already playing.
         */
        private int currentLed;
        private int[] subBeats;
        /**
         * Row of soundTable whose sounds are now in mainPcm and tockPcm; starts from the saved
         * sound set.
         */
        private int tempoIndex;
        private int[][] soundTable;
        private Context context;
        /**
         * track is the one now playing; bufferTrack holds the newly built track until startTrack
         * swaps it in.
         */
        private AudioTrack track;
        private AudioTrack bufferTrack;
        /**
         * mainPcm sounds on the first sub-beat of accented LEDs and tockPcm on every other
         * sounding slot; mainPcm's format also sets the format of the whole rendered buffer.
         */
        private PcmData mainPcm;
        private PcmData tockPcm;
        /**
         * Reused holder for the rendered bar; only encoding, channel config, sample rate and data
         * are filled in.
         */
        private PcmData bufferPcm;
        /**
         * Set when startPlayback begins. It is cleared once the track plays or play() fails, when
         * starting gives up, or by CMD_STOP.
         */
        private boolean busy;
        private PositionTracker positionTracker;
        private Messenger clientMessenger;
        /**
         * Set by CMD_SILENCE and reapplied to each new track in startTrack, so muting survives
         * restarts.
         */
        private boolean muted;

        // Package-private so that TrackerHandler can read them.
        int temp;
        /**
         * numLeds is beats per bar, ledDuration whole milliseconds per LED, and numFrames the
         * frame count of the whole looped buffer.
         */
        int numLeds;
        int beatValue;
        int beatCode;
        int ledDuration;
        int numFrames;

        private BeatAccent[] ledStates;
        private int[] subBeatStates;
        private int numUnmuted;
        private int numMuted;
        private int meterCode;
        private BeatAccent[] beatStates;

        public PlaybackHandler(Context context, Looper looper) {
            super(looper);
            this.context = context;
            soundTable = BeatSounds.soundTable;
            tempoIndex = AppPreferences.getInstance(context).getSoundSet();
            loadSounds(tempoIndex);
            busy = false;
            positionTracker = new PositionTracker();
            muted = false;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_START:
                    // A start is still in progress, so a copy is requeued; the copy is needed
                    // because the original Message is recycled once handleMessage returns.
                    if (busy) {
                        // Repost the message if we are busy, after a 30ms delay
                        sendMessageDelayed(Message.obtain(msg), 30);
                    } else {
                        busy = true;

                        Bundle peaceMelon = msg.getData();
                        temp = peaceMelon.getInt("temp");
                        meterCode = peaceMelon.getInt("meter_code");
                        beatStates = (BeatAccent[]) peaceMelon.getSerializable("beat_states");
                        subBeatStates = peaceMelon.getIntArray("sub_beat_states");
                        beatCode = peaceMelon.getInt("beat_code");
                        numMuted = peaceMelon.getInt("n_muted");
                        numUnmuted = peaceMelon.getInt("n_unmuted");
                        // BeatUtils decodes meterCode into beats per bar and the note value.
                        numLeds = BeatUtils.getBeats(meterCode);
                        beatValue = BeatUtils.getNoteValue(meterCode);
                        // At temp 120 ledDuration is 60000 / 120 = 500 ms for note value 2 or 4,
                        // and 500 / 3 = 166 ms for 8; any other note value keeps subBeats,
                        // ledStates and ledDuration from the previous start.
                        switch (beatValue) {
                            case 2:
                            case 4:
                                subBeats = subBeatStates;
                                ledDuration = 60000 / temp;
                                ledStates = beatStates;
                                break;
                            case 8:
                                subBeats = subBeatStates;
                                ledDuration = (60000 / temp) / 3;
                                ledStates = beatStates;
                                break;
                        }
                        startPlayback();
                    }
                    break;
                case CMD_STOP:
                    // Polling stops first, so no position is read from a track about to be
                    // released.
                    positionTracker.stop();
                    // Write silence before stopping the track
                    if (track != null) {
                        writeSilence(2000);
                        track.stop();
                        track.release();
                        track = null;
                    }
                    // Removes the notification posted by startTrack; clearing busy lets a requeued
                    // start proceed.
                    stopForeground(true);
                    busy = false;
                    break;
                case CMD_SET_TEMPO:
                    // arg1 is used as a soundTable row; sounds are reloaded only when it differs
                    // from the loaded set.
                    if(tempoIndex!=msg.arg1) {
                        tempoIndex = msg.arg1;
                        loadSounds(tempoIndex);
                    }
                    // While playing, the stored song is restarted so its buffer is rebuilt from
                    // the new sounds, with the stop queued ahead of the new CMD_START.
                    if(isPlaying()) {
                        playbackHandler.removeMessages(CMD_START);
                        playbackHandler.sendEmptyMessage(CMD_STOP);
                        sendSong(song);
                    }
                    break;
                case CMD_SILENCE:
                    muted = msg.arg1 == 1;
                    applyVolume();
                    break;
            }
        }

        /**
         * A set outside the table's rows throws ArrayIndexOutOfBoundsException.
         */
        private void loadSounds(int set) {
            mainPcm = loadPcm(soundTable[set][0]);
            tockPcm = loadPcm(soundTable[set][1]);
        }

        /**
         * Renders one bar: numLeds LEDs, each split into subBeats.length equal slots, each slot
         * either silence or the start of a sound cut to the slot length.
         */
        private byte[] buildBuffer() {
            int frameSize;
            int ledBufferSize; // bytes per LED
            // Bytes per LED as milliseconds × rate × bytes per sample: 500 ms at 44100 Hz, 16-bit
            // gives 500 * 44100 * 2 / 1000 = 44100; the channel count is not part of this product.
            ledBufferSize = ((ledDuration * mainPcm.sampleRate * mainPcm.bytesPerSample) / 1000);
            frameSize = frameSize(mainPcm);

            // compute minimal size to complete frames
            ledBufferSize += frameSize - ledBufferSize % frameSize;
            // With 2-byte frames the round-up above turns 44100 into 44102, since a count already
            // on a frame boundary still gains one frame; with 2 sub-beats this gives 22051,
            // rounded to 22052 below.
            int subBeatBufferSize = ledBufferSize / subBeats.length;

            // Minimal size, since rounding up needed
            subBeatBufferSize += frameSize - subBeatBufferSize % frameSize;
            // Total is slot size × slots per LED × LEDs, e.g. 22052 × 2 × 4 = 176416 bytes; every
            // byte starts as silence, so skipped slots need no writing.
            byte[] buffer = new byte[subBeatBufferSize * subBeats.length * numLeds];
            byte silence = silenceByte(mainPcm);
            for (int i = 0; i < buffer.length; i++) {
                buffer[i] = silence;
            }

            // A sound longer than a slot is cut at the slot boundary, and the same byte count is
            // copied from tockPcm.
            int numBytes = subBeatBufferSize < mainPcm.data.length ? subBeatBufferSize
                    : mainPcm.data.length;
            // Each pass of the inner loop advances frameOffset by exactly subBeatBufferSize,
            // whichever branch runs, so slots stay aligned.
            int frameOffset = 0;
            for (int j = 0; j < numLeds; j++) {
                for (int subBeat = 0; subBeat < subBeats.length; subBeat++) {
                    // A silent LED, or a sub-beat whose pattern value is 2, leaves its slot
                    // silent.
                    if (ledStates[j] == BeatAccent.SILENT || subBeats[subBeat] == 2) {
                        frameOffset = frameOffset + subBeatBufferSize;
                        continue;
                    }
                    // Only the first sub-beat of an accented LED uses mainPcm; all other sounding
                    // slots use tockPcm.
                    if (ledStates[j] == BeatAccent.ACCENT && subBeat == 0) {
                        frameOffset += 0;
                        int writeCount = numBytes + 0 - 0;
                        for (int k = 0; k < writeCount; k++) {
                            buffer[frameOffset++] = mainPcm.data[k];
                        }
                    } else {
                        frameOffset += 0;
                        int writeCount = numBytes + 0 - 0;
                        for (int k = 0; k < writeCount; k++) {
                            buffer[frameOffset++] = tockPcm.data[k];
                        }
                    }
                    frameOffset += 0;
                    if (subBeatBufferSize > numBytes) frameOffset += subBeatBufferSize - numBytes;
                }
            }
            return buffer;
        }

        /**
         * Loads the rendered bar into a new static AudioTrack sized exactly to it; it logs and
         * returns null if the track fails to initialize, the write returns an error code, or
         * anything throws, and it updates numFrames only on success.
         */
        private AudioTrack createTrack() {
            if (bufferPcm == null)
                bufferPcm = new PcmData();
            if (bufferPcm.data != null)
                bufferPcm.data = null;
            bufferPcm.encoding = mainPcm.encoding;
            bufferPcm.channelConfig = mainPcm.channelConfig;
            bufferPcm.sampleRate = mainPcm.sampleRate;
            bufferPcm.data = buildBuffer();
            AudioTrack newTrack;

            try {
                // In MODE_STATIC the whole buffer is written once before play and then looped from
                // memory.
                newTrack = new AudioTrack(AudioManager.STREAM_MUSIC, bufferPcm.sampleRate,
                        bufferPcm.channelConfig, bufferPcm.encoding, bufferPcm.data.length,
                        AudioTrack.MODE_STATIC);
                // In case creation fails
                if (newTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
                    Crashlytics.logException(new Exception(
                            "initTrack() error: state = STATE_UNINITIALIZED, isPlaying() = "
                                    + isPlaying()));
                    // The failed track is released so its native resources are not held.
                    newTrack.release();
                    return null;
                }
                int i = newTrack.write(bufferPcm.data, 0, bufferPcm.data.length);
                if (i < 0) {
                    Crashlytics.logException(new Exception("initTrack() write error: result = " + i
                            + "isPlaying() = " + isPlaying()));
                    newTrack.release();
                    return null;
                }
            } catch (Exception e) {
                Crashlytics.logException(e);
                return null;
            }

            numFrames = bufferPcm.data.length / frameSize(mainPcm);
            return newTrack;
        }

        /**
         * Muting is done through track volume, so the buffer and loop stay untouched.
         */
        private void applyVolume() {
            float vol = muted ? 0 : 1;
            if (track != null) track.setStereoVolume(vol, vol);
        }

        /**
         * True only for an existing, initialized track in the playing state.
         */
        public boolean isPlaying() {
            return !(track == null || track.getState() != AudioTrack.STATE_INITIALIZED || track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING);

        }

        /**
         * Runs on the looper thread; CMD_START has already set busy.
         */
        public void startPlayback() {
            busy = true;
            bufferTrack = createTrack();
            // In case of init error, try once more
            if (bufferTrack == null) {
                // One retry; the second result is logged either way.
                bufferTrack = createTrack();
                Crashlytics.logException(new Exception(
                        "initTrack() 2nd attempt, mBufferTrack = " + bufferTrack));
            }
            // After two failures busy is cleared and a stop is queued, which also removes any
            // foreground notification.
            if (bufferTrack == null) {
                busy = false;
                // If it fails again, we give up
                stopPlayback();
            } else {
                // isPlaying still refers to the old track here, because track is only replaced
                // inside startTrack.
                if (isPlaying()) {
                    // t is the LED after the one currently playing.
                    int t = (currentLed + 1) % numLeds;
                    startTrack(t);
                } else {
                    // We start at the start...
                    startTrack(0);
                }
            }
        }

        /**
         * Swaps in bufferTrack: the old track is silenced, stopped and released first, then the
         * new one loops from frame 0 to numFrames with a loop count of -1, meaning forever.
         */
        private void startTrack(int startPosition) {
            positionTracker.stop();
            if (track != null) {
                writeSilence(2000);
                track.stop();
                track.release();
            }
            track = bufferTrack;
            int sdkInt = Build.VERSION.SDK_INT;
            // This condition never holds, so the playhead is never moved to startPosition.
            if (sdkInt < 19 && sdkInt >= 21) {
                track.setLoopPoints(0, numFrames, -1);
                track.setPlaybackHeadPosition((numFrames / numLeds) * startPosition);
            } else {
                track.setLoopPoints(0, numFrames, -1);
            }
            // Carries the current mute flag over to the new track before it starts.
            applyVolume();
            try {
                track.play();
                // The tracker gets frames per LED, e.g. 176416 bytes / 2-byte frames = 88208
                // frames, / 4 LEDs = 22052.
                positionTracker.start(track, numFrames / numLeds);

                // Keeps the process in the foreground, preventing it from being
                // killed.
                Intent tempoIntent = new Intent(context, TempoActivity.class);
                // Tapping the notification opens TempoActivity.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, tempoIntent, 0);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                builder.setContentTitle("Tempo");
                builder.setContentText(temp + " bpm");
                builder.setSmallIcon(R.drawable.ic_stat_notify);
                builder.setWhen(System.currentTimeMillis());
                builder.setOngoing(true);
                builder.setContentIntent(pendingIntent);
                Notification noteworthy = builder.build();
                noteworthy.flags = 96;
                // The app_name string id doubles as the notification id; the text shows the
                // current temp.
                startForeground(R.string.app_name, noteworthy);
                // No longer busy 'cause it's over
                busy = false;
            } catch (Exception e) {
                // If play() or the notification throws, the error is logged and busy is still
                // cleared, leaving the new track in place.
                Crashlytics.logException(e);
                busy = false;
            }
        }

        // Writes <size> silence bytes to the current track.
        private void writeSilence(int size) {
            // Callers check that track is non-null first; mainPcm's encoding picks the silence
            // value.
            byte[] buffer = new byte[size];
            byte silence = silenceByte(mainPcm);
            for (int i = 0; i < buffer.length; i++) {
                buffer[i] = silence;
            }
            track.write(buffer, 0, buffer.length);
        }

        /**
         * Bytes per frame are channels × bytes per sample, e.g. stereo 16-bit gives 4; any other
         * channel config or encoding gives 0.
         */
        private int frameSize(PcmData pcmData) {
            int result = 0;
            if (pcmData.channelConfig == AudioFormat.CHANNEL_OUT_MONO) {
                if (pcmData.encoding == AudioFormat.ENCODING_PCM_8BIT)
                    result = 1;
                else if (pcmData.encoding == AudioFormat.ENCODING_PCM_16BIT)
                    result = 2;
            } else if (pcmData.channelConfig == AudioFormat.CHANNEL_OUT_STEREO) {
                if (pcmData.encoding == AudioFormat.ENCODING_PCM_8BIT)
                    result = 2;
                else if (pcmData.encoding == AudioFormat.ENCODING_PCM_16BIT)
                    result = 4;
            }
            return result;
        }

        /**
         * 8-bit PCM is unsigned with its midpoint at 128, while 16-bit is signed with silence at
         * 0.
         */
        private byte silenceByte(PcmData pcmData) {
            return (byte) (pcmData.encoding == AudioFormat.ENCODING_PCM_8BIT ? 128 : 0);
        }

        /**
         * Parses a canonical 44-byte little-endian WAV header, which assumes a 16-byte fmt chunk
         * followed directly by the data chunk, then reads the samples. Any failed check throws
         * into the catch, which logs and returns the PcmData filled only up to that point; data
         * stays null when the data size is not positive.
         */
        private PcmData loadPcm(int resId) {
            PcmData pcmData = new PcmData();
            ByteBuffer pcmHeader = ByteBuffer.allocate(44);
            pcmHeader.order(ByteOrder.LITTLE_ENDIAN);
            try (InputStream inputStream = getResources().openRawResource(resId)) {
                inputStream.read(pcmHeader.array(), pcmHeader.arrayOffset(), pcmHeader.capacity());
                pcmHeader.rewind();
                pcmHeader.getInt(); // RIFF
                pcmHeader.getInt(); // chunk size
                pcmHeader.getInt(); // WAVE
                pcmHeader.getInt(); // FMT
                pcmHeader.getInt(); // sub chunk length
                short format = pcmHeader.getShort();
                if (format != 1) {
                    // Throw an exception so we can catch the issue and
                    // handle it nicely
                    throw new Exception("Not linear pcm format : " + format);
                }
                // encoding holds the format tag only briefly; it is overwritten from bitsPerSample
                // below.
                pcmData.encoding = format;
                short nbrChannels = pcmHeader.getShort();
                if (nbrChannels != 1 && nbrChannels != 2) {
                    throw new Exception("Not supported number of channels : " + nbrChannels);
                }
                pcmData.channelConfig = nbrChannels == 1 ? AudioFormat.CHANNEL_OUT_MONO
                        : AudioFormat.CHANNEL_OUT_STEREO;
                pcmData.channelCount = nbrChannels;
                int sampleRate = pcmHeader.getInt();
                // Only sample rates from 11025 to 48000 Hz are accepted.
                if (sampleRate < 11025 || sampleRate > 48000) {
                    throw new Exception("Not supported sampling rate : " + sampleRate);
                }
                pcmData.sampleRate = sampleRate;
                pcmData.byteRate = pcmHeader.getInt();
                pcmHeader.getShort(); // block align
                short bitsPerSample = pcmHeader.getShort();
                if (bitsPerSample != 8 && bitsPerSample != 16) {
                    throw new Exception("Not supported sample size : " + bitsPerSample);
                }
                pcmData.encoding = bitsPerSample == 8 ? AudioFormat.ENCODING_PCM_8BIT
                        : AudioFormat.ENCODING_PCM_16BIT;
                pcmData.bytesPerSample = bitsPerSample / 8;
                pcmHeader.getInt(); // DATA
                int dataSize = pcmHeader.getInt(); // sub chunk length
                if (dataSize > 0) {
                    pcmData.data = new byte[dataSize];
                    inputStream.read(pcmData.data, 0, dataSize);
                }
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
            return pcmData;
        }

        /**
         * Runs on TrackerHandler's thread; currentLed is updated even when there is no
         * clientMessenger to notify.
         */
        final void sendPosition(int newPos) {
            currentLed = newPos;
            if (clientMessenger == null)
                return;
            try {
                // what is 0, and arg1 carries the LED index.
                Message positionMsg = Message.obtain(null, 0);
                positionMsg.arg1 = newPos;
                clientMessenger.send(positionMsg);
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }

        /**
         * Holds polling state shared with TrackerHandler: the watched track, frames per LED, and
         * the last LED and playhead seen.
         */
        class PositionTracker {

            Handler pollHandler;

            AudioTrack track;
            int numFrames;
            int delayMs = 5; // every delayMs visual feedback will update

            private boolean running = false;
            int lastBeat = -1;
            long lastPosition = 0;

            PositionTracker() {
                pollHandler = new TrackerHandler(this, PlaybackHandler.this);
            }

            /**
             * A running poll is stopped before restarting, and the first poll is posted at once.
             */
            void start(AudioTrack track, int numFrames) {
                if (running) stop();
                this.track = track;
                this.numFrames = numFrames;
                pollHandler.sendEmptyMessage(0);
                running = true;
            }

            /**
             * Removes every queued poll, and resetting lastBeat to -1 makes the first poll after
             * the next start always report.
             */
            void stop() {
                if (running) {
                    pollHandler.removeCallbacksAndMessages(null);
                    running = false;
                    lastBeat = -1;
                }
            }
        }
    }
}
