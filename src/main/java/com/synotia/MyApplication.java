/*
 * Application subclass that, when the process starts, publishes itself and its context through
 * static getters and starts Crashlytics. It then creates the billing manager and the playback
 * presenter, logs the chosen settings as analytics events, starts a latency measurement and
 * registers a notification channel. The billing manager and presenter are kept in fields and
 * handed out by getters, and onTerminate disconnects and releases them.
 */
package com.synotia;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import io.fabric.sdk.android.Fabric;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.core.CrashlyticsCore;
import com.synotia.latency.LatencyTester;
import com.synotia.main_ui.PlaybackPresenter;
import com.synotia.main_ui.MainView;
import com.synotia.setlist.io.SettingsManager;
import com.synotia.upgrade.BillingManager;

/**
 * Main application
 */
public class MyApplication extends Application {

    private boolean enabled = true;

    /**
     * Static, so code without a Context can reach the application; both fields read null until
     * onCreate has run.
     */
    private static Context appContext;
    private static MyApplication instance;

    public static Context getAppContext() {
        return appContext;
    }

    public static MyApplication getInstance(){
        return instance;
    }

    private void initHook() {
    }

    private BillingManager upgradeManager;

    public BillingManager getUpgradeManager() {
        return upgradeManager;
    }

    private MainView mainUi;

    public MainView getMainUi() {
        return mainUi;
    }

    /**
     * The static fields are set first so anything called later in this method can already use
     * getInstance and getAppContext. Fabric then starts before the Answers events in
     * reportSettingsToAnalytics are logged.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        initCrashlytics();
        initHook();
        // Created before the presenter and held for the life of the process; onTerminate
        // disconnects it.
        upgradeManager = new BillingManager(appContext);
        reportSettingsToAnalytics();
        mainUi = new PlaybackPresenter(getApplicationContext());
        LatencyTester.getInstance().measureIfSupported();
        setupNotificationChannel();
    }

    /**
     * Builds Crashlytics with its core enabled, because disabled(false) is passed, then starts
     * Fabric with it for this application.
     */
    private void initCrashlytics() {
        Crashlytics.Builder builder = new Crashlytics.Builder();

        CrashlyticsCore.Builder coreBuilder = new CrashlyticsCore.Builder();
        final boolean crashlyticsDisabled = false;
        coreBuilder.disabled(crashlyticsDisabled);
        CrashlyticsCore core = coreBuilder.build();
        builder.core(core);
        Crashlytics crashlytics = builder.build();

        Fabric.with(this, crashlytics);
    }

    @Override
    public void onTerminate() {
        // Checked for null before the disconnect call, so no NullPointerException is thrown there
        // if upgradeManager was never assigned.
        if(upgradeManager!=null){
            upgradeManager.disconnect();
        }
        mainUi.release();
        super.onTerminate();
    }

    /**
     * Runs only on API 26 and above. Creating a channel whose id already exists does not add a
     * second channel, so calling this on every start is harmless.
     */
    private void setupNotificationChannel(){
        // Create the NotificationChannel, but only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "Tempo_Channel_Id_3";
            CharSequence name = "Tempo channel";
            String description = "Shows notifications from Tempo app";
            // Low importance lets the channel's notifications appear without sound.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(id, name, importance);
            channel.setDescription(description);
            // Register the channel with the system
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Logs three custom Answers events for the saved theme, the quick edit flag and the sound set,
     * turning the stored ints into readable names.
     */
    private void reportSettingsToAnalytics() {
        String thm;
        int theme = SettingsManager.getInstance().getTheme();
        switch (theme){
            case 1:
                thm = "Light";
                break;
            case 2:
                thm = "Classic Gray";
                break;
            // Any theme value other than 1 or 2, including 0 or an out-of-range number, is
            // reported as Dark.
            default:
                thm = "Dark";
        }
        Answers.getInstance().logCustom(new CustomEvent("Theme Selection")
          .putCustomAttribute("Theme", thm));
        // The flag is sent as the string "true" or "false", because the attribute value is a
        // String.
        boolean ende = SettingsManager.getInstance().isQuickEditOn();
        Answers.getInstance().logCustom(new CustomEvent("Quick Edit")
          .putCustomAttribute("Enabled", ende ? "true":"false"));
        String snd;
        int sound = SettingsManager.getInstance().getSoundSet();
        switch (sound){
            case 1:
                snd = "Analog";
                break;
            case 2:
                snd = "Blip 1";
                break;
            case 3:
                snd = "Blip 2";
                break;
            case 4:
                snd = "Electro";
                break;
            case 5:
                snd = "Wooden";
                break;
            case 6:
                snd = "Shaker";
                break;
            case 7:
                snd = "Tamborine";
                break;
            case 8:
                snd = "Cowbell";
                break;
            case 9:
                snd = "Claves";
                break;
            case 10:
                snd = "Drum Kit";
                break;
            case 11:
                snd = "Pro";
                break;
            // Sound values outside 1 to 11, such as 0, are reported as Digital.
            default:
                snd = "Digital";
        }
        Answers.getInstance().logCustom(new CustomEvent("Sound Selection Pro")
                .putCustomAttribute("Sound", snd));
    }

}
