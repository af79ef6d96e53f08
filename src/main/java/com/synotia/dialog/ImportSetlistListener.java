package com.synotia.dialog;

import android.content.DialogInterface;

/**
 * Yes handler of the setlist-found prompt. It closes the dialog, then has the store reload the setlists.
 */
class ImportSetlistListener implements DialogInterface.OnClickListener

{
    final SdCardMonitor owner;

    ImportSetlistListener(SdCardMonitor owner)
    {
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        owner.setlistManager.reloadSetlists();
    }
}
