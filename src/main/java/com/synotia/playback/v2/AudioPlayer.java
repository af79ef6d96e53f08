package com.synotia.playback.v2;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.crashlytics.android.Crashlytics;
import com.synotia.playback.v2.data.Song;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Feeds rendered chunks through a writer thread, a bounded queue and a reader thread into the
 * track. Chunk events are handled on the handler's looper.
 */
public class AudioPlayer extends BasePlayer
{

    private Handler handler;
    private HandlerThread positionThread;
    private Handler positionHandler;
    private ClickTrackThread writer;
    private ReaderThread reader;
    private io.reactivex.disposables.Disposable subscription;
    private Song song;

    AudioPlayer(Handler handler)
    {
        super();
        this.handler = handler;
    }

    /**
     * Generate a new thread dedicated to reporting playback position.
     */
    private void startPositionThread()
    {
        if (positionThread == null)
        {
            positionThread = new HandlerThread("Playback Position Thread", Process.THREAD_PRIORITY_AUDIO);
            // Daemon so it cannot keep the process alive. Created once and reused across plays.
            positionThread.setDaemon(true);
            positionThread.start();
            positionHandler = new PositionHandler(this, positionThread.getLooper());
        }
    }

    /**
     * Cancel any currently running thread pushing playback updates to the playback event channel.
     */
    private void cancelPendingPosition()
    {
        if (positionHandler != null)
        {
            // A report that waits for the head is stopped at once; the others are dropped.
            positionHandler.removeMessages(0);
            ((PositionHandler) positionHandler).cancelled = true;
            Message message = Message.obtain(positionHandler, 1);
            positionHandler.sendMessage(message);
        }
    }

    /**
     *
     * @param song - song to play
     * @param restart - true if a running playback should be stopped first
     * @param soundSet - sound set of the clicks
     * @param barCount - bar counter to start from
     * @param trackChangesEnabled - whether track changes are allowed
     */
    @Override
    public void play(Song song, boolean restart, int soundSet, int barCount, boolean trackChangesEnabled)
    {
        // restart only stops active playback. Without it, a playing player just switches to the
        // new song.
        if (restart && isPlaying())
            stop();
        this.song = song;
        if (!isPlaying())
        {
            startPositionThread();
            // Capacity 2 limits how far the writer can run ahead of the reader.
            BlockingQueue<AudioChunk> queue = new LinkedBlockingQueue<>(2);

            startWriter(queue, soundSet, barCount, trackChangesEnabled);

            // The track is already playing when the reader begins writing to it.
            track.play();

            startReader(queue);

            // Chunks are observed on the PlaybackHandler looper, so STOP is posted rather than
            // handled inline.
            subscription = reader
                    .getRelay()
                    .getStream()
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.from(handler.getLooper()))
                    .subscribe(chunk ->
                    {
                        if (chunk.stop)
                        {
                            // Unsubscribes first so chunks after the stop marker are ignored. arg1
                            // of 1 then reports a natural stop.
                            subscription.dispose();
                            Message msg = handler.obtainMessage(PlaybackHandler.Command.STOP.ordinal());
                            msg.arg1 = 1; // Flag stopped naturally
                            handler.sendMessage(msg);
                        }
                        else
                        {
                            // seekFrame of -1 means no report.
                            if (chunk.seekFrame != -1)
                                postPosition(chunk.seekFrame, chunk.seekOffset);

                            if (chunk.reportTempo)
                                PlaybackEvents.tempo.emit(chunk.tempo);

                            // Silent chunks drop the volume to 0. setVolumeLevel emits only when
                            // the level changes.
                            setVolumeLevel(!chunk.silent ? 1 : 0);

                            if (chunk.barCount > 0)
                                PlaybackEvents.barCount.emit(chunk.barCount);

                            if (chunk.beatCount > 0)
                                PlaybackEvents.beatEvents.emit(chunk.beatCount);
                        }
                    });
            // Reading starts once the chunks have a subscriber, so the first beat is reported.
            reader.startReading();
        }
        else // We are already playing, just need to start a new song
        {
            writer.startSong(song, soundSet, barCount, trackChangesEnabled);
        }
    }

    /**
     * Stop the audio track by pausing, flushing, and stopping then terminating reader/writer.
     */
    @Override
    @SuppressLint("NewApi")
    public void stop()
    {
        // Pausing and then flushing discards queued audio so the stop is immediate. After release,
        // this track must not be used again.
        track.pause();
        track.flush();
        track.stop();

        if (android.os.Build.VERSION.SDK_INT >= 24)
        {
            int underrunCount = track.getUnderrunCount();
            // More than one underrun is reported with the device, SDK and buffer size.
            if (underrunCount > 1)
            {
                String message = "Underrun = " + underrunCount + " " + android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + " sdk = " + android.os.Build.VERSION.SDK_INT + " buffer = " + AudioTrackManager.getInstance().getBufferSize();
                Crashlytics.logException(new Exception(message));
            }
        }
        track.release();
        if (writer != null)
        {
            // The writer and reader are told to stop but not joined.
            writer.pause();
            writer.halt();
        }
        if (reader != null)
        {
            reader.pause();
            reader.terminate();
        }
        if (subscription != null && !subscription.isDisposed())
            subscription.dispose();
        cancelPendingPosition();
        // Replaces the released track and reapplies full volume and the mute state, ready for the
        // next play.
        track = initTrack();
    }

    /**
     * @param queue - audio queue
     */
    private void startReader(BlockingQueue<AudioChunk> queue)
    {
        reader = new ReaderThread(track, queue);
        reader.setName("Reader Thread");
        reader.setPriority(Thread.NORM_PRIORITY);
    }

    /**
     * @param queue - audio queue
     * @param soundSet - sound set of the clicks
     * @param barCount - bar counter to start from
     * @param trackChangesEnabled - whether track changes are allowed
     */
    private void startWriter(BlockingQueue<AudioChunk> queue, int soundSet, int barCount, boolean trackChangesEnabled)
    {
        writer = new ClickTrackThread(queue);
        writer.setName("Writer Thread");
        writer.setPriority(Thread.MAX_PRIORITY);
        writer.startSong(this.song, soundSet, barCount, trackChangesEnabled);
    }

    /**
     * Requests a position report once the playback head reaches the given frame.
     *
     * @param position      - position to report
     * @param framePosition - playback head frame to wait for
     */
    private void postPosition(int position, int framePosition)
    {
        // arg1 carries the position and arg2 the frame, as PositionHandler case 0 expects.
        // positionHandler exists because startPositionThread runs before subscribing.
        Message msg = Message.obtain(positionHandler, 0, position, framePosition);
        positionHandler.sendMessage(msg);
    }

    @Override
    public void changeSound(int soundSet)
    {
        // Stub
    }

    @Override
    public void setAllowTrackChanges(boolean isEnabled)
    {
        // Before the first play there is no writer, so the setting is dropped.
        if (writer != null)
            writer.setEnabled(isEnabled);
    }
}
