/*
 * Chooses the device's output sample rate and buffer size, builds streaming AudioTracks, and
 * renders one bar of a song's clicks into a PCM array. The static fields are filled in declaration
 * order when the class loads, and then the single instance is created with a MetronomeClicks
 * config at index 0. createDefaultTrack builds a track from that config and records the byte size
 * it chose, which getBufferSize later returns.
 */
package com.synotia.playback.v2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

import com.synotia.MyApplication;
import com.synotia.playback.v2.data.MetronomeClicks;
import com.synotia.playback.v2.data.Song;

import java.util.Arrays;

public class AudioTrackManager
{
    /**
     * Order matters: validSampleRate reads nativeSampleRate, so that field must stay declared
     * above outputSampleRate, or it would still be 0 and 22050 would be chosen.
     */
    public static final int nativeSampleRate = queryNativeSampleRate();
    public static final int framesPerBuffer = queryFramesPerBuffer();
    public static final int outputSampleRate = validSampleRate();
    private static AudioTrackManager instance = new AudioTrackManager();

    private int bufferSize;
    private MetronomeClicks config;

    private AudioTrackManager()
    {
        config = new MetronomeClicks(MyApplication.getAppContext(), 0);
    }

    private static int queryFramesPerBuffer()
    {
        AudioManager audioManager = (AudioManager) MyApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        String framerate = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
        // Falls back to 240 frames when the property is absent; a non-numeric value would throw
        // during class initialization.
        return (framerate == null ? 240 : Integer.parseInt(framerate));
    }

