package com.synotia;

import android.content.ComponentName;
import android.content.Intent;

import com.synotia.playback.v2.PlaybackService;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

/**
 * The app as Android hosts it: binding the playback service hands back the service's binder, and
 * the service is created once the application has started, before the connection is delivered.
 */
public class HostApplication extends MyApplication {
    @Override
    public void onCreate() {
        ServiceController<PlaybackService> service = Robolectric.buildService(PlaybackService.class);
        Shadows.shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, PlaybackService.class), service.get().onBind(new Intent(this, PlaybackService.class)));
        super.onCreate();
        service.create();
    }
}
