/*
 * Asks for a title under which to save the current song, with a checkbox to overwrite the selected
 * song instead. The checkbox listener gets the title field. The save listener gets the title, the
 * launching intent and the checkbox, so it reads the choice when clicked; cancel has its own
 * listener.
 */
package com.synotia.tempo.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.synotia.tempo.R;
import com.synotia.tempo.SongManager;

public class SaveSongActivity extends Activity {
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_song);
       
        Intent currentIntent=this.getIntent();
       
        // canceling the save
        Button cancelButton=(Button)this.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new SaveCancelListener(this));
       
        final EditText title=(EditText)this.findViewById(R.id.songTitle);
        final CheckBox overwriteCheckBox=(CheckBox)this
                .findViewById(R.id.overwriteBox);
       
        // overwriting is only offered when a song is selected
        if (SongManager.getInstance().getSelectedSongPosition()==-1) {
            // INVISIBLE hides the box but keeps its layout space, so the rest of the form does not
            // shift.
            overwriteCheckBox.setVisibility(View.INVISIBLE);
        } else {
            overwriteCheckBox.setVisibility(View.VISIBLE);
        }
       
        overwriteCheckBox.setOnCheckedChangeListener(new OverwriteCheckListener(this,title));
       
        Button saveButton=(Button)this.findViewById(R.id.saveButton);
        saveButton.setOnClickListener(new SaveSongClickListener(this, title,
                currentIntent, overwriteCheckBox));
    }
   
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
