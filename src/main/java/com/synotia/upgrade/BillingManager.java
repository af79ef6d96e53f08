package com.synotia.upgrade;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

public class BillingManager implements PurchasesUpdatedListener {
    public void launchBillingFlow(Activity activity, SkuDetails skuDetails) {
    }

    /**
     * UpgradeActivity passes "inapp" as skuType.
     */
    void queryPurchases(String skuType, SkuDetailsResponseListener listener) {
    }

    public void connect() {
    }

    /**
     * Returns null rather than a list, so callers must check before iterating.
     */
    public List<Purchase> getPurchases() {
        return null;
    }

    public void disconnect() {

    }
}
