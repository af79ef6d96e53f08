/*
 * Shows a loading bar and starts an ImportSetlistTask, given this activity, on the launching
 * intent's data URI.
 */
package com.synotia.tempo.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.synotia.tempo.R;

public class ImportSetlistActivity extends Activity {

	ProgressBar loadingBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.import_setlist_activity);
		
		loadingBar = (ProgressBar)findViewById(R.id.loading_bar);
		
		Intent currentIntent = getIntent();
		if (currentIntent != null) {
			Uri data = currentIntent.getData();
			ImportSetlistTask importSetlistTask = new ImportSetlistTask(this);
	        importSetlistTask.execute(data);
		}
	}
}
