/*
 * Displays one help topic, chosen by a numeric string extra, by setting the action bar title, an
 * image background and the text for that topic. Topics 0 to 5 show an image, and topic 5 also
 * fills a second image and text; topics 6 and 7 are text only. Each image that is shown gets a
 * pre-draw listener. The action bar's home arrow goes back with a slide animation.
 */
package com.synotia.tempo.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.synotia.tempo.R;

public class HelpSectionActivity extends Activity {
	ImageView helpImage;
	TextView helpText;
 
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
    	// The switch below sets these flags. An index that matches no case leaves every view
    	// unset, but the first image flag stays true, so its listener is still attached.
    	boolean hasHelpImage = true;
    	boolean hasSecondHelpImage = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_section_activity);
 
        //customize the ActionBar into this activity
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        
        Bundle extras = getIntent().getExtras();
        // Defaults to topic 0 when the intent carries no extras. Otherwise help_section must be a
        // String holding a decimal number such as "3", or the cast or parseInt throws.
        int helpId = 0;
        if (extras != null) {
        	String value = (String)extras.get("help_section");
        	helpId = Integer.parseInt(value);
        }
        helpImage = (ImageView)findViewById(R.id.helpImage);
        helpText = (TextView)findViewById(R.id.helpText);
        switch(helpId){
        	case 0: 
        		//Overview
        		actionBar.setTitle(R.string.help_overview_title);
        		helpImage.setBackgroundResource(R.drawable.help_overview);
        		helpText.setText(R.string.help_overview);
        		break;
        	case 1:
        		//Display
        		actionBar.setTitle(R.string.help_display_title);
        		helpImage.setBackgroundResource(R.drawable.help_display);
        		helpText.setText(R.string.help_display);
        		break;
        	case 2:
        		//Configurations
        		actionBar.setTitle(R.string.help_configuration_title);
        		helpImage.setBackgroundResource(R.drawable.help_configuration);
        		helpText.setText(R.string.help_configuration);
        		break;
        	case 3:
        		//Tempo Editing
        		actionBar.setTitle(R.string.help_tempo_title);
        		helpImage.setBackgroundResource(R.drawable.help_tempo);
        		helpText.setText(R.string.help_tempo);
        		break;
        	case 4:
        		//Playing A Setlist
        		actionBar.setTitle(R.string.help_setlist_title);
        		helpImage.setBackgroundResource(R.drawable.help_setlist);
        		helpText.setText(R.string.help_setlist);
        		break;
        	case 5:
        		//Fullscreen Mode
        		actionBar.setTitle(R.string.help_setlistfullscreen_title);
        		helpImage.setBackgroundResource(R.drawable.help_setlistfullscreen);
        		helpText.setText(R.string.help_setlistfullscreen);
        		ImageView helpImage2 = (ImageView)findViewById(R.id.helpImage2);
        		TextView helpText2 = (TextView)findViewById(R.id.helpText2);
        		helpImage2.setBackgroundResource(R.drawable.help_setlistfullscreen_2);
        		helpText2.setText(R.string.help_setlistfullscreen_2);
        		hasSecondHelpImage = true;
        		break;
        	case 6:
        		//Sharing Setlists
        		actionBar.setTitle(R.string.help_setlistsharing_title);
        		helpText.setText(R.string.help_setlistsharing);
        		hasHelpImage = false;
        		break;
        	case 7:
        		//Air Turn Support
        		actionBar.setTitle(R.string.help_airturn_title);
        		helpText.setText(R.string.help_airturn);
        		hasHelpImage = false;
        		break;
        }
        
        // Only views that take part in drawing get a pre-draw listener; the ViewTreeObserver calls
        // it after layout and before the tree is drawn.
        if (hasHelpImage){
        	ViewTreeObserver vto = helpImage.getViewTreeObserver();
        	vto.addOnPreDrawListener(new HelpImagePreDrawListener(this));
        }
        
        if (hasSecondHelpImage){
        	// Looked up again because the earlier helpImage2 local exists only inside case 5.
        	ImageView helpImage2 = (ImageView)findViewById(R.id.helpImage2);
        	ViewTreeObserver vto2 = helpImage2.getViewTreeObserver();
        	vto2.addOnPreDrawListener(new HelpImage2PreDrawListener(this));
        }
    }
 
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
        	case android.R.id.home:
        		// Back navigation runs first, then the slide-in-left/slide-out-right pair replaces
        		// the default transition.
        		onBackPressed();
        		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        		break;
        	default:
        		super.onOptionsItemSelected(menuItem);
        }
        // Reports every item as handled, including ones passed to super.
        return true;
    }
}
