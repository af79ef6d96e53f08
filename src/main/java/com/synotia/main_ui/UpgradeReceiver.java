/*
 * Reacts to a broadcast with a boolean "upgrade" extra by passing it to the activity's
 * keyHandler.setMuted and updateUpgradeButton, and ignores broadcasts once the activity is
 * finishing; a missing extra counts as false.
 */
package com.synotia.main_ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UpgradeReceiver extends BroadcastReceiver {

    final TempoActivity activity;

    UpgradeReceiver(TempoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.isFinishing()) {
            return;
        }
        boolean transaction = intent.getBooleanExtra("upgrade", false);
        activity.keyHandler.setMuted(transaction);
        activity.updateUpgradeButton(transaction);
    }
}
