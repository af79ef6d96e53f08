/*
 * Runs playback commands on the looper it is given. Each message's what is a Command ordinal and
 * its fields carry the arguments. The handler forwards each command to an AudioPlayer it creates,
 * emits the matching PlaybackEvents, and shows or removes the foreground notification. The context
 * must be a Service, because the notification calls cast it to one.
 */
package com.synotia.playback.v2;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.synotia.main_ui.TempoActivity;
import com.synotia.playback.v2.data.Song;
import com.synotia.tempo.R;

final class PlaybackHandler extends Handler
{
    /**
     * handleMessage maps what back through values(), so ordinals must match on both sides;
     * reordering the constants changes which command a sent message runs.
     */
    enum Command
    {
        PLAY,
        STOP,
        PAUSE,
        CHANGE_SOUND,
        MUTE, ALLOW_TRACK_CHANGES
    }

    private static String tag = PlaybackHandler.class.getSimpleName();
    private BasePlayer player;
    private Context context;

    PlaybackHandler(Context context, Looper looper)
    {
        super(looper);

        this.context = context;
        // The player is given this handler so it can post STOP back here when playback ends on its
        // own.
        this.player = new AudioPlayer(this);
    }

    public void reset()
    {
        // Nothing to release here.
    }

    private void showNotification(Song song)
    {
        Intent notificationIntent = new Intent(context, TempoActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "Tempo_Channel_Id_3");
        notificationBuilder.setSmallIcon(R.drawable.ic_stat_notify);
        notificationBuilder.setContentTitle("Tempo");
        notificationBuilder.setContentText(song != null ? song.getTempo() + " bpm" : "");
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        notificationBuilder.setContentIntent(pendingIntent);

        ((Service) context).startForeground(R.string.app_name, notificationBuilder.build()); // Set as foreground service
    }

    private void hideNotification()
    {
        ((Service) context).stopForeground(true);
    }

    boolean isMuted()
    {
        return player.isMuted();
    }

    boolean isPlaying()
    {
        return player.isPlaying();
    }

    public void handleMessage(Message msg)
    {
        // A what outside the enum throws here; PAUSE has no case and falls through to the default.
        switch (Command.values()[msg.what])
        {
            case PLAY:
                Bundle b = msg.getData();
                Song song = b.getParcelable("song");
                boolean isPlayNow = b.getBoolean("restart");
                int soundSet = b.getInt("wavIndex");
                int barCount = b.getInt("trackerBarCounter");
                boolean trackChangesEnabled = b.getBoolean("allowTrackChanges");
                // Without a song, only playing false is emitted, and the player and notification
                // are left as they are.
                if (song != null)
                {
                    PlaybackEvents.playing.emit(true);
                    player.play(song, isPlayNow, soundSet, barCount, trackChangesEnabled);
                    showNotification(song);
                }
                else
                {
                    PlaybackEvents.playing.emit(false);
                }

                break;
            case STOP:
                player.stop();
                // arg1 is 1 only when the player posts STOP at the natural end; a stop request
                // from the service sends 0.
                PlaybackEvents.stopped.emit(msg.arg1 == 1);
                hideNotification();
                break;
            case MUTE:
                // An arg1 of 1 mutes, and any other value unmutes.
                player.setMuted((msg.arg1 == 1));
                break;
            case ALLOW_TRACK_CHANGES:
                player.setAllowTrackChanges((msg.arg1 == 1));
                break;
            case CHANGE_SOUND:
                player.changeSound(msg.arg1);
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
