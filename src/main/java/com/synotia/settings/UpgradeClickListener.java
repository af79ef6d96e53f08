/*
 * When the preference it is attached to is clicked, calls showAirTurnSettings on the fragment's
 * callbacks, and returns true to mark the click as handled.
 */
package com.synotia.settings;

import android.preference.Preference;

class UpgradeClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    UpgradeClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        fragment.callbacks.showAirTurnSettings();
        return true;
    }
}
