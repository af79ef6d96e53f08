/*
 * Hosts three tabbed settings pages (settings, help, explore) in a ViewPager, and passes choices
 * made in them to the shared PlaybackController. TabPagerAdapter keeps the action bar tabs and the
 * pager in step both ways. Some callbacks act at once (screen on, quick edit, sound set, theme),
 * while the AirTurn flag and the four port values are kept here. They are handed to the controller
 * only when back leaves the activity. The AirTurn screen is added on top of the tabs as a
 * back-stack entry, and back removes it first.
 */
package com.synotia.settings;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synotia.BeatUtils;
import com.synotia.ThemeColors;
import com.synotia.main_ui.PlaybackController;
import com.synotia.tempo.R;

import java.util.ArrayList;

public class SettingsActivity extends FragmentActivity 
	implements SettingsFragment.SettingsCallbacks, AirTurnPrefsFragment.AirTurnListener {

    /**
     * The title is hidden because the tab bar takes its place.
     */
    private void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);    
        
    }

    /**
     * What the pager needs to create a page: the fragment class and its arguments. It is also set
     * as the tab's tag so a tab can be matched to its page.
     */
    static final class TabInfo {
        private final Class<?> tabClass;
        private final Bundle tabArgs;
        
        TabInfo(Class<?> _class, Bundle args) {
            tabClass = _class;
            tabArgs = args;
        }
    }
    
    @Override
    public void setScreenOn(boolean b) {
    	playbackController.setKeepScreenOn(b);
    }
   
    @Override
    public void setPlaybackChange(boolean b) {
    }
    
    @Override
    public void setQuickEditOn(boolean b) {
    	playbackController.setQuickEditOn(b);
    }
  
    @Override
	public void setAirTurnEnabled(boolean enabled) {
    	// Kept for back, when it is sent to the controller together with the port values.
    	airTurnEnabled = enabled;
    	// Tag under which the pager adapter keeps the first (settings) page.
    	SettingsFragment frag = (SettingsFragment) getFragmentManager().findFragmentByTag("android:switcher:2131296739:0");
    	frag.updateAirTurnSummary(enabled);
	}

    // Shows the AirTurn settings on top of the tabs.
    @Override
    public void showAirTurnSettings() {
    	// This adds the single back-stack entry that onBackPressed checks for; tab navigation is
    	// switched off while the AirTurn screen is shown.
    	getFragmentManager().beginTransaction().add(R.id.container, new AirTurnPrefsFragment(), "airturn")
    			.addToBackStack("airturn").commitAllowingStateLoss();
    	getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    	getActionBar().setDisplayShowTitleEnabled(true);
    	getActionBar().setTitle(R.string.airturn);
    }

	/**
	 * One value per port, -1 until set: setPort1 writes index 0 and setPort4 writes index 3.
	 */
	private int[] sectionValues = new int[]{-1,-1,-1,-1};
	
    @Override
    public void setPort4(int value) {
    	sectionValues[3] = value;
    }
    
    @Override
    public void setPort3(int value) {
    	sectionValues[2] = value;
    }
    
    @Override
    public void setPort2(int value) {
    	sectionValues[1] = value;
    }
    
    @Override
    public void setPort1(int value) {
    	sectionValues[0] = value;
    }
    
    @Override
    public void setSoundSet(int i) {
    	playbackController.setSoundSet(i);
    }
    
	@Override
	public void changeTheme(int i) {
		ThemeColors.setTheme(this, i);
	}
    
    @Override
	public void onBackPressed() {
    	// With the AirTurn screen open, back only removes it and brings the tabs back; otherwise
    	// the AirTurn settings go to the controller before the activity closes.
    	if(getFragmentManager().getBackStackEntryCount() == 1){
    		getFragmentManager().popBackStack();
    		
    		getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
    		getActionBar().setDisplayShowTitleEnabled(false);

    		return;
    	}
    	else {
    		playbackController.setAirTurnKeys(airTurnEnabled, sectionValues);
    		super.onBackPressed();
    	}
	}

	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setTheme(BeatUtils.getSettingsTheme());
		// The controller and the saved AirTurn flag are read before the pages are built, so the
		// callbacks above can use them.
		playbackController = PlaybackController.getInstance();
		airTurnEnabled = AppPreferences.getInstance(this).isAirTurnEnabled();
        setContentView(R.layout.settings);
        setupActionBar();
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The adapter attaches itself to the pager and listens for page changes.
        mTabsAdapter = new TabPagerAdapter(this, viewPager);
        mTabsAdapter.viewPager.setAdapter(mTabsAdapter);
        ActionBar actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics); 
        // Each tab label gets a fixed width of a quarter of the screen: a 1080 px wide screen
        // gives 270 px.
        final int width = metrics.widthPixels / 4;

        // The order of addTab calls fixes the page index: settings is page 0, help is 1 and
        // explore is 2.
        for (int i = 0; i < 3; i++) {
            ActionBar.Tab tab = actionBar.newTab();
            tab.setCustomView(R.layout.settings_tab);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			
            TextView view = (TextView) tab.getCustomView();
            view.setLayoutParams(params);
            view.setMinWidth(width);
            view.setMaxWidth(width);
			
            view.setMaxLines(1);
          
            switch (i) {
            case 0: 
                view.setText(R.string.settings);
                mTabsAdapter.addTab(tab, SettingsFragment.class, null);
                break;
            case 1:
                view.setText(R.string.help);
                mTabsAdapter.addTab(tab, HelpFragment.class, null);
                break;
            case 2:
                view.setText(R.string.explore);
                mTabsAdapter.addTab(tab, AboutFragment.class, null);
                break;
            }
           
        }
      
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private boolean airTurnEnabled; //Used when back is pressed.
    /**
     * Links ActionBar tabs with ViewPager pages: selecting a tab moves the pager, and swiping to a
     * page selects the matching tab.
     */
    static class TabPagerAdapter extends FragmentPagerAdapter
            implements ActionBar.TabListener, ViewPager.OnPageChangeListener {      

        private final Context mContext;
        private final ActionBar mActionBar;
        private final ViewPager viewPager;
        private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();

        public TabPagerAdapter(Activity activity, ViewPager pager) {
            super(activity.getFragmentManager());
            mContext = activity;
            mActionBar = activity.getActionBar();
            viewPager = pager;
            viewPager.setAdapter(this);
            viewPager.setOnPageChangeListener(this);
            
        }
        
        @Override
        public void onPageScrollStateChanged(int state) {
        
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
			// Page and tab indexes match because tabs and pages are added together in addTab.
			mActionBar.setSelectedNavigationItem(position);
        }

        @Override
        public Fragment getItem(int position) {
            TabInfo info = mTabs.get(position);
            // A new fragment is built from the stored class name and arguments;
            // FragmentPagerAdapter asks for one only when the page is not already held by the
            // fragment manager.
            return android.app.Fragment.instantiate(mContext, info.tabClass.getName(), info.tabArgs);
        }

        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            Object tag = tab.getTag();
            for (int i=0; i<mTabs.size(); i++) {
                // Compared by identity with the TabInfo that addTab stored as the tab's tag.
                if (mTabs.get(i) == tag) {
                    viewPager.setCurrentItem(i);
                }
            }
        }

        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }

        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }
        @Override
        public int getCount() {
            return mTabs.size();
        }
        
        public void addTab(ActionBar.Tab tab, Class<?> clss, Bundle args) {
            TabInfo info = new TabInfo(clss, args);
            // The tag lets onTabSelected find this tab's page index.
            tab.setTag(info);
            tab.setTabListener(this);
            mTabs.add(info);
            mActionBar.addTab(tab);
            // Tells the pager that the page count has grown.
            notifyDataSetChanged();
        }
    }

	private TabPagerAdapter mTabsAdapter;
    private ViewPager viewPager;
    private PlaybackController playbackController;

}
