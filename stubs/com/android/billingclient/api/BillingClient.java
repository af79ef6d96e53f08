// Stand-in for the Play billing client (not served). There is no store here: the one product
// can be looked up but not bought, and nothing is purchased. Only a test's own call to
// answerPurchasedForTest makes it answer that the product is bought.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    private static boolean purchased;
    private PurchasesUpdatedListener listener;

    public interface BillingResponse {
        int OK = 0;
        int BILLING_UNAVAILABLE = 3;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    /** Tests only: from now on the product counts as bought. */
    public static void answerPurchasedForTest(boolean bought) {
        purchased = bought;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private final BillingClient client = new BillingClient();

        public Builder setListener(PurchasesUpdatedListener listener) {
            client.listener = listener;
            return this;
        }

        public BillingClient build() {
            return client;
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Setup succeeds at once here; the real client binds to the Play service and reports OK or
        // an error later.
        stateListener.onBillingSetupFinished(BillingResponse.OK);
    }

    public void endConnection() {
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> bought = new ArrayList<>();
        if (purchased) {
            bought.add(new Purchase(1));
        }
        return new Purchase.PurchasesResult(BillingResponse.OK, bought);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku));
        }
        detailsListener.onSkuDetailsResponse(BillingResponse.OK, details);
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (purchased) {
            // The listener is called at once with no purchase screen; the real client shows the
            // Play purchase screen first.
            listener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(new Purchase(1)));
            return BillingResponse.OK;
        }
        listener.onPurchasesUpdated(BillingResponse.BILLING_UNAVAILABLE, null);
        return BillingResponse.BILLING_UNAVAILABLE;
    }
}
