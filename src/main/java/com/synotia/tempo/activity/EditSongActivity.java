/*
 * Shows an edit screen for one song, filling its title, tempo, meter and beat image from extras of
 * the launching intent, and wiring the back and save buttons to listeners. The save listener gets
 * the tempo and title fields and the same intent, so it reads the edited text only when clicked.
 */
package com.synotia.tempo.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synotia.tempo.R;

public class EditSongActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features can only be requested before
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.edit_song);
		
		
		Intent currentIntent = getIntent();
		
		EditText title = (EditText)findViewById(R.id.songTitleText);
		title.setText(currentIntent.getStringExtra("song_title"));
		
		Button backButton = (Button)findViewById(R.id.backButton);
		backButton.setOnClickListener(new BackButtonListener(this));
		
		EditText tempo = (EditText)findViewById(R.id.songTempo);
		tempo.setText(currentIntent.getStringExtra("song_temp"));
		
		Button saveButton = (Button)this.findViewById(R.id.saveButton);
	    saveButton.setOnClickListener(new SaveSongClickListener2(this, tempo, title, currentIntent));
	    
	    TextView meter = (TextView)this.findViewById(R.id.songMeter);
	    meter.setText(currentIntent.getStringExtra("song_meter"));
	    
	    ImageView beatImage = (ImageView)this.findViewById(R.id.songBeatImage);
	    // When song_beat_image_id is absent, the resource id falls back to 0.
	    beatImage.setImageResource(currentIntent.getIntExtra("song_beat_image_id", 0));
	}

	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
