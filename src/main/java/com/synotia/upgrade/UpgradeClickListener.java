/*
 * Passes a click on the upgrade button to the activity's startPurchase.
 */
package com.synotia.upgrade;

import android.view.View;

class UpgradeClickListener implements View.OnClickListener {
    final UpgradeActivity activity;

    UpgradeClickListener(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startPurchase();
    }
}
