// Stand-in for Fabric Answers' purchase event (not served).
package com.crashlytics.android.answers;

/**
 * Has no fields, unlike the real PurchaseEvent.
 */
public class PurchaseEvent {
}
