/*
 * OK button of the card-unmounted message: closes it, then calls the store's onStart.
 */
package com.synotia.dialog;

import android.content.DialogInterface;

class SdUnmountedListener implements DialogInterface.OnClickListener

{

    final SdCardMonitor owner;

    SdUnmountedListener(SdCardMonitor owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        owner.setlistManager.onStart();
    }
}
