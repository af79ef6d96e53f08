/*
 * Closes the upgrade screen, after logging a purchase event with Answers, when the purchase
 * broadcast reports the app as upgraded.
 */
package com.synotia.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.crashlytics.android.answers.PurchaseEvent;

class UpgradeReceiver extends BroadcastReceiver {
    final UpgradeActivity activity;

    UpgradeReceiver(UpgradeActivity activity) { this.activity = activity; }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getBooleanExtra("upgrade", false)) {
            // Once finish() has run, isFinishing is true, so repeated broadcasts log the purchase
            // only once.
            if (!activity.isFinishing()) {
                com.crashlytics.android.answers.Answers.getInstance().logPurchase(new PurchaseEvent());
                activity.finish();
            }
        }
    }
}
