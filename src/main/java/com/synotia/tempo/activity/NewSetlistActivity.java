/*
 * Lets the user name a new setlist. The title field is prefilled from the intent's title extra,
 * and the save listener gets that field and the intent so it can read both when clicked; the back
 * button has its own listener.
 */
package com.synotia.tempo.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.synotia.tempo.R;

public class NewSetlistActivity extends Activity {
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_setlist);
       
        Button backButton=(Button)this.findViewById(R.id.backButton);
        backButton.setOnClickListener(new NewSetlistBackListener(this));
       
        EditText title=(EditText)this.findViewById(R.id.songTitle);
       
        // Prefill the EditText with the title passed by the launching intent
        Intent currentIntent=this.getIntent();
       
        if (currentIntent!=null) {
            String importTitle=currentIntent.getStringExtra("title");
            // A missing title extra gives null, which setText shows as empty text.
            title.setText(importTitle);
        }
       
        Button saveButton=(Button)this.findViewById(R.id.saveButton);
        saveButton.setOnClickListener(new NewSetlistSaveListener(this,title,
                currentIntent));
    }
   
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
   
}
