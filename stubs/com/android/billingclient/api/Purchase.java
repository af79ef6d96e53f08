// Stand-in for the Play billing client's Purchase (not served).
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    private final int purchaseState;

    /**
     * Takes a bare state here; the real Purchase is built from its JSON and signature.
     */
    public Purchase(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public static class PurchasesResult {
        private final int responseCode;
        private final List<Purchase> purchases;

        PurchasesResult(int responseCode, List<Purchase> purchases) {
            this.responseCode = responseCode;
            this.purchases = purchases;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
