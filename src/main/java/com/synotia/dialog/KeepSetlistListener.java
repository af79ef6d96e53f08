/*
 * No button of the setlist-found prompt: it only closes the prompt and leaves the store's setlists
 * as they are.
 */
package com.synotia.dialog;

import android.content.DialogInterface;

class KeepSetlistListener implements DialogInterface.OnClickListener

{
    final SdCardMonitor owner;

    KeepSetlistListener(SdCardMonitor owner)
    {
        this.owner = owner;

    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();

    }
}
