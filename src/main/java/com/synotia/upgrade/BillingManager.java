/*
 * Wraps a Play Billing client. connect() opens the connection and, once setup succeeds, passes the
 * current in-app purchases to onPurchasesUpdated, the same callback the client calls after a
 * purchase flow. That callback stores the list and sends a local broadcast whose boolean extra
 * says whether the first stored purchase has state 1. queryPurchases asks for the details of the
 * one product id in UPGRADE_SKU, and launchBillingFlow starts a purchase for details obtained that
 * way.
 */
package com.synotia.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Collections;
import java.util.List;

/**
 * Keeps the in-app purchases and tells the screens whether the app is upgraded, by the local
 * broadcast "com.synotia.purchase" with the boolean extra "upgrade".
 */
public class BillingManager implements PurchasesUpdatedListener {
    private static final String UPGRADE_SKU = "upgrade";
    private final Context context;
    private final BillingClient client;
    /**
     * The last list received with an OK response. It is null until then and is kept as is when a
     * later update fails or brings no list.
     */
    private List<Purchase> purchases;

    public BillingManager(Context context) {
        this.context = context;
        client = BillingClient.newBuilder(context).setListener(this).build();
    }

    public void launchBillingFlow(Activity activity, SkuDetails skuDetails) {
        client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
    }

    void queryPurchases(String skuType, SkuDetailsResponseListener listener) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(UPGRADE_SKU)).setType(skuType).build();
        // The call is asynchronous, so the listener gets the product details after this method has
        // returned.
        client.querySkuDetailsAsync(params, listener);
    }

    /**
     * Connects, reads the purchases and broadcasts whether the app is upgraded.
     */
    public void connect() {
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                if (responseCode == BillingClient.BillingResponse.OK) {
                    // Purchases read after setup go through the same callback as purchase-flow
                    // results, so both paths store and broadcast the same way.
                    onPurchasesUpdated(responseCode, client.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public List<Purchase> getPurchases() {
        return purchases;
    }

    public void disconnect() {
        client.endConnection();
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            this.purchases = purchases;
        }
        // This is evaluated on the stored list even when this update was rejected, so a failed
        // update rebroadcasts the last known state. Only element 0 is checked: a list of one
        // purchase with state 1 gives true, and an empty or still-null list gives false.
        boolean upgraded = this.purchases != null && !this.purchases.isEmpty()
                && this.purchases.get(0).getPurchaseState() == 1;
        Intent intent = new Intent("com.synotia.purchase");
        intent.putExtra("upgrade", upgraded);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
