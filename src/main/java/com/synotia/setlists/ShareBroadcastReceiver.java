/*
 * Logs a share event with the package name of the app the user picked in a share chooser, taken
 * from EXTRA_CHOSEN_COMPONENT. Nothing is logged when that component is absent.
 */
package com.synotia.setlists;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.crashlytics.android.answers.ShareEvent;
import com.crashlytics.android.answers.Answers;

public class ShareBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName componentName = intent.getExtras().getParcelable(Intent.EXTRA_CHOSEN_COMPONENT);
        if (componentName != null) {
            Answers answers = Answers.getInstance();
            ShareEvent event = new ShareEvent();
            event.putMethod(componentName.getPackageName());
            answers.logShare(event);
        }
    }
}
