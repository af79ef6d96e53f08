/*
 * A bound service that turns its public calls into Command messages for a PlaybackHandler, which
 * runs on the service's own audio-priority thread so all playback work happens in order there.
 * Callers in the same process reach it through LocalBinder. isPlaying and isMuted read the player
 * directly on the caller's thread instead, so they don't reflect commands still waiting in the
 * queue.
 */
package com.synotia.playback.v2;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.synotia.playback.v2.data.Song;

public class PlaybackService extends Service
{
    private final static String logTag = PlaybackService.class.getSimpleName();

    public class LocalBinder extends Binder
    {
        public PlaybackService getService()
        {
            return PlaybackService.this;
        }
    }

    private PlaybackHandler playbackHandler;
    private final LocalBinder binder = new LocalBinder();

    public void play(Song song, boolean playAfterLoad, int soundSet, int trackerBarCounter, boolean trackChangesEnabled)
    {
        Message msg = Message.obtain(null, PlaybackHandler.Command.PLAY.ordinal(), 0, 0);
        // These Bundle keys must match the ones PlaybackHandler.handleMessage reads.
        Bundle b = new Bundle();
        b.putParcelable("song", song);
        b.putBoolean("restart", playAfterLoad);
        b.putInt("wavIndex", soundSet);
        b.putInt("trackerBarCounter", trackerBarCounter);
        b.putBoolean("allowTrackChanges", trackChangesEnabled);
        msg.setData(b);
        // Drops any PLAY still waiting in the queue, so only the latest request runs; each command
        // below follows the same pattern.
        playbackHandler.removeMessages(PlaybackHandler.Command.PLAY.ordinal());
        playbackHandler.sendMessage(msg);
    }

    public boolean isPlaying()
    {
        return playbackHandler.isPlaying();
    }

    public void stop()
    {
        Message msg = Message.obtain(null, PlaybackHandler.Command.STOP.ordinal(), 0, 0);
        playbackHandler.removeMessages(PlaybackHandler.Command.STOP.ordinal());
        playbackHandler.sendMessage(msg);
    }

    @Override
    public IBinder onBind(Intent arg0)
    {
        return binder;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        HandlerThread handlerThread = new HandlerThread("Playback Service Thread", Process.THREAD_PRIORITY_AUDIO);
        handlerThread.start();
        // The handler must exist before any public method is called, since every one of them uses
        // it.
        playbackHandler = new PlaybackHandler(this, handlerThread.getLooper());
    }

    public void onDestroy()
    {
        playbackHandler.reset();
        // quitSafely lets messages that are already due finish and then ends the thread; messages
        // set for later are dropped.
        playbackHandler.getLooper().quitSafely();
        super.onDestroy();
    }

    public void onRebind(Intent intent)
    {
        Log.d(logTag, "onRebind()");
    }

    public int onStartCommand(Intent intent, int flags, int startId)
    {
        return super.onStartCommand(intent, flags, startId);
    }

    public void setMuted(boolean mute)
    {
        Message msg = Message.obtain(null, PlaybackHandler.Command.MUTE.ordinal(), mute ? 1 : 0, 0);
        playbackHandler.removeMessages(PlaybackHandler.Command.MUTE.ordinal());
        playbackHandler.sendMessage(msg);
    }

    public boolean isMuted()
    {
        return playbackHandler.isMuted();
    }

    public void setAllowTrackChanges(boolean trackChangesEnabled)
    {
        // arg2 is set to 1, but the handler reads only arg1.
        Message msg = Message.obtain(null, PlaybackHandler.Command.ALLOW_TRACK_CHANGES.ordinal(), trackChangesEnabled ? 1 : 0, 1);
        playbackHandler.removeMessages(PlaybackHandler.Command.ALLOW_TRACK_CHANGES.ordinal());
        playbackHandler.sendMessage(msg);
    }

    public void changeSound(int soundSet)
    {
        // The sound set index travels in arg1.
        Message msg = Message.obtain(null, PlaybackHandler.Command.CHANGE_SOUND.ordinal(), soundSet, 0);
        playbackHandler.removeMessages(PlaybackHandler.Command.CHANGE_SOUND.ordinal());
        playbackHandler.sendMessage(msg);
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        // Returning true makes the system call onRebind when clients bind again.
        return true;
    }
}
