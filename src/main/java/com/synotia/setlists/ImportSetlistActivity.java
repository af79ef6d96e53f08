/*
 * Imports a setlist from the URI carried by the launching intent. The URI is handed to the shared
 * PlaybackController, whose import-state stream drives the progress bar and the result dialog.
 * When the application has an upgrade manager, onStart only registers shareReceiver for
 * "com.synotia.purchase" local broadcasts and connects the manager, and does not call
 * checkStoragePermission itself. The progress subscription lives from onResume to onPause. A
 * successful import sends the user to SetlistsActivity with flag_import set.
 */
package com.synotia.setlists;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ProgressBar;

import io.reactivex.disposables.CompositeDisposable;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.synotia.MyApplication;
import com.synotia.main_ui.PlaybackController;
import com.synotia.tempo.R;
import com.synotia.upgrade.BillingManager;

public class ImportSetlistActivity extends Activity{

	private PlaybackController setlistManager;
	private ProgressBar loadingBar;
	private CompositeDisposable progressSubscription;

	/**
	 * A null URI from getData() is passed to openUri unchanged.
	 */
	private void handleIntent() {
		Intent data = getIntent();
		if(data != null){
			Uri datapath = data.getData();
			setlistManager.openUri(datapath);
		}
	}

	private void subscribeProgress(){
		// A fresh CompositeDisposable is built on each resume, because the one disposed in onPause
		// would immediately dispose anything added to it later.
		progressSubscription = new CompositeDisposable();
		progressSubscription.add(setlistManager.observeImportState().subscribe(progress -> {
			// State 0 hides the bar and state 1 shows it. State 2 hides it and reports the
			// outcome, with progress.confirmed used as the success flag.
			switch (progress.state) {
				case 0:
					loadingBar.setVisibility(ProgressBar.INVISIBLE);
					break;
				case 1:
					loadingBar.setVisibility(ProgressBar.VISIBLE);
					break;
				case 2:
					loadingBar.setVisibility(ProgressBar.INVISIBLE);
					showResultDialog(progress.confirmed);
			}
		}));
	}

	private void unsubscribeProgress(){
		// Relies on subscribeProgress having run; onResume always precedes onPause, so the field
		// is set by then.
		progressSubscription.dispose();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setlistManager = PlaybackController.getInstance();

		//Views
		setContentView(R.layout.activity_import_setlist);
		loadingBar = findViewById(R.id.loading_bar);
	}

	@Override
	protected void onPause() {
		unsubscribeProgress();
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		switch (requestCode) {
			// 4660 matches the request code used in checkStoragePermission. An empty grantResults
			// array, as when the request is cancelled, counts as a denial and closes the activity.
			case 4660:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					handleIntent();
				} else {
					this.finish();
				}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		subscribeProgress();
	}

	@Override
	protected void onStart() {
		super.onStart();
		BillingManager upgradeManager = ((MyApplication) getApplication()).getUpgradeManager();
		if(upgradeManager != null) {
			// Listen for purchase broadcasts
			IntentFilter filter = new IntentFilter("com.synotia.purchase");
			LocalBroadcastManager.getInstance(this).registerReceiver(shareReceiver, filter);
			upgradeManager.connect();
		}else{
			checkStoragePermission();
		}
	}

	@Override
	protected void onStop() {
		if(((MyApplication) getApplication()).getUpgradeManager() != null){
			// Unregisters under the same condition used for registering in onStart.
			LocalBroadcastManager.getInstance(this).unregisterReceiver(shareReceiver);
		}
		super.onStop();
	}

	private BroadcastReceiver shareReceiver = new ImportStatusReceiver(this);

	final void checkStoragePermission(){
		// Below API 23, storage permission is granted at install time, so the intent is handled
		// directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 4660);
			}else{
				handleIntent();
			}
		}else{
			handleIntent();
		}
	}

	final void showFailureDialog(){
		// Logs a failed import, then shows a dialog whose OK button is handled by
		// ImportDismissListener.
		Answers.getInstance().logCustom(new CustomEvent("Import Setlist").putCustomAttribute("Success", "false"));
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setPositiveButton(R.string.ok, new ImportDismissListener(this))
				.setMessage(R.string.msg_setlist_import_fail).create().show();
	}

	private void showResultDialog(boolean success) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if(success){
			Answers.getInstance().logCustom(new CustomEvent("Import Setlist").putCustomAttribute("Success", "true"));
			builder.setPositiveButton(R.string.ok, (dialog, which) -> {
				Intent intent = new Intent(ImportSetlistActivity.this, SetlistsActivity.class);
				intent.putExtra("flag_import", true);
				startActivity(intent);
				dialog.dismiss();
				// Finishing here keeps this screen out of the back stack; SetlistsActivity sees
				// flag_import and sends Back to TempoActivity instead.
				ImportSetlistActivity.this.finish();
			}).setMessage(R.string.msg_setlist_import_success).create().show();
		}else{
			showFailureDialog();
		}
	}


}
