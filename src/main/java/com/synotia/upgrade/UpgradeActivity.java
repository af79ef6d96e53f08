/*
 * Screen that offers the upgrade. While started, it listens for the purchase broadcast through
 * UpgradeReceiver and asks BillingManager for the product details, which PurchaseListener writes
 * into skuDetailsMap and selectedSku. The button's UpgradeClickListener then calls startPurchase
 * with the selected details. Every billing step is skipped when the application has no
 * BillingManager.
 */
package com.synotia.upgrade;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.method.ScrollingMovementMethod;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;
import com.synotia.BeatUtils;
import com.synotia.MyApplication;
import com.synotia.tempo.R;

import java.util.HashMap;
import java.util.Map;

public class UpgradeActivity extends Activity {
    private Button upgradeButton;
    /**
     * Product id chosen by PurchaseListener. It stays null until that answer arrives, and until
     * then the map lookup in startPurchase also gives null.
     */
    String selectedSku;
    private BroadcastReceiver purchaseReceiver = new UpgradeReceiver(this);

    Map<String, SkuDetails> skuDetailsMap = new HashMap<>();


    private void queryInAppPurchases() {
        final long ts = System.currentTimeMillis();
        BillingManager billingManager = ((MyApplication) getApplication()).getUpgradeManager();
        if (billingManager != null)
            billingManager.queryPurchases("inapp", new PurchaseListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setTheme(BeatUtils.getSettingsTheme());
        setContentView(R.layout.upgrade);

        TextView info = (TextView) findViewById(R.id.featuresText);
        info.setMovementMethod(new ScrollingMovementMethod());

        upgradeButton = (Button) findViewById(R.id.upgradeButton);
        upgradeButton.setOnClickListener(new UpgradeClickListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        BillingManager billingManager = ((MyApplication) getApplication()).getUpgradeManager();
        if (billingManager != null) {
            IntentFilter intentFilter = new IntentFilter("com.synotia.purchase");
            LocalBroadcastManager.getInstance(this).registerReceiver(purchaseReceiver, intentFilter);
            queryInAppPurchases();
        }
    }

    @Override
    protected void onStop() {
        // Uses the same null check as onStart, so the receiver is unregistered only when it was
        // registered.
        if (((MyApplication) getApplication()).getUpgradeManager() != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(purchaseReceiver);
        }
        super.onStop();
    }


    final void startPurchase() {
        BillingManager billingManager = ((MyApplication) getApplication()).getUpgradeManager();
        if (billingManager != null) {
            billingManager.launchBillingFlow(this, skuDetailsMap.get(selectedSku));
        }
    }


}
