// Stand-in for Fabric's kit registry (not served): records the kits the app starts.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    /**
     * Starts no kit, unlike the real Fabric.with.
     */
    public static Fabric with(Context context, Object... kits) {
        for (Object kit : kits) {
            Log.i("Fabric", "kit started: " + kit.getClass().getSimpleName());
        }
        return new Fabric();
    }
}
