package com.synotia.playback.v2;

import android.media.AudioTrack;

import java.util.concurrent.BlockingQueue;

/**
 * Thread which pulls audio chunks from the writer and feeds it to the AudioTrack instance.
 */
public class ReaderThread extends Thread
{
    /**
     * Both flags are set from other threads while run reads them.
     */
    private volatile boolean running;
    private volatile boolean paused;
    private final int bufferSize;
    private BlockingQueue<AudioChunk> queue;
    private AudioTrack track;
    private Relay<AudioChunk> relay;

    private int leftover;
    private boolean needsFlush;

    ReaderThread(AudioTrack track, BlockingQueue<AudioChunk> queue)
    {
        this.track = track;
        this.queue = queue;
        running = true;
        // The thread starts paused and loops without taking chunks until startReading.
        paused = true;
        bufferSize = AudioTrackManager.framesPerBuffer;
        start();
        relay = new Relay<>();
    }

    /**
     * @return - relay of the audio chunks taken from the queue
     */
    Relay<AudioChunk> getRelay()
    {
        return relay;
    }

    /**
     * Resume the pull thread so that it actively requests data.
     */
    void startReading()
    {
        paused = false;
        needsFlush = true;
    }

    /**
     * Shutdown thread.
     */
    void terminate()
    {
        running = false;
        // Wakes the thread if it waits for a chunk that will not come.
        interrupt();
    }

    /**
     * Pause the pull thread loop.
     */
    void pause()
    {
        paused = true;
    }

    /**
     * Thread loop which pulls data from the queue.
     */
    @Override
    public void run()
    {
        while (running)
        {
            // While paused, the loop spins without sleeping.
            if (!paused)
            {
                try
                {
                    AudioChunk chunk = queue.take(); // blocks until data exists
                    // Every chunk is relayed before its samples are written, including stop chunks
                    // and chunks with no samples.
                    relay.accept(chunk);

                    if (chunk.shorts != null)
                    {
                        write(chunk.shorts);
                    }
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes the audio data to the track buffer.
     *
     * @param buffer - pcm audio data
     */
    private void write(short[] buffer)
    {
        try
        {
            // Writes in framesPerBuffer-sized pieces. leftover records how much of the last piece
            // the previous calls wrote, so this call first completes that piece, as far as the
            // chunk reaches.
            int offset = 0;
            if (leftover > 0)
            {
                offset = Math.min(bufferSize - leftover, buffer.length);
                track.write(buffer, 0, offset);
                leftover = (leftover + offset) % bufferSize;
            }
            while (offset < buffer.length)
            {
                int size = Math.min(bufferSize, buffer.length - offset);
                track.write(buffer, offset, size);
                offset += size;
                leftover = size % bufferSize;
            }
        }
        catch (IllegalStateException e)
        {
            // Track is no longer usable; drop the chunk.
        }
    }

    /**
     * accept forwards to the subject, and getStream returns the subject itself.
     */
    static class Relay<T>
    {
        private com.jakewharton.rxrelay2.PublishRelay<T> subject;

        Relay()
        {
            subject = com.jakewharton.rxrelay2.PublishRelay.create();
        }

        void accept(T value)
        {
            subject.accept(value);
        }

        public io.reactivex.Observable<T> getStream()
        {
            return subject;
        }
    }
}
