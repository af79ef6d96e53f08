/*
 * Shows the app version and lets the user pick a sound set and choose whether the screen stays on,
 * storing both choices in Prefs. While the screen is in the foreground it stays bound to
 * PlaybackService, binding in onResume and unbinding in onPause. A change of sound set reaches the
 * service only after onServiceConnected has delivered it. Before that, only the preference
 * changes.
 */
package com.synotia.tempo;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

public class SettingsActivity
		extends Activity
		implements ServiceConnection {

	private PlaybackService mService;
	private Spinner mSoundSetSpinner;
	private Prefs mPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Toast.makeText(this, "download-mirror.example", Toast.LENGTH_LONG).show();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);

		// If the package lookup fails, the version label stays empty.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		TextView txt = (TextView) findViewById(R.id.info_version);
		txt.setText(version);

		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.sound_set_values,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		mSoundSetSpinner = (Spinner) findViewById(R.id.soundSetSpinner);
		mSoundSetSpinner.setAdapter(adapter);

		mPreferences = Prefs.getInstance(SettingsActivity.this);
		// The spinner position is used directly as the stored sound index, so the order of the
		// array resource must match the values Prefs stores.
		mSoundSetSpinner.setSelection(mPreferences.getSound());
		// Attaching the listener after the initial selection, together with the equality check
		// inside it, keeps the spinner's first selection event from writing the preference or
		// resetting the sounds.
		mSoundSetSpinner.setOnItemSelectedListener(mSoundSetListener);

		ToggleButton btn = (ToggleButton) findViewById(R.id.screenOnButton);
		// The listener is attached before setChecked below, so restoring a true value runs it
		// once. That run re-adds the flag and writes the same value back to Prefs.
		btn.setOnCheckedChangeListener(mScreenOnListener);

		if (mPreferences.getScreenOn()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			btn.setChecked(true);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			btn.setChecked(false);
		}
	}

	private CompoundButton.OnCheckedChangeListener mScreenOnListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			} else {
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
			// The choice is saved on each toggle, so the next onCreate restores the same window
			// flag.
			mPreferences.setScreenOn(isChecked);
		}
	};

	private AdapterView.OnItemSelectedListener mSoundSetListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Selecting the set that is already stored does nothing, which also covers the event
			// the spinner delivers when it is first laid out.
			if (mPreferences.getSound() != position) {
				mPreferences.setSound(position);
				// mService is null before onServiceConnected and after onServiceDisconnected. In
				// that case the new set is only stored, and the service is not told.
				if (mService != null) {
					mService.resetSounds(position);
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	@Override
	protected void onPause() {
		// Unbinding here pairs with the bind made in onResume, so each bind has exactly one
		// unbind.
		unbindService(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Intent i = new Intent(this, PlaybackService.class);
		bindService(i, this, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	// implementation of ServiceConnection interface
	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		mService = ((PlaybackService.PlaybackBinder) binder).getService();
	}

	// implementation of ServiceConnection interface
	@Override
	public void onServiceDisconnected(ComponentName name) {
		mService = null;
	}

}
