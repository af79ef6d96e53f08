/*
 * Feeds a ReaderThread seven queued chunks of uneven lengths and checks that the shadowed audio
 * output hears every sample, in order, with none lost or repeated. The queue is filled before
 * reading starts, and the expected stream is built alongside it by appending each chunk's samples.
 */
package com.synotia.playback.v2;

import static org.junit.Assert.assertArrayEquals;

import android.media.AudioTrack;

import com.synotia.AppTest;
import com.synotia.AudioOutputShadow;

import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

public class ReaderThreadTest extends AppTest {

    @Test
    public void everyFrameOfShortAndLongChunksReachesTheTrack() throws Exception {
        startMain();
        AudioOutputShadow.allow(AudioOutputShadow.heard.length);
        AudioTrack track = AudioTrackManager.getInstance().createDefaultTrack();
        track.play();
        LinkedBlockingQueue<AudioChunk> queue = new LinkedBlockingQueue<>();
        short[] expected = new short[0];
        // Pieces of framesPerBuffer (240 here) with chunks that end inside one, short ones after.
        for (int length : new int[]{300, 100, 5, 500, 7, 240, 2}) {
            AudioChunk chunk = new AudioChunk();
            chunk.shorts = new short[length];
            for (int i = 0; i < length; i++) {
                // Each sample holds its 1-based position in the whole stream: the first chunk is
                // 1..300, the second 301..400, and so on up to 1154. A dropped, repeated or
                // reordered frame therefore shows up as a mismatch.
                chunk.shorts[i] = (short) (expected.length + i + 1);
            }
            queue.put(chunk);
            short[] grown = Arrays.copyOf(expected, expected.length + length);
            System.arraycopy(chunk.shorts, 0, grown, expected.length, length);
            expected = grown;
        }
        ReaderThread reader = new ReaderThread(track, queue);
        reader.startReading();
        long end = System.currentTimeMillis() + 5000;
        // Polls for up to five seconds until all 1154 samples are heard; on timeout the array
        // comparison reports what is missing.
        while (AudioOutputShadow.heardCount < expected.length && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        reader.terminate();
        assertArrayEquals(expected, Arrays.copyOf(AudioOutputShadow.heard, AudioOutputShadow.heardCount));
    }
}
