// Stand-in for the Play billing client's SkuDetails (not served).
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    /**
     * Takes the SKU itself; the real class parses JSON.
     */
    public SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
