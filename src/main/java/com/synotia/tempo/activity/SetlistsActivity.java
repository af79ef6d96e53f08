/*
 * Lists SongManager's setlists in a DragSortListView whose behaviour depends on the mode extra,
 * which defaults to 1. Mode 0 only picks a destination on click. Mode 1 adds multi-choice, long
 * click, a context menu, removal, dragging, and an options menu for adding a setlist or returning
 * to TempoActivity. New setlists come back through onActivityResult and are added to SongManager
 * before the adapter is refreshed.
 */
package com.synotia.tempo.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ListView;

import com.synotia.tempo.R;
import com.synotia.tempo.SongManager;
import com.synotia.tempo.adapter.SetlistAdapter2;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

public class SetlistsActivity extends Activity {

	// 0 picks a destination setlist, 1 plays setlists
	private int mode;
	
	/**
	 * createController reads these public drag settings, so they must be set before it runs.
	 */
	public boolean removeEnabled;
	public int removeMode = 1;

	public boolean dragEnabled;
	
	public boolean sortEnabled = false;

	public int dragInitMode = 0;
	
	private DragSortListView sortListView;
	private DragSortController touchController;
	
	private DragSortListView.DropListener dropListener = new SetlistDropListener(this);
	
	SetlistAdapter2 adapter;
	ListView listView;
	ActionMode actionMode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clears any previous selection each time the screen is created.
		SongManager.getInstance().setSelectedSetlist(-1);
		mode = 1;
		Intent intent = getIntent();
		if (intent != null){
			// A missing mode extra keeps the default of 1.
			mode = intent.getIntExtra("mode", mode);
		}
		setContentView(R.layout.setlists_activity);
		ArrayList setlists = SongManager.getInstance().getSetlists();
		adapter = new SetlistAdapter2(this,
                R.layout.setlist_item, 
                setlists, mode);
		listView = (ListView)findViewById(R.id.setlist);
		listView.setAdapter(adapter);
		listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		
		// A mode other than 0 or 1 sets no click listener and leaves removal and dragging false.
		switch(mode){
		case 0:
			listView.setOnItemClickListener(new PickDestinationClickListener(this));
			removeEnabled = false;
			dragEnabled = false;
			break;
		case 1:
			int selectedSetlist = SongManager.getInstance().getSelectedSetlist();
			listView.setItemChecked(selectedSetlist, true);
			listView.setOnItemClickListener(new SetlistItemClickListener2(this));
			listView.setMultiChoiceModeListener(new SetlistMultiChoiceListener(this));
			listView.setOnItemLongClickListener(new SetlistItemLongClickListener(this));
			registerForContextMenu(listView);
			removeEnabled = true;
			dragEnabled = true;
		}
		

		// The setlist view in setlists_activity must be a DragSortListView, or this cast throws
		// ClassCastException.
		sortListView = (DragSortListView) listView;


		sortListView.setDropListener(dropListener);


		// Called after the mode switch because the controller copies removeEnabled and the other
		// settings when it is built; later changes to the fields do not reach it.
		touchController = createController(sortListView);
		sortListView.setFloatViewManager(touchController);
		sortListView.setOnTouchListener(touchController);

		sortListView.setDragEnabled(dragEnabled);
		
		setupActionBar();
	}
	
    private void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        switch(mode){
        case 0:
        	actionBar.setDisplayHomeAsUpEnabled(true);
        	actionBar.setTitle(R.string.pick_destination);
        	break;
        case 1:
        	actionBar.setTitle(R.string.setlists);
        	break;        	
        }
    }
     
	   /**
	    * Create a controller to specify a way to start/stop dragging.
	    */
	   public DragSortController createController(DragSortListView dslv) {
		   
	       DragSortController controller = new DragSortController(dslv);
	       controller.setDragHandleId(R.id.dragImage);
	       controller.setSortEnabled(sortEnabled);
	       controller.setRemoveEnabled(removeEnabled);
	       controller.setDragInitMode(dragInitMode);
	       controller.setRemoveMode(removeMode);
	       return controller;
	   }
	   
	    final void openSongList(){
	    	// Request code 1; onActivityResult finishes this screen too when the result is
	    	// RESULT_OK.
	    	startActivityForResult(new Intent(this, SongslistActivity.class), 1);
	    }
	    
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Only mode 1 inflates menu items, but true is returned in every mode.
			switch(mode){
			case 1:
				MenuInflater inflater = getMenuInflater();
				inflater.inflate(R.menu.setlists_actions, menu);
				break;   
			}

		    
		    return true;
		}
	
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        // Handle item selection
	        switch (item.getItemId()) {
	        case R.id.action_add:
	        	// Request code 0; the result's title and position extras create the setlist.
	        	startActivityForResult(new Intent(this, NewSetlistActivity.class), 0);
	            break;
	        case R.id.action_collapse:
	        	// Falls through into the empty default, so this case also returns true.
	        	goToTempo();
				overridePendingTransition(R.anim.uncompress_xy, R.anim.compress_xy);
	        default:
	        }
	        return true;
	    }

		@Override
		public void onBackPressed(){
			Intent intent = getIntent();
			// When the screen was opened for an import, back goes to TempoActivity instead of the
			// previous screen.
			if (intent != null && intent.getBooleanExtra("flag_import", false)){
				goToTempo();
			}
			else {
				super.onBackPressed();
			}
		}
		
		private void goToTempo(){
			startActivity(new Intent(this, TempoActivity.class));
			// Finishing removes this screen, so going back from TempoActivity does not return
			// here.
			finish();
		}
		
		@Override
	    public void onConfigurationChanged(Configuration newConfig) {
	        super.onConfigurationChanged(newConfig);
	    }

	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	        switch (requestCode) {
	        case 0: 
	            if (data != null) {
	                String title = data.getStringExtra("title");
	                // Position is -1 when the extra is missing and is passed to SongManager as is.
	                int selectedSongPosition = data.getIntExtra("position", -1);
	                SongManager.getInstance().addSetlist(title, selectedSongPosition);
	                adapter.notifyDataSetChanged();
	            }
	            break;
	        case 1:
	            // if result is OK, then quit
	            if (resultCode==Activity.RESULT_OK) {
	                this.finish();
	            }
	            else {
	                // Any other result, such as a cancel, keeps this screen and redraws its rows.
	                adapter.notifyDataSetChanged();
	            }
	            break;
	        default:
	            super.onActivityResult(requestCode, resultCode, data);
	            break;
	        }
	    }
}
