/*
 * Preference screen for four port mappings and an on/off switch, stored in the same
 * TempoPreferences file that PreferenceStore uses. The hosting activity must implement
 * AirTurnListener. onAttach stores it, and onSharedPreferenceChanged pushes each edited value to
 * it as a boolean or a parsed int. The change listener is registered in onResume and removed in
 * onPause, so edits are forwarded only while the screen is showing. Each port list's summary is
 * kept equal to its selected entry.
 */
package com.synotia.settings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.synotia.tempo.R;

public class AirTurnPrefsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

	private AirTurnListener listener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Failing fast here guarantees that listener is non-null by the time
		// onSharedPreferenceChanged runs.
		if (activity instanceof AirTurnListener) {
			listener = (AirTurnListener) activity;
		} else {
			throw new RuntimeException("Activity must implement Fragment's callback");
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must come before addPreferencesFromResource so the inflated preferences read and write
		// TempoPreferences instead of the default file.
		getPreferenceManager().setSharedPreferencesName("TempoPreferences");
		addPreferencesFromResource(R.xml.airturn_prefs);
		ListPreference port1 = (ListPreference) findPreference("pref_key_port_1");
		// Shows the current choice as the summary; onSharedPreferenceChanged refreshes it after
		// each change.
		port1.setSummary(port1.getEntry());
		ListPreference port2 = (ListPreference) findPreference("pref_key_port_2");
		port2.setSummary(port2.getEntry());
		ListPreference port3 = (ListPreference) findPreference("pref_key_port_3");
		port3.setSummary(port3.getEntry());
		ListPreference port4 = (ListPreference) findPreference("pref_key_port_4");
		port4.setSummary(port4.getEntry());
		Preference learnMore = findPreference("pref_key_learn_more");
		learnMore.setOnPreferenceClickListener(new LearnMoreClickListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View ret = super.onCreateView(inflater, container, savedInstanceState);
		ListView list = (ListView) ret.findViewById(android.R.id.list);
		// Setting the cache colour hint to the background colour stops the list from drawing a
		// different hint colour while it scrolls.
		int backColor = this.getResources().getColor(R.color.dark_setlist_back_color);
		list.setBackgroundColor(backColor);
		list.setCacheColorHint(backColor);
		return ret;
	}

	@Override
	public void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onResume() {

		super.onResume();
		// Paired with the unregister call in onPause, so changes reach this fragment only between
		// resume and pause.
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if (key.equalsIgnoreCase("pref_key_airturn_enabled")) {
			boolean airturnEnabled = prefs.getBoolean("pref_key_airturn_enabled", false);
			listener.setAirTurnEnabled(airturnEnabled);
		}
		else if (key.equalsIgnoreCase("pref_key_port_1")) {
			ListPreference ctrlPref = (ListPreference) findPreference(key);
			// List values are stored as strings and parsed here; for example, value "2" becomes
			// setPort1(2).
			int index = Integer.parseInt( ctrlPref.getValue() );
			listener.setPort1(index);

			ctrlPref.setSummary(ctrlPref.getEntry());
		}
		else if (key.equalsIgnoreCase("pref_key_port_2")) {
			ListPreference ctrlPref = (ListPreference) findPreference(key);
			int index = Integer.parseInt( ctrlPref.getValue() );
			listener.setPort2(index);

			ctrlPref.setSummary(ctrlPref.getEntry());
		}
		else if (key.equalsIgnoreCase("pref_key_port_3")) {
			ListPreference ctrlPref = (ListPreference) findPreference(key);
			int index = Integer.parseInt( ctrlPref.getValue() );
			listener.setPort3(index);

			ctrlPref.setSummary(ctrlPref.getEntry());
		}
		else if (key.equalsIgnoreCase("pref_key_port_4")) {
			ListPreference ctrlPref = (ListPreference) findPreference(key);
			int index = Integer.parseInt( ctrlPref.getValue() );
			listener.setPort4(index);

			ctrlPref.setSummary(ctrlPref.getEntry());
		}
	}

	/**
	 * Callbacks the hosting activity implements to receive each setting as it changes.
	 */
	public interface AirTurnListener {
		public void setAirTurnEnabled(boolean enabled);
		public void setPort1(int index);
		public void setPort2(int index);
		public void setPort3(int index);
		public void setPort4(int index);
	}
}