    private static int queryNativeSampleRate()
    {
        return AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_SYSTEM);
    }

    /**
     * @return - the native sample rate if supported, otherwise 22050
     */
    private static int validSampleRate()
    {
        // Only these three native rates are accepted; for example, a 96000 Hz device gets 22050.
        if (nativeSampleRate == 22050 || nativeSampleRate == 44100 || nativeSampleRate == 48000)
            return nativeSampleRate;
        else return 22050;
    }

    public static AudioTrackManager getInstance()
    {
        return instance;
    }

    AudioTrack createDefaultTrack()
    {
        return buildTrack(config);
    }

    public int getBufferSize()
    {
        return bufferSize;
    }

    @SuppressLint("WrongConstant")
    private AudioTrack buildTrack(MetronomeClicks config)
    {
        // Get number of loops needed to meet minimum buffer size
        int minimumHardwareLoops = AudioTrack.getMinBufferSize(config.getSampleRate(), config.getChannelMask(), config.getEncoding()) / (framesPerBuffer * 2);
        int loopsUsedInTest;
        // Rounds the loop count up to the next even number strictly above the minimum: 8 becomes
        // 10 and 7 becomes 8.
        if (minimumHardwareLoops % 2 == 0)
            loopsUsedInTest = minimumHardwareLoops + 2;
        else
            loopsUsedInTest = minimumHardwareLoops + 1;
        // Example with a 3840-byte minimum and 240 frames: 3840 / 480 = 8 loops, rounded up to 10,
        // giving 4800 bytes, which is then doubled to 9600.
        bufferSize = loopsUsedInTest * framesPerBuffer * 2;
        bufferSize *= 2;

        AudioTrack track;
        // Below Lollipop the legacy stream constructor is used; Lollipop to N add the low-latency
        // flag; O and later use the builder's low-latency performance mode instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            track = new AudioTrack(AudioManager.STREAM_MUSIC, config.getSampleRate(), config.getChannelMask(), config.getEncoding(), bufferSize, AudioTrack.MODE_STREAM);
        }
        else
        {
            AudioAttributes.Builder builder = new AudioAttributes.Builder();
            builder.setUsage(AudioAttributes.USAGE_MEDIA);
            AudioFormat format = new AudioFormat.Builder()
                    .setEncoding(config.getEncoding())
                    .setSampleRate(config.getSampleRate())
                    .setChannelMask(config.getChannelMask()).build();

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                builder.setFlags(AudioAttributes.FLAG_LOW_LATENCY);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                AudioTrack.Builder trackBuilder = new AudioTrack.Builder()
                        .setAudioFormat(format)
                        .setAudioAttributes(builder.build())
                        .setTransferMode(AudioTrack.MODE_STREAM)
                        .setBufferSizeInBytes(bufferSize);

                trackBuilder.setPerformanceMode(AudioTrack.PERFORMANCE_MODE_LOW_LATENCY);

                track = trackBuilder.build();
            }
            else
            {
                track = new AudioTrack(builder.build(), format, bufferSize, AudioTrack.MODE_STREAM, AudioManager.AUDIO_SESSION_ID_GENERATE);
            }
        }
        return track;
    }

    /**
     * Renders one bar of the song's click pattern into a sample buffer.
     */
    private RenderedPattern renderPattern(MetronomeClicks config, Song song)
    {
        Song.BeatAccent[] accents = song.getAccents();
        int[] noteData = song.getBeatPattern();

        int beatCount = song.getTimeSignature().getBeats();

        // A beat lasts 60 / tempo seconds, for example 0.5 s at 120 bpm; with beat unit 8 it is a
        // third of that, about 0.167 s.
        float beatDurationSeconds = 60.0f / (float) song.getTempo();
        if (song.getTimeSignature().getBeatUnit() == 8)
            beatDurationSeconds = (60.0f / (float) song.getTempo()) / 3.0f;
        int channelConfig = config.getChannelConfig();
        // The sizes below are byte counts, rounded up to a multiple of channelConfig, and the
        // short buffer uses half of each. Example: 44100 Hz at 2 bytes for 0.5 s gives 44100
        // bytes.
        int bytesPerBeat = (int) ((float) (config.getSampleRate() * config.getBytesPerSample()) * beatDurationSeconds);

        int remainder = bytesPerBeat % channelConfig;
        if (remainder != 0)
            bytesPerBeat = bytesPerBeat + (channelConfig - remainder);

        // Each beat splits evenly over the pattern's steps and is again rounded up: 44100 / 4 =
        // 11025, which becomes 11026 when channelConfig is 2.
        int subBeatSamples = bytesPerBeat / noteData.length;

        remainder = subBeatSamples % channelConfig;
        if (remainder != 0)
            subBeatSamples = subBeatSamples + (channelConfig - remainder);

        // One bar is step size times steps times beats: 11026 * 4 * 4 = 176416 bytes, or 88208
        // shorts.
        int sampleBufferSize = subBeatSamples * noteData.length * beatCount;

        short[] sampleBuffer = new short[sampleBufferSize / 2];
        // Every step starts at the config's PCM offset value, and silent steps keep only that
        // value.
        Arrays.fill(sampleBuffer, (short) config.getPcmOffset());

        short[] tick = config.getTickSamples();
        short[] tock = config.getTockSamples();
        // The click is the shorter of the two sounds in bytes, capped at one step so it never runs
        // into the next step; for example, 2000 and 3000 samples give 4000 bytes.
        int copyLength = Math.min(tick.length, tock.length) * 2;
        int copyOffset = 0;
        copyLength = Math.min(subBeatSamples + copyOffset, copyLength);
        int loopStart = copyLength / config.getChannelConfig();
        int loopEnd = (subBeatSamples - copyLength) / config.getChannelConfig();
        int bytesPerBeatCopied = subBeatSamples - copyLength;

        int idx = 0;
        for (int bc = 0; bc < beatCount; bc++)
        {
            for (int noteCount = 0; noteCount < noteData.length; noteCount++)
            {
                // accents is indexed by beat, so it needs at least beatCount entries; a silent
                // beat, or a step whose pattern value is 2, is left unwritten.
                if (accents[bc] == Song.BeatAccent.SILENT || noteData[noteCount] == 2)
                {
                    idx += (subBeatSamples / 2);
                }
                else
                {
                    if (accents[bc] == Song.BeatAccent.ACCENT && noteCount == 0)
                    {
                        System.arraycopy(tick, 0, sampleBuffer, idx, copyLength / 2);
                    }
                    else
                    {
                        System.arraycopy(tock, 0, sampleBuffer, idx, copyLength / 2);
                    }
                    // Both branches advance idx by one whole step, the click part plus the rest,
                    // so every step keeps its place whether it sounds or not.
                    idx += copyLength / 2;
                    idx += bytesPerBeatCopied / 2;
                }
            }
        }
        RenderedPattern render = new RenderedPattern();
        render.samples = sampleBuffer;
        render.length = render.samples.length;
        render.loopStart = loopStart;
        render.loopEnd = loopEnd;
        // With the example above, this is 88208 / 16 = 5513 samples per step, and samplesPerBar
        // below is 88208 / 4 = 22052.
        render.samplesPerStep = render.length / (beatCount * noteData.length);
        // The rendered beat's length over its notes, as the samples use it. Example: 120 bpm and 4
        // notes gives 125 ms, and a third of that with note value 8.
        render.stepMillis = beatDurationSeconds * 1000f / (float) noteData.length;
        render.samplesPerBar = render.length / beatCount;
        // Unlike stepMillis, beatMillis ignores the beat unit: 120 bpm gives 500 ms in either
        // case.
        render.beatMillis = 60000f / (float) song.getTempo();
        return render;
    }

    public RenderedPattern render(MetronomeClicks config, Song song)
    {
        return renderPattern(config, song);
    }

    public class RenderedPattern
    {
        public short[] samples;
        public int length;

        public float beatMillis;
        public int loopStart;
        public int samplesPerBar;
        int samplesPerStep;
        int loopEnd;
        float stepMillis;
    }

}
