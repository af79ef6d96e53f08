/*
 * Reacts to a broadcast whose boolean upgrade extra decides which settings are available. When the
 * extra is true, it enables the sound set, theme, AirTurn and quick-edit preferences. When it is
 * false or absent, it disables the paid entries, appends a coloured pro label to their text, and
 * resets any paid selection to entry 0 through the fragment's callbacks. Nothing happens if the
 * hosting activity is finishing.
 */
package com.synotia.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.synotia.tempo.R;

class UpgradeReceiver extends BroadcastReceiver {

    final SettingsFragment fragment;

    UpgradeReceiver(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean upgrade = intent.getBooleanExtra( "upgrade", false );
        // Skipping a finishing activity keeps preference edits and callbacks from running against
        // a screen that is being torn down.
        if (!fragment.getActivity().isFinishing()) {
            if (upgrade) {
                ((CustomListPreference)fragment.findPreference("pref_key_sound_set")).setEnabled(true);
                ((CustomListPreference)fragment.findPreference("pref_key_theme")).setEnabled(true);
                (fragment.findPreference("pref_key_airturn")).setEnabled(true);
                (fragment.findPreference("pref_quick_edit_on")).setEnabled(true);
            } else {
                // Mark pro-only entries and fall back to the free defaults
                String pro = fragment.getString(R.string.pro);
                int upgradeColor = fragment.getResources().getColor(R.color.upgrade);
                Spannable proSpanned = new SpannableString(pro);
                // The span covers the whole label, so it shows in the upgrade colour wherever it
                // is appended.
                proSpanned.setSpan(new ForegroundColorSpan(upgradeColor), 0, pro.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                CustomListPreference soundSets = (CustomListPreference)fragment.findPreference("pref_key_sound_set");
                CharSequence[] items = soundSets.getEntries();
                // Entries from index 3 onward are paid; with five entries, for example, indices 3
                // and 4 are disabled and relabelled. The endsWith check stops a repeated broadcast
                // from adding the label twice.
                for (int i=3; i < soundSets.getEntries().length; ++i){
                    soundSets.setItemEnabled(i,false);
                    String n = items[i].toString();
                    if (!n.endsWith( pro )) {
                        SpannableStringBuilder span = SpannableStringBuilder.valueOf(n).append(proSpanned);
                        items[i] = span;
                    }
                }
                soundSets.setEntries(items);
                int soundVal = Integer.parseInt(soundSets.getValue());
                // A stored value of 3 or more is a paid set, so it is replaced with "0", the
                // callback applies set 0, and the summary shows entry 0.
                if (soundVal >= 3) {
                    soundSets.setValue( "0" );
                    fragment.callbacks.setSoundSet(0);
                    soundSets.setSummary(soundSets.getEntries()[0]);
                }
                // The list itself stays enabled so free sets can still be picked; only the paid
                // items are disabled.
                soundSets.setEnabled(true);

                CustomListPreference themes = (CustomListPreference)fragment.findPreference("pref_key_theme");
                items = themes.getEntries();
                // For themes, only index 0 stays enabled.
                for (int i=1; i < themes.getEntries().length; ++i){
                    themes.setItemEnabled(i,false);
                    String n = items[i].toString();
                    if (!n.endsWith( pro )) {
                        SpannableStringBuilder span = SpannableStringBuilder.valueOf(n).append(proSpanned);
                        items[i] = span;
                    }
                }
                themes.setEntries(items);
                int themeVal = Integer.parseInt( themes.getValue() );
                // setValueIndex(0) stores entry 0's value, and the callback switches the app to
                // theme 0.
                if (themeVal != 0) {
                    themes.setValueIndex(0);
                    fragment.callbacks.changeTheme(0);
                    themes.setSummary(themes.getEntries()[0]);
                }
                themes.setEnabled(true);

                Preference airTurn = fragment.findPreference("pref_key_airturn");
                String n = airTurn.getTitle().toString();
                if (!n.endsWith( pro )) {
                    SpannableStringBuilder span = SpannableStringBuilder.valueOf(n).append(proSpanned);
                    airTurn.setTitle(span);
                }
                // Unlike the two lists, these preferences are disabled as a whole after their
                // titles get the same label.
                airTurn.setEnabled( false );

                Preference quickEdit = fragment.findPreference("pref_quick_edit_on");
                n = quickEdit.getTitle().toString();
                if (!n.endsWith( pro )) {
                    SpannableStringBuilder span = SpannableStringBuilder.valueOf(n).append(proSpanned);
                    quickEdit.setTitle(span);
                }
                quickEdit.setEnabled( false );

            }
        }
    }
}
