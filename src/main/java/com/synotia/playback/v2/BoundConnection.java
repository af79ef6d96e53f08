/*
 * Connection callbacks for PlaybackServiceClient: on connect they cast the binder to
 * PlaybackService.LocalBinder, store the service and set bound; on disconnect they clear bound but
 * keep the service reference.
 */
package com.synotia.playback.v2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class BoundConnection implements ServiceConnection
{
    final PlaybackServiceClient client;

    BoundConnection(PlaybackServiceClient client)
    {
        this.client = client;
    }

    public void onServiceConnected(ComponentName arg0, IBinder arg1)
    {
        PlaybackService.LocalBinder binder = (PlaybackService.LocalBinder) arg1;
        client.service = binder.getService();
        client.bound = true;
    }

    public void onServiceDisconnected(ComponentName arg0)
    {
        client.bound = false;
    }
}
