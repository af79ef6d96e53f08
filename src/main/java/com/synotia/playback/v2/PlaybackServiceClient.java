/*
 * A thin caller-side wrapper that binds to PlaybackService when constructed and forwards each call
 * only while bound; calls made while unbound are dropped, and queries return false.
 */
package com.synotia.playback.v2;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.synotia.playback.v2.data.Song;

public class PlaybackServiceClient
{
    private Context context;

    boolean bound = false;
    /**
     * Created with this client so that its callbacks can set bound and service.
     */
    private ServiceConnection connection = new BoundConnection(this);
    PlaybackService service;

    public PlaybackServiceClient(Context context)
    {
        this.context = context;
        // bound becomes true only in the later onServiceConnected callback, so calls made right
        // after construction are ignored.
        bind();
    }

    private void bind()
    {
        Intent intent = new Intent(context, PlaybackService.class);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public void setMuted(boolean mute)
    {
        if (bound)
            service.setMuted(mute);
    }

    public void stop()
    {
        if (bound)
            service.stop();
    }

    public void unbind()
    {
        context.unbindService(connection);
        // Clearing bound here stops forwarding at once, although the old service reference is
        // kept.
        bound = false;
    }

    public void play(Song song, boolean restart, int soundSet, int trackerBarCounter, boolean trackChangesEnabled)
    {
        if (bound)
            service.play(song, restart, soundSet, trackerBarCounter, trackChangesEnabled);
    }

    public boolean isPlaying()
    {
        if (bound)
            return service.isPlaying();
        else
            return false;
    }

    public void changeSound(int soundSet)
    {
        if (bound)
            service.changeSound(soundSet);
    }

    public boolean isMuted()
    {
        if (bound)
            return service.isMuted();
        else
            return false;
    }

    public void setAllowTrackChanges(boolean trackChangesEnabled)
    {
        if (bound)
            service.setAllowTrackChanges(trackChangesEnabled);
    }
}
