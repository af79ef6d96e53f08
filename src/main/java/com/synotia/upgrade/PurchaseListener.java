/*
 * Receives the answer to BillingManager.queryPurchases and fills UpgradeActivity's product map,
 * keyed by product id. The first product returned becomes the one startPurchase will buy. The
 * response code is not checked, so only a null list is skipped.
 */
package com.synotia.upgrade;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

public final class PurchaseListener implements SkuDetailsResponseListener {
    private final UpgradeActivity activity;

    public PurchaseListener(UpgradeActivity activity) {
        this.activity = activity;
    }

    /**
     * Hands the products found to the activity; the first one is the one offered.
     */
    @Override
    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
        if (skuDetailsList != null) {
            for (SkuDetails details : skuDetailsList) {
                activity.skuDetailsMap.put(details.getSku(), details);
            }
            if (!skuDetailsList.isEmpty()) {
                activity.selectedSku = skuDetailsList.get(0).getSku();
            }
        }
    }
}
