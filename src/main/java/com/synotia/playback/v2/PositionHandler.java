package com.synotia.playback.v2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PositionHandler extends Handler
{
    volatile boolean cancelled = false;
    final AudioPlayer player;

    PositionHandler(AudioPlayer player, Looper looper)
    {
        super(looper);

        this.player = player;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0: // Report the position once the playback head reaches arg2
                try
                {
                    // Blocks this looper, polling the head position until it reaches arg2. It then
                    // emits arg1 unless cancelled meanwhile.
                    cancelled = false;
                    while (player.track.getPlaybackHeadPosition() < msg.arg2 && !cancelled) ;
                    if (!cancelled)
                    {
                        int position = msg.arg1;
                        PlaybackEvents.playbackPosition.emit(position);
                    }
                }
                catch (IllegalStateException e)
                {
                    // Track is no longer usable; skip the report.
                }
                break;
            case 1:
                cancelled = true;
                break;
        }
    }
}
