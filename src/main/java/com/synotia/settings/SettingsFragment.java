/*
 * Shows the app's settings from a preferences XML stored in the "TempoPreferences" file and
 * forwards each relevant change to the hosting activity through SettingsCallbacks. While resumed,
 * the fragment listens for preference changes. When the application has an upgrade manager, it
 * also listens for the local "com.synotia.purchase" broadcast and asks that manager to connect.
 * onPause undoes both registrations under the same checks. List preferences show their current
 * entry as their summary, set once in onCreate and again whenever the value changes.
 */
package com.synotia.settings;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.support.v4.content.LocalBroadcastManager;

import com.synotia.MyApplication;
import com.synotia.tempo.R;
import com.synotia.upgrade.BillingManager;

public class SettingsFragment extends PreferenceFragment implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Set in onAttach, which runs before onResume registers the change listener that calls into
     * it.
     */
    SettingsCallbacks callbacks;

    /**
     * Implemented by the host activity; onAttach rejects any activity that does not implement it.
     */
    public interface SettingsCallbacks {

        void setScreenOn(boolean on);

        void showAirTurnSettings();

        void setQuickEditOn(boolean on);

        void setPlaybackChange(boolean on);

        void setSoundSet(int set);

        void changeTheme(int theme);
    }

    // Registered while resumed for the purchase broadcast
    private BroadcastReceiver purchaseReceiver = new UpgradeReceiver(this);

    /**
     * Throws a RuntimeException at attach time, so a host that lacks the interface fails here and
     * not at the first callback.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof SettingsCallbacks)) {
            throw new RuntimeException(
                    "Activity must implement Fragment's callback");
        }
        this.callbacks = (SettingsCallbacks) activity;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before addPreferencesFromResource so the inflated preferences read and write
        // this named file instead of the default one.
        getPreferenceManager().setSharedPreferencesName("TempoPreferences");
        addPreferencesFromResource(R.xml.prefs);

        CustomListPreference soundSetPref = (CustomListPreference)findPreference("pref_key_sound_set");
        // Shows the current list choice as the summary; onSharedPreferenceChanged keeps it in step
        // afterwards.
        soundSetPref.setSummary(soundSetPref.getEntry());

        CustomListPreference themePref = (CustomListPreference)findPreference("pref_key_theme");
        themePref.setSummary(themePref.getEntry());

        // The summary starts from the stored flag and shows disabled when the key is absent.
        updateAirTurnSummary(getPreferenceManager().getSharedPreferences().getBoolean("pref_key_airturn_enabled", false));

        // Handle clicks on the airturn preference
        findPreference("pref_key_airturn").setOnPreferenceClickListener(new UpgradeClickListener(this));

        findPreference("pref_quick_edit_on");
    }

    public void onPause() {
        // Once this listener is unregistered, changes made while paused reach no callback.
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);

        MyApplication app = (MyApplication) getActivity().getApplication();
        // Same check as onResume, so the receiver is unregistered only when it was registered.
        if (app.getUpgradeManager() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(purchaseReceiver);
        }

        super.onPause();
    }

    public void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);

        MyApplication app = (MyApplication) getActivity().getApplication();
        BillingManager upgradeManager = app.getUpgradeManager();

        if (upgradeManager != null) {
            IntentFilter purchaseFilter = new IntentFilter("com.synotia.purchase");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(purchaseReceiver, purchaseFilter);

            // Called on every resume, after the purchase receiver has been registered.
            upgradeManager.connect();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // Keys are compared case-insensitively, and any key not listed here is ignored.
        if (key.equalsIgnoreCase("pref_key_screen_on")) {
            boolean screenset = sharedPreferences.getBoolean(
                    "pref_key_screen_on", false);
            callbacks.setScreenOn(screenset);
        } else if (key.equalsIgnoreCase("pref_key_sound_set")) {
            ListPreference pref = (ListPreference)findPreference(key);
            // List values are stored as strings: "2" becomes 2, and a non-numeric value throws
            // NumberFormatException here.
            int soundSetIndex = Integer.parseInt(pref.getValue());
            callbacks.setSoundSet(soundSetIndex);
            pref.setSummary(pref.getEntry());
        } else if (key.equalsIgnoreCase("pref_key_theme")) {
            ListPreference pref = (ListPreference)findPreference(key);
            int themeIndex = Integer.parseInt(pref.getValue());
            callbacks.changeTheme(themeIndex);
            pref.setSummary(pref.getEntry());
        } else if (key.equalsIgnoreCase("pref_quick_edit_on")) {
            // Defaults differ between keys: screen-on falls back to false, while quick edit and
            // playback change fall back to true.
            boolean quickedit = sharedPreferences.getBoolean("pref_quick_edit_on", true);
            callbacks.setQuickEditOn(quickedit);
        } else if (key.equalsIgnoreCase("pref_playback_change")) {
            boolean playback = sharedPreferences.getBoolean("pref_playback_change", true);
            callbacks.setPlaybackChange(playback);
        }
    }

    /**
     * Replaces the airturn row's summary with the enabled or disabled string resource.
     */
    public void updateAirTurnSummary(boolean on) {
        findPreference("pref_key_airturn").setSummary(on ? R.string.enabled : R.string.disabled);
    }


}
