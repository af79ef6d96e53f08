/*
 * Starts the help screen from the fragment's activity with a fixed help_section string, and
 * returns true so the click counts as handled.
 */
package com.synotia.settings;

import android.content.Intent;
import android.preference.Preference;

/**
 * Opens the AirTurn help section.
 */
class LearnMoreClickListener implements Preference.OnPreferenceClickListener {
    final AirTurnPrefsFragment fragment;

    LearnMoreClickListener(AirTurnPrefsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(fragment.getActivity(), HelpSectionActivity.class);
        intent.putExtra("help_section", "8");
        fragment.startActivity(intent);
        return true;
    }
}
