package com.synotia.upgrade;

import com.android.billingclient.api.SkuDetailsResponseListener;

/**
 * Keeps the activity that asked for the purchase query. It is passed to
 * BillingManager.queryPurchases.
 */
public final class PurchaseListener implements SkuDetailsResponseListener {
    private final UpgradeActivity activity;

    public PurchaseListener(UpgradeActivity activity) {
        this.activity = activity;
    }
}
