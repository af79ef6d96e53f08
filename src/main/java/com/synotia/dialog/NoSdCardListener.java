/*
 * OK button of the no-card warning; it only closes the dialog and touches nothing else.
 */
package com.synotia.dialog;

import android.content.DialogInterface;

class NoSdCardListener implements DialogInterface.OnClickListener
{
    final SdCardMonitor owner;

    NoSdCardListener(SdCardMonitor owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
