/*
 * Replaces AudioTrack's native parts for tests: writes are gated by a shared allowance, copied
 * into the static heard buffer and then passed to Robolectric's byte write, while play and release
 * keep the unreleased set. All this state is static and shared by every track, which is why
 * newDevice starts each new app on fresh state.
 */
package com.synotia;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * The device's audio output as tests see it: a 48 kHz output that keeps what tracks are given to
 * play and the volume they were last set to, and moves the playback head by what is written, less
 * what the device buffer holds. It plays as far as a test
 * lets time pass (allow): a write beyond that waits, as it would on a device whose buffer is full.
 */
@Implements(AudioTrack.class)
public class AudioOutputShadow extends ShadowAudioTrack {
    public static final int RATE = 48000;
    /** What was heard since the last clear, up to a minute of audio. */
    public static final short[] heard = new short[RATE * 60];
    public static volatile int heardCount;
    private static volatile int allowed;
    private static volatile int generation;
    /** Tracks of an earlier test's app are not heard; they wait as if their device were busy. */
    private final int born = generation;
    public static volatile float volume = 1f;
    /** Tracks of this device that were played and not released. */
    public static final java.util.Set<AudioTrack> unreleased = java.util.concurrent.ConcurrentHashMap.newKeySet();
    @RealObject
    private AudioTrack realTrack;

    /** A new test's app starts on a fresh output. */
    public static void newDevice() {
        generation++;
        unreleased.clear();
        clear();
    }

    public static void clear() {
        heardCount = 0;
        allowed = 0;
    }

    /** Lets the output play until frame count of what was heard. */
    public static void allow(int frames) {
        // Counted in the same samples as heardCount; larger values are cut to the buffer length,
        // so writes can never run past heard.
        allowed = Math.min(frames, heard.length);
    }

    @Implementation
    protected static int native_get_output_sample_rate(int streamType) {
        return RATE;
    }

    /** The playback head trails what was written by the device buffer, here 40 ms. */
    @Override
    @Implementation
    protected int getPlaybackHeadPosition() {
        // RATE / 25 is 1920 frames; 5000 written frames report 3080, and anything up to 1920
        // reports 0.
        return Math.max(0, super.getPlaybackHeadPosition() - RATE / 25);
    }

    @Override
    @Implementation
    protected void play() {
        unreleased.add(realTrack);
        super.play();
    }

    @Implementation
    protected void native_release() {
        unreleased.remove(realTrack);
    }

    @Implementation
    protected void native_setVolume(float left, float right) {
        // Only the left channel's volume is kept.
        volume = left;
    }

    @Implementation
    protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
        // Waits in 1 ms sleeps while the track still plays; a stop or pause while waiting ends the
        // wait, and the check below then writes nothing.
        while ((born != generation || heardCount + size > allowed) && realTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                return 0;
            }
        }
        if (realTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
            return 0;
        }
        byte[] bytes = new byte[size * 2];
        for (int i = 0; i < size; i++) {
            // Low byte first, then high: 16-bit little-endian, the layout native_write_byte
            // receives.
            bytes[2 * i] = (byte) data[offset + i];
            bytes[2 * i + 1] = (byte) (data[offset + i] >> 8);
            heard[heardCount + i] = data[offset + i];
        }
        heardCount += size;
        // Bytes written are halved back into samples.
        return native_write_byte(bytes, 0, bytes.length, format, blocking) / 2;
    }
}
