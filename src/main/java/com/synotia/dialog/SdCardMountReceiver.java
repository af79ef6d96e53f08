/*
 * Turns media mount and unmount broadcasts into warning codes for the monitor it was built with;
 * other actions are ignored.
 */
package com.synotia.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On mount, offers the setlists found on the card (or says none were found); on unmount, warns.
 */
class SdCardMountReceiver extends BroadcastReceiver
{
    private final SdCardMonitor monitor;

    SdCardMountReceiver(SdCardMonitor monitor)
    {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction()))
        {
            // The code depends on whether the setlist store reports saved setlists at the moment
            // of mounting: 2 when it does, 1 when not.
            monitor.showWarning(com.synotia.setlist.io.SetlistStore.getInstance().hasSavedSetlists() ? 2 : 1);
        }
        else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(intent.getAction()))
        {
            monitor.showWarning(3);
        }
    }
}
