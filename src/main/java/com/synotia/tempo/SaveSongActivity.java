/*
 * Builds a Song from the metronome settings passed in the launching Intent's extras plus a title
 * typed by the user. It then hands the song to the shared Utils singleton, either as a new entry
 * or as a replacement for the currently selected song. The overwrite checkbox decides which of
 * those two calls runs, and it also fills the title field with the current song's title.
 */
package com.synotia.tempo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

public class SaveSongActivity
		extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save_song);

		final Intent intent = getIntent();

		Button btn;

		btn = (Button) findViewById(R.id.cancelButton);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Declared final so the anonymous listeners below can read the field when they fire.
		final EditText songTitle = (EditText) findViewById(R.id.songTitle);

		final CheckBox overwriteBox = (CheckBox) findViewById(R.id.overwriteBox);
		// -1 means no song is currently selected, so there is nothing to overwrite
		if (Utils.getInstance().getCurrentSongIndex() == -1) {
			overwriteBox.setVisibility(View.INVISIBLE);
		} else {
			overwriteBox.setVisibility(View.VISIBLE);
		}

		// Checking the box copies the current song's title into the field, and unchecking it
		// empties the field, so any edits to the title are lost when the box is unchecked.
		overwriteBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					Song currentSong = Utils.getInstance().getCurrentSong();
					if (currentSong != null) {
						songTitle.setText(currentSong.mTitle);
					}
				} else {
					songTitle.setText("");
				}
			}
		});

		btn = (Button) findViewById(R.id.saveButton);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String title = songTitle.getText().toString();
				// An empty field falls back to the localized untitled string, so a saved song
				// never has an empty title.
				if (title.length() == 0) {
					title = getString(R.string.untitled_song);
				}
				Song song = new Song();
				song.mTitle = title;
				// Missing int extras default to 0, while missing array extras come back null, so
				// the saved song can carry null state arrays.
				song.mTemp = intent.getIntExtra("tempo", 0);
				song.mMeterCode = intent.getIntExtra("meter_code", 0);
				song.mBeatCode = intent.getIntExtra("beat_code", 0);
				song.mNumBeats = intent.getIntExtra("num_beats", 0);
				song.mNumSubBeats = intent.getIntExtra("num_subbeats", 0);
				song.mBeatStates = intent.getIntArrayExtra("beat_states");
				song.mSubBeatStates = intent.getIntArrayExtra("subbeat_states");
				song.mLedsTypes = intent.getIntArrayExtra("leds_types");

				// The checkbox is read only at save time, so its state when Save is pressed
				// decides between overwriting and adding.
				if (overwriteBox.isChecked()) {
					Utils.getInstance().overwriteCurrentSong(song);
				} else {
					Utils.getInstance().addSong(song);
				}

				finish();
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
