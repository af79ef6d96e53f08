/*
 * Lets the user enter a setlist title, prefilled from the launching intent's "title" extra, and
 * returns it on save with the caller's "position" extra. The back button leaves through
 * onBackPressed with the default cancelled result.
 */
package com.synotia.tempo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class NewSetlistActivity extends Activity 
{
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_setlist);
        
        Button backButton = (Button) this.findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() 
        {
			@Override
			public void onClick(View v) 
			{
				onBackPressed();
			}  
        });
        
        final EditText songTitle = (EditText) findViewById(R.id.songTitle);
        final Intent intent = getIntent();
        if (intent != null)
        {
	        songTitle.setText(intent.getStringExtra("title"));
        }
        
        Button newSongSave = (Button) this.findViewById(R.id.saveButton);
        newSongSave.setOnClickListener(new View.OnClickListener() 
        {
			@Override
			public void onClick(View v) 
			{
				Intent data = new Intent();
				String title = songTitle.getText().toString();
				// An empty title is replaced by the untitled_setlist string, so the result never
				// carries an empty title.
				if (title.length() == 0)
					title = getString(R.string.untitled_setlist);
                data.putExtra("title", title);
                if (intent != null)
                {
	                // Echoed back so the caller can tell which entry the title belongs to; it is
	                // -1 if the intent had no position.
	                data.putExtra("position", intent.getIntExtra("position", -1));
                }
				setResult(Activity.RESULT_OK, data);
		        finish();
			}  
        });
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) 
    {
        super.onConfigurationChanged(newConfig);
    }
}
