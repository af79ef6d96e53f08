// Stand-in for the Play billing client's PurchasesUpdatedListener (not served).
package com.android.billingclient.api;

public interface PurchasesUpdatedListener {
}
