/*
 * Closes the dialog first, then finishes the activity it was built with, so neither stays on
 * screen.
 */
package com.synotia.setlists;

import android.content.DialogInterface;

/**
 * OK on the failed-import dialog closes it and the import screen.
 */
class ImportDismissListener implements DialogInterface.OnClickListener {
	final ImportSetlistActivity activity;

	ImportDismissListener(ImportSetlistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
