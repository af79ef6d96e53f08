// Stand-in for the Play billing client's SkuDetails (not served).
package com.android.billingclient.api;

public class SkuDetails {
}
