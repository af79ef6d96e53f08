package com.synotia;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's audio output as tests see it: a 48 kHz output that keeps every sample written.
 */
@Implements(AudioTrack.class)
public class AudioOutputShadow extends ShadowAudioTrack {
    public static final List<Short> written = new ArrayList<>();

    @Implementation
    protected static int native_get_output_sample_rate(int streamType) {
        return 48000;
    }

    @Implementation
    protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
        synchronized (written) {
            for (int i = offset; i < offset + size; i++) {
                written.add(data[i]);
            }
        }
        return size;
    }
}
