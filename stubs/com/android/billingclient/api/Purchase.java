// Stand-in for the Play billing client's Purchase (not served).
package com.android.billingclient.api;

public class Purchase {
    private final int purchaseState;

    public Purchase(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    public int getPurchaseState() {
        return purchaseState;
    }
}
