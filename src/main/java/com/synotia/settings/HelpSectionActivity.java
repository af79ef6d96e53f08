/*
 * Shows one help page chosen by the "help_section" extra, filling the action bar title, an image
 * and a text from resources. Without extras it shows section 0. Section 6 also fills a second
 * image and text, and section 7 clears the image. Back and the home button both leave with a slide
 * animation.
 */
package com.synotia.settings;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.synotia.BeatUtils;
import com.synotia.tempo.R;

public class HelpSectionActivity extends FragmentActivity {
	ImageView helpImage;
	TextView helpText;
	
@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The slide animation is applied after the activity finishes, so the exit slides out to
		// the right.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The settings theme is set before setContentView so the inflated layout uses it.
		setTheme(BeatUtils.getSettingsTheme());
		
		setContentView(R.layout.activity_help_section);
		ActionBar bar = getActionBar();
		bar.setDisplayHomeAsUpEnabled(true);
		Bundle bundle = getIntent().getExtras();
		int section = 0;
		if(bundle != null){
			// The extra must be a String holding an integer; any other type or text throws here.
			section = Integer.parseInt((String) bundle.get("help_section"));
		}
		helpImage= (ImageView) findViewById(R.id.helpImage);
		helpText = (TextView) findViewById(R.id.helpText);
		// A number outside 0 to 8 matches no case, so the layout's own image and text stay and no
		// title is set.
		switch(section) {
		case 0: 
			bar.setTitle(R.string.help_overview_title);
			helpImage.setImageResource(R.drawable.help_overview);
			helpText.setText(R.string.help_overview);
			break;
		case 1: 
			bar.setTitle(R.string.help_display_title);
			helpImage.setImageResource(R.drawable.help_display);
			helpText.setText(R.string.help_display);
			break;
		case 2:
			bar.setTitle(R.string.help_configuration_title);
			helpImage.setImageResource(R.drawable.help_configuration);
			helpText.setText(R.string.help_configuration);
			break;
		case 3:
			bar.setTitle(R.string.help_tempo_title);
			helpImage.setImageResource(R.drawable.help_tempo);
			helpText.setText(R.string.help_tempo);
			break;
		case 4:
			bar.setTitle(R.string.help_tracker_automator_title);
			helpImage.setImageResource(R.drawable.help_automator_tracker);
			helpText.setText(R.string.help_tracker_automator);
			break;
		case 5:
			bar.setTitle(R.string.help_setlist_title);
			helpImage.setImageResource(R.drawable.help_setlist);
			helpText.setText(R.string.help_setlist);
			break;
		case 6:
			bar.setTitle(R.string.help_setlistfullscreen_title);
			helpImage.setImageResource(R.drawable.help_setlistfullscreen);
			helpText.setText(R.string.help_setlistfullscreen);
			
			// Only this section fills the second image and text of the layout.
			ImageView helpImage2 = (ImageView) findViewById(R.id.helpImage2);
			TextView helpText2 = (TextView) findViewById(R.id.helpText2);
			helpImage2.setImageResource(R.drawable.help_setlistfullscreen_2);
			helpText2.setText(R.string.help_setlistfullscreen_2);
			break;
		case 7:
			bar.setTitle(R.string.help_setlistsharing_title);
			helpText.setText(R.string.help_setlistsharing);
			// This section has no picture, so any image from the layout is removed.
			helpImage.setImageDrawable(null);
			break;
		case 8:
			bar.setTitle(R.string.help_airturn_title);
			helpText.setText(R.string.help_airturn);
			helpImage.setImageResource(R.drawable.help_airturn);
			break;
		
		}
		
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case android.R.id.home:
	    	// The home button acts like back, so it gets the same animation.
	    	onBackPressed();
	        return true;
	    default:
	        super.onOptionsItemSelected(item);
	    }
	    // Every item is reported as handled, including those passed to the superclass.
	    return true;
	}
}
