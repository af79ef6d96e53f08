/*
 * Shows a song's title, tempo, meter and beat image taken from the launching intent's extras, lets
 * the title and tempo be edited, and returns them to the caller. Save clamps the tempo to the
 * range 10 to 400 and sends it back as a string, together with the caller's "position" extra
 * passed through unchanged. The back button leaves through onBackPressed, which ends with the
 * default cancelled result.
 */
package com.synotia.tempo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class EditSongActivity extends Activity 
{
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_song);
        
        // Get the main intent, which launched this Activity
        final Intent intent = getIntent();

        // View elements
        final EditText songTitleView = (EditText) findViewById(R.id.songTitleText);
        // A missing extra gives null, which leaves the field empty.
        songTitleView.setText(intent.getStringExtra("song_title"));
        
        Button backButton = (Button) findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() 
        {
			@Override
			public void onClick(View v) 
			{
				onBackPressed();
			}  
        });
        
        final EditText songTempView = (EditText) findViewById(R.id.songTempo);
        songTempView.setText(intent.getStringExtra("song_temp"));
        
        Button saveButton = (Button) findViewById(R.id.saveButton);
        saveButton.setOnClickListener(new View.OnClickListener() 
        {
			@Override
			public void onClick(View v) 
			{
				Intent data = new Intent();
				data.putExtra("new_song_title", songTitleView.getText().toString());
				// The tempo is kept as text and clamped before it is returned: empty or below 10
				// gives "10", above 400 gives "400", and anything else is sent as typed, so "5"
				// becomes "10", "500" becomes "400" and "120" stays "120".
				String tempString = songTempView.getText().toString();
				if (tempString.length() == 0)
				    data.putExtra("new_song_temp", "10");
				else if (Integer.parseInt(tempString) < 10)
				    data.putExtra("new_song_temp", "10");
				else if (Integer.parseInt(tempString) > 400)
                    data.putExtra("new_song_temp", "400");
				else
	                data.putExtra("new_song_temp", songTempView.getText().toString());
				// The caller's list index is echoed back unchanged, or -1 if none was given, so
				// the result can be matched to the song it edits.
				data.putExtra("position", intent.getIntExtra("position", -1));
				setResult(Activity.RESULT_OK, data);
		        finish();
			}  
        });
        
        // Meter and beat image are only displayed here and are not part of the result.
        TextView songMeterView = (TextView) findViewById(R.id.songMeter);
        songMeterView.setText(intent.getStringExtra("song_meter"));
        
        ImageView songBeatImage = (ImageView) findViewById(R.id.songBeatImage);
        songBeatImage.setImageResource(intent.getIntExtra("song_beat_image_id", 0));
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) 
    {
        super.onConfigurationChanged(newConfig);
    }
}
