// Stand-in for the Play billing client's SkuDetailsResponseListener (not served).
package com.android.billingclient.api;

public interface SkuDetailsResponseListener {
}
