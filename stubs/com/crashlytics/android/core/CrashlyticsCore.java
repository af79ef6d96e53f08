// Stand-in for Crashlytics' core kit (not served).
package com.crashlytics.android.core;

public class CrashlyticsCore {
    public final boolean disabled;

    CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        /**
         * Only records the flag; the real kit reports crashes.
         */
        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}
