// Stand-in for Google Mobile Ads' AdSize (not served).
package com.google.android.gms.ads;

public class AdSize {
    /**
     * Both sizes are dropped; the real AdSize keeps them.
     */
    public AdSize(int widthDp, int heightDp) {
    }
}
