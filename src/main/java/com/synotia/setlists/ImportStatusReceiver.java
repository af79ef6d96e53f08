/*
 * Reads the "upgrade" extra of the purchase broadcast; a missing extra counts as false and leads
 * to the failure dialog, while true hands on to the activity's storage permission check.
 */
package com.synotia.setlists;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Purchase answer for the import screen: upgraded goes on to the storage check and the import,
 * otherwise the import is reported as failed.
 */
class ImportStatusReceiver extends BroadcastReceiver {
	final ImportSetlistActivity activity;

	ImportStatusReceiver(ImportSetlistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getBooleanExtra("upgrade", false)) {
			activity.checkStoragePermission();
		} else {
			activity.showFailureDialog();
		}
	}
}
