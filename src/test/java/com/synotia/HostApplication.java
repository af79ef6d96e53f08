/*
 * Resets the program before the real application start: points MyApplication at this instance,
 * clears the listed singletons and reloads settings by reflection, opens a new audio output, sets
 * billing to not purchased and registers the playback service's binder, then runs
 * MyApplication.onCreate and creates the service.
 */
package com.synotia;

import android.content.ComponentName;
import android.content.Intent;

import com.synotia.playback.v2.PlaybackService;
import com.synotia.setlist.io.SettingsManager;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * The app as Android hosts it. Each test starts as a new process would: the program's singletons
 * begin empty and the stored settings are read again. Binding the playback service hands back the
 * service's binder, and the service is created once the application has started.
 */
public class HostApplication extends MyApplication {
    /**
     * Each name must be a loadable class; a missing one makes Class.forName throw, and the app
     * start fails with IllegalStateException.
     */
    private static final String[] SINGLETONS = {"com.synotia.ledpanel.PanelStateSource", "com.synotia.dialog.SetlistStore",
            "com.synotia.meter2.MeterController", "com.synotia.bpm.TempoStore", "com.synotia.playcontrol.PlaybackController",
            "com.synotia.settings.AppPreferences", "com.synotia.automator.AutomatorModel", "com.synotia.automator.TrackerViewModel",
            "com.synotia.main_ui.PlaybackController", "com.synotia.setlist.io.SetlistStore", "com.synotia.meter.MeterRepository",
            "com.synotia.mode.ModeController"};

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Override
    public void onCreate() {
        try {
            setStatic(MyApplication.class, "appContext", this);
            for (String name : SINGLETONS) {
                Class<?> type = Class.forName(name);
                for (Field field : type.getDeclaredFields()) {
                    // Only static fields whose declared type is the class itself are cleared;
                    // static fields of any other type keep their values.
                    if (field.getType() == type && Modifier.isStatic(field.getModifiers())) {
                        setStatic(type, field.getName(), null);
                    }
                }
            }
            Method init = SettingsManager.class.getDeclaredMethod("initSettings");
            init.setAccessible(true);
            // Runs on the instance SettingsManager.getInstance returns, after appContext is set
            // and the singletons are cleared.
            init.invoke(SettingsManager.getInstance());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Done before the application starts so every track it makes belongs to the new
        // generation.
        AudioOutputShadow.newDevice();
        // No purchase is made in a new install; only a test's own call changes that.
        com.android.billingclient.api.BillingClient.answerPurchasedForTest(false);
        ServiceController<PlaybackService> service = Robolectric.buildService(PlaybackService.class);
        // Registered before super.onCreate, so a bind made while the application starts already
        // gets this binder; onBind is called before the service's own onCreate.
        Shadows.shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, PlaybackService.class), service.get().onBind(new Intent(this, PlaybackService.class)));
        super.onCreate();
        service.create();
    }
}
