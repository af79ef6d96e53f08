/*
 * Hosts a three-tab screen (settings, help, explore) in a ViewPager and serves as the callback
 * target for those fragments and for an AirTurn fragment. While resumed it binds to
 * PlaybackService so that sound-mode changes can be forwarded, and it saves a setting code through
 * TempoColors. AirTurn choices collect as extras on resultIntent, which is returned with RESULT_OK
 * when the screen is left by back or by the home arrow. Showing AirTurn settings pushes a fragment
 * onto the back stack and swaps the tab bar for a titled action bar; onBackPressed undoes that
 * swap.
 */
package com.synotia.tempo.activity;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synotia.tempo.MyApplication;
import com.synotia.tempo.R;
import com.synotia.tempo.TempoColors;

public class SettingsActivity extends FragmentActivity implements ServiceConnection, SettingsCallbacks, AirTurnCallbacks {

	private static final String TAG = SettingsActivity.class.getSimpleName();
	private PlaybackService playbackService;
	private SettingsPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	
	/**
	 * Holds AirTurn extras for the activity's life; each setter overwrites its own key, so only
	 * the last value for each key is returned.
	 */
	private Intent resultIntent = new Intent();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		this.setupActionBar();
		this.viewPager = (ViewPager)this.findViewById(R.id.viewPager);        
		this.pagerAdapter = new SettingsPagerAdapter(this, viewPager);
		this.viewPager.setAdapter(this.pagerAdapter);
	
		final ActionBar actionBar = this.getActionBar();
	    actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
	    
	    
	    
	    DisplayMetrics displaymetrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	    // Each tab gets a quarter of the screen width as both its minimum and maximum; for
	    // example, a 1080 px wide screen gives three tabs of 270 px each.
	    int width = displaymetrics.widthPixels / 4;
	    
	    for (int i = 0; i < 3; i++){
	    	
	    	ActionBar.Tab tab = actionBar.newTab();
	    	tab.setCustomView(R.layout.settings_tab);
	    	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
	    			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    	layoutParams.gravity = Gravity.CENTER;
	    	TextView textView = (TextView) tab.getCustomView();
	    	textView.setLayoutParams(layoutParams);
	    	textView.setMinWidth(width);
	    	textView.setMaxWidth(width);
	    	
	    	// Order matters: the settings fragment must stay at position 0, because
	    	// setAirTurnEnabled looks it up by that position.
	    	switch (i)
	    	{
	    		case 0: 
	    			textView.setText(R.string.settings);
	    			this.pagerAdapter.addTab(tab, SettingsFragment.class, null);
	    			break;
	    		case 1:
	    			textView.setText(R.string.help);
	    			this.pagerAdapter.addTab(tab, HelpFragment.class, null);
	    			break;
	    		case 2: 
	    			textView.setText(R.string.explore);
	    			this.pagerAdapter.addTab(tab, ExploreFragment.class, null);
	    			break;
	    	}
	    }
	}
	
    private void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
    }
  
    @Override
	protected void onPause() {
		// Paired with bindService in onResume, so each resume binds once and each pause unbinds.
		this.unbindService(this);
		super.onPause();
	}

    @Override
    protected void onResume() {
    	super.onResume();
    	this.bindService(new Intent(this, PlaybackService.class), this, Context.BIND_AUTO_CREATE);
    }
    
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// PlaybackService's onBind returns its PlaybackBinder, which hands back the service
		// instance for direct method calls.
		this.playbackService = ((PlaybackBinder)service).getService();
		
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		this.playbackService = null;
	    
	}
    
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	switch (item.getItemId()) {
        case android.R.id.home:
            this.onBackPressed();
            break;
        default:		
    	}
    	return true;
	}

	@Override
	public void setKeepScreenOn(boolean screenOn) {
		if (screenOn){
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		else {
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		
	}

	@Override
	public void setSoundMode(int soundMode) {
		// Before the service connects after onResume, or after it disconnects, the sound mode
		// change is dropped.
		if (this.playbackService != null){
			this.playbackService.setCommandArg(soundMode);
		}
	}

	@Override
	public void saveSetting(int code) {
		TempoColors.save(MyApplication.getAppContext(), code);
	}

	@Override
	public void showAirTurnSettings() {
		
		FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out, android.R.animator.fade_in, android.R.animator.fade_out);
		// commitAllowingStateLoss lets the commit go through even after state was saved, and the
		// change may then be lost if the activity is restored.
		transaction.add(R.id.container, new AirTurnFragment(), "airturn").addToBackStack("airturn").commitAllowingStateLoss();
	   
		// Tabs are hidden while the AirTurn fragment covers the container.
		this.getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		this.getActionBar().setDisplayShowTitleEnabled(true);
		this.getActionBar().setTitle(R.string.airturn);
	}
	@Override
	public void onBackPressed() {
		int backStackEntryCount = this.getFragmentManager().getBackStackEntryCount();
		// A count of 1 means the AirTurn fragment is showing, so it is popped and the tabs come
		// back instead of the screen closing.
		if (backStackEntryCount == 1){
			this.getFragmentManager().popBackStack();
			this.getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
			this.getActionBar().setDisplayShowTitleEnabled(false);
		}
		else {
			// The result carries whatever AirTurn extras were set, or none if none were set.
			this.setResult(RESULT_OK, resultIntent);
			super.onBackPressed();
		}
	}
	@Override
	public void setAirTurnEnabled(boolean isAirturnEnabled) {
		resultIntent.putExtra("airturn_enabled", isAirturnEnabled);
		// The tag, built from the view pager's id and position 0, names the settings page, so the
		// new value is mirrored onto the settings tab.
		Fragment currentFragment = ((SettingsFragment)this.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + 0));
		((SettingsFragment)currentFragment).setAirTurnEnabled(isAirturnEnabled);
	}
	@Override
	public void setAirTurnPort1(int port) {
		// Port values are only recorded in the result; no other component is told here.
		resultIntent.putExtra("airturn_port1", port);
		
		
	}
	@Override
	public void setAirTurnPort2(int port) {
		resultIntent.putExtra("airturn_port2", port);
		
	}
	@Override
	public void setAirTurnPort3(int port) {
		resultIntent.putExtra("airturn_port3", port);
		
	}
	@Override
	public void setAirTurnPort4(int port) {
		resultIntent.putExtra("airturn_port4", port);
		
	}
}
