package com.synotia.upgrade;

import android.app.Activity;

import com.android.billingclient.api.g;
import com.android.billingclient.api.h;
import com.android.billingclient.api.i;
import com.android.billingclient.api.j;

import java.util.List;

public class BillingManager implements h {
    public void launchBillingFlow(Activity activity, i skuDetails) {
    }

    /**
     * UpgradeActivity passes "inapp" as skuType.
     */
    void queryPurchases(String skuType, j listener) {
    }

    public void connect() {
    }

    /**
     * Returns null rather than a list, so callers must check before iterating.
     */
    public List<g> getPurchases() {
        return null;
    }

    public void disconnect() {

    }
}
