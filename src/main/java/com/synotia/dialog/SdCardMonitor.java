/*
 * Watches external storage on behalf of an activity and shows alert dialogs about it. The
 * constructor checks the mount state through the io package's SetlistStore and warns once per
 * process when nothing is mounted. It also registers a mount/unmount receiver when storage is
 * removable or absent, which unregister later drops. showWarning turns a code into one of four
 * messages, each with its own button listener, some of which call back into the SetlistStore held
 * here.
 */
package com.synotia.dialog;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

import com.synotia.BeatUtils;
import com.synotia.main_ui.TempoActivity;

import com.synotia.tempo.R;

public class SdCardMonitor
{

    private TempoActivity activity;


    /**
     * Package-visible so the dialog button listeners can reach the store.
     */
    SetlistStore setlistManager;
    /**
     * Static, so one flag covers every monitor in the process: it starts true and is cleared after
     * the first no-card warning.
     */
    private static boolean warningShown = true;

    private BroadcastReceiver mountReceiver = new SdCardMountReceiver(this);

    public SdCardMonitor(TempoActivity activity, SetlistStore setlistStore)
    {
        this.activity = activity;
        this.setlistManager = setlistStore;
        boolean mounted = com.synotia.setlist.io.SetlistStore.isExternalMounted();
        if (!mounted)
        {
            if (warningShown)
            {
                showWarning(0);
                warningShown = false;
            }
        }
        if (com.synotia.setlist.io.SetlistStore.isStorageRemovable() || !mounted)
        {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            // Media mount broadcasts carry a file: URI, so the filter needs that scheme to match
            // them.
            filter.addDataScheme("file");
            this.activity.registerReceiver(mountReceiver, filter);
        }
    }

    /**
     * Any failure is swallowed, for example when the constructor never registered the receiver, so
     * this is safe to call either way.
     */
    public void unregister()
    {
        try
        {
            activity.unregisterReceiver(mountReceiver);
        }
        catch (Exception e)
        {
            // failures to unregister are ignored
        }
    }

    /**
     * Code 0 is no card, 1 is mounted without a setlist, 2 is mounted with a setlist and offers
     * Yes or No, 3 is unmounted; any other code shows nothing.
     */
    final void showWarning(int resource)
    {
        switch (resource)
        {
            case 0:
                showDialog(R.string.msg_no_sd_card, R.string.ok, new NoSdCardListener(this));
                break;

            case 1:
                showDialog(R.string.msg_sd_card_mounted_no_setlist_found, R.string.ok, new NoSetlistListener(this));
                break;

            case 2:
                showDialogWithOptions(R.string.msg_sd_card_mounted_setlist_found, R.string.yes, new ImportSetlistListener(this), R.string.no, new KeepSetlistListener(this));
                break;

            case 3:
                showDialog(R.string.msg_sd_card_unmounted, R.string.ok, new SdUnmountedListener(this));
                break;

            default:
                break;
        }
    }

    /**
     * Single-button form: a label of 0 and a null listener leave out the negative button.
     */
    private void showDialog(int aMessage, int aTitleId, DialogInterface.OnClickListener aOkButtonListener)
    {
        showDialogWithOptions(aMessage, aTitleId, aOkButtonListener, 0, null);
    }

    /**
     * aTitleId labels the positive button; the dialog itself gets only a message and no title.
     */
    private void showDialogWithOptions(int aMessage, int aTitleId, DialogInterface.OnClickListener aOkButtonListener,
                                       int aCancelTitleId, DialogInterface.OnClickListener aCancelButtonListener)
    {
        int theme = BeatUtils.getAlertDialogTheme();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, theme);
        builder.setPositiveButton(aTitleId, aOkButtonListener);
        if (aCancelTitleId != 0)
        {
            builder.setNegativeButton(aCancelTitleId, aCancelButtonListener);
        }
        builder.setMessage(aMessage);
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
