package com.synotia.main_ui;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Listens for an incoming call, and, if it rings, pauses the beat, so that
 * no sounds come out while the phone is ringing.
 */
class CallStateListener extends PhoneStateListener {

    final TempoActivity activity;

    CallStateListener(TempoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {

        // The phone is ringing, so we pause playback.
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            // Only the ringing state does anything here. Other call states leave playback as it
            // is, so nothing resumes it from this listener.
            activity.keyHandler.pause();
        }

        // Pass call state on to the super:
        super.onCallStateChanged(state, incomingNumber);
    }
}
