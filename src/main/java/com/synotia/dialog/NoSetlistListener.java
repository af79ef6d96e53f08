/*
 * OK button of the card-mounted-but-no-setlist message; it only closes the dialog and touches
 * nothing else.
 */
package com.synotia.dialog;

import android.content.DialogInterface;

class NoSetlistListener implements DialogInterface.OnClickListener

{

    final SdCardMonitor owner;

    NoSetlistListener(SdCardMonitor owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
