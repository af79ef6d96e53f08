// Stand-in for Fabric Answers (not served): events are logged locally and kept for inspection.
package com.crashlytics.android.answers;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Answers {
    private static final Answers INSTANCE = new Answers();
    /**
     * The real Answers keeps no such list of logged events.
     */
    public final List<String> events = new ArrayList<>();

    public static Answers getInstance() {
        return INSTANCE;
    }

    private void log(String event) {
        events.add(event);
        Log.i("Answers", event);
    }

    public void logCustom(CustomEvent event) {
        log(event.toString());
    }

    public void logPurchase(PurchaseEvent event) {
        log("Purchase");
    }

    public void logShare(ShareEvent event) {
        log(event.toString());
    }
}
