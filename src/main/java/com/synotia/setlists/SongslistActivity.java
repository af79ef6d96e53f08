/*
 * Keeps a drag-sortable song list in step with SetlistStore. Every edit (drop, click, removal,
 * copy, sort, share) goes to the store as a call, and the adapter's songs change only when the
 * store's setlist stream emits to the subscription made in onResume. A contextual action mode lets
 * checked songs be removed or copied into another setlist. The target setlist comes from a submenu
 * built from PlaybackController's setlists, or from SetlistsActivity through onActivityResult.
 * Share requests come back from the store as a SaveFileInfo and leave through a system chooser.
 */
package com.synotia.setlists;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView.MultiChoiceModeListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.synotia.BeatUtils;
import com.synotia.dialog.Setlist;
import com.synotia.dialog.SetlistStore;
import com.synotia.main_ui.PlaybackController;
import com.synotia.main_ui.SaveFileInfo;
import com.synotia.main_ui.TempoActivity;
import com.synotia.setlists.adapter.SongListAdapter;
import com.synotia.tempo.R;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the songs of the current setlist and lets them be reordered by dragging, multi-selected to
 * remove or copy into another setlist, or shared as a file. It follows the setlist store only
 * while resumed.
 */
public class SongslistActivity extends AppCompatActivity {
	
	/**
	 * Same view object as dragListView; onCreate casts it.
	 */
	ListView listView;
	SongListAdapter adapter;
	private DragSortListView dragListView;
	private DragSortController dragController;
	SetlistStore setlistStore;
	/**
	 * Replaced on each emission of PlaybackController's setlists and read when an action mode is
	 * created, so the submenu shows the setlists as they were at that moment; submenu ids and the
	 * SetlistsActivity result are positions in this list.
	 */
	private List<Setlist> setlists = new ArrayList<>();
	/**
	 * A new CompositeDisposable is made in each onResume because one that has been disposed in
	 * onPause would dispose anything added to it afterwards.
	 */
	private CompositeDisposable subscriptions;
	/**
	 * Non-null only between onCreateActionMode and onDestroyActionMode; the click handler and
	 * onActivityResult use it to tell whether multi-select is active.
	 */
	ActionMode actionMode;
	/**
	 * These drag settings are read only when onCreate builds the controller, so changing them
	 * later does not affect the existing controller.
	 */
	public int dragInitMode = 0;
	public boolean sortEnabled = false;
	public int removeMode = 1;
	public boolean removeEnabled = true;
	public boolean dragEnabled = true;
	
    /**
     * Moves the song in the store, which publishes the new order.
     */
    private DragSortListView.DropListener dropListener = 
        new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
            	setlistStore.moveSong(from, to);
            }
        };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate so that the inflated layout uses it.
		setTheme(BeatUtils.getAppTheme());
		super.onCreate(savedInstanceState);
		DataBindingUtil.setContentView(this, R.layout.songslist_activity);
		setlistStore = SetlistStore.getInstance();

		// Starts empty; songs arrive from the store subscription in onResume.
		adapter = new SongListAdapter(this, R.layout.songlist_item_full, new ArrayList<>());
		// The songslist view in the layout has to be a DragSortListView, because onCreate later
		// casts it to one.
		listView = (ListView) findViewById(R.id.songslist);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				if (actionMode == null) {
					// Outside multi-select the list is put back into single choice; inside it the
					// choice mode is left alone. In both cases the store is told which song was
					// selected.
					listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				}
				setlistStore.selectSong(pos);
			}
		});

		listView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning false leaves the long press unconsumed, so the list handles it itself.
				return false;
			}
		});
		
		// For selecting songs to add to setlist
		listView.setMultiChoiceModeListener(new MultiChoiceModeListener() {
			
			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		        actionMode = mode;
				MenuInflater inflater = getMenuInflater();
				inflater.inflate(R.menu.songlist_multiselect, menu);
				
				android.view.MenuItem itm1 = menu.findItem( R.id.action_add_song );
				// Counts the submenu entries added; for example, setlists [A with 3 songs, B with
				// 0, C with 2] give entries with ids 0 and 2, and itmCount is 2.
				int itmCount = 0;
				// Submenu entries follow the setlists' order, but setlists with no songs get no
				// entry.
				for (Setlist songSetlist : setlists) {
					if (songSetlist.getSize() > 0) {
						android.view.MenuItem itm = itm1.getSubMenu().add(Menu.NONE, setlists.indexOf(songSetlist), Menu.NONE, SongslistActivity.this.getString(R.string.add_selected_to_setlist_menu_subitem, songSetlist.getName(), songSetlist.getSize()));
						itm.setIntent(new Intent());
						itmCount++;
					}
				}
				
				// When every setlist is empty, the copy item stays visible but cannot be chosen.
				if (itmCount == 0) {
					itm1.setEnabled(false);
				}
				
				return true;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				// Returning false means the menu built in onCreateActionMode is not changed again.
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
		        actionMode = null;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, android.view.MenuItem item) {
				switch(item.getItemId()) {
				case R.id.action_add_song:
				{
					// Only opens the submenu; a chosen submenu entry arrives in the default branch
					break;
				}
				case R.id.action_done:
				{
					mode.finish();
					break;
				}
				case R.id.action_add_new_setlist:
					Intent intent = new Intent(SongslistActivity.this, SetlistsActivity.class);
					intent.putExtra("mode", 0);
					// requestCode is 100, the value onActivityResult's case expects.
					SongslistActivity.this.startActivityForResult(intent, requestCode);
					break;
				case R.id.action_remove_song:
				{
					// The checked positions are read before finish() ends the multi-select.
					removeCheckedSongs();
					mode.finish();
					break;
				}
				default:
				{
					handleSubMenuItemClick(mode, item);
					break;
				}
				}
				
				// Returns false for every item, including the ones that were handled.
				return false;
			}
			
			@Override
			public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
				// For example, 3 checked rows give a title built from many_songs_selected with 3;
				// 0 checked rows give select_songs.
				int checkedItems = listView.getCheckedItemCount();
				if (checkedItems > 0) {
					mode.setTitle(SongslistActivity.this.getString(R.string.many_songs_selected, checkedItems));
				} else {
					mode.setTitle(SongslistActivity.this.getString(R.string.select_songs));
				}
			}

			
			// Each submenu entry's id is the position of its setlist.
			private boolean handleSubMenuItemClick(ActionMode mode, android.view.MenuItem item) {
				addSelectedToSetlist(item.getItemId());
				
				return false;
			}
			
		});
		
		// For clicking a song
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// Set up drag n drop
		dragListView = (DragSortListView) listView;
		// Drops only update the store; the new order reaches the adapter through the setlist
		// subscription.
		dragListView.setDropListener(dropListener);
		dragController = createDragController(dragListView);		
		dragListView.setFloatViewManager(dragController);
		// The same controller draws the floating row and receives the list's touches, so both
		// calls are needed for dragging by the dragImage handle.
		dragListView.setOnTouchListener(dragController);
		dragListView.setDragEnabled(dragEnabled);
	}
	
	private void showTitle(String title) {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(title);
	}  

    /**
     * Builds the drag-sort controller for the given list from this activity's settings.
     * @param listView the list to control
     * @return the configured controller
     */
    public DragSortController createDragController(DragSortListView listView) {

        // Each setting is taken from this activity's public fields at the moment this method is
        // called.
        DragSortController controller = new DragSortController(listView);
        controller.setDragHandleId(R.id.dragImage);
        controller.setRemoveEnabled(this.sortEnabled);
        controller.setSortEnabled(this.removeEnabled);
        controller.setDragInitMode(this.dragInitMode);
        controller.setRemoveMode(this.removeMode);
        return controller;
    }
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.songlist_actions, menu);
        return true;
    }
    
	@Override
	public boolean onOptionsItemSelected(final android.view.MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	    case R.id.action_share:
	    	// The file to share arrives later through observeShareRequests, and only while the
	    	// activity is resumed; this branch returns super's result rather than true.
	    	setlistStore.shareSetlist();
	    	return super.onOptionsItemSelected(item);
	    case R.id.action_sort:
	    	// The list re-sorts when the store publishes its sorted state.
	    	setlistStore.sortSetlist();
	    	return true;
	    case R.id.action_collapse:
	    {
			Intent intent = new Intent(this, TempoActivity.class);
			this.startActivity(intent);
            // The transition override takes effect because it is called right after startActivity.
            overridePendingTransition(R.anim.uncompress_xy, R.anim.compress_xy);
	    	return true;
	    }
	    case android.R.id.home:
	    {
			Intent intent = new Intent(this, SetlistsActivity.class);
			this.startActivity(intent);
	        return true;
	    }
	    default:
	        // Any other item is reported as handled.
	        return true;
	    }
	}

	
	@Override
	public void onBackPressed()
	{
		// Finishing first removes this screen from the back stack, so back always leads to a new
		// TempoActivity.
		finish();
		Intent intent = new Intent(this, TempoActivity.class);
		this.startActivity(intent);
	}

	/**
	 * Disposing here balances the subscriptions made in onResume.
	 */
	@Override
	protected void onPause()
	{
		// Disposing before super.onPause stops store updates from reaching views while the
		// activity is not in front.
		subscriptions.dispose();
		super.onPause();
	}
	
	/**
	 * The store replays the current setlist and the setlists, so the list fills at once.
	 */
	@Override 
	protected void onResume()
	{
		super.onResume();
		subscriptions = new CompositeDisposable();
		// Each state replaces the whole song list. A row is checked only when selectedIndex is not
		// Setlist.NONE, and the action bar title is reset each time.
		subscriptions.add(setlistStore.observeSetlist().subscribe(state -> {
			adapter.setSongs(state.songs);
			if (state.selectedIndex != Setlist.NONE) {
				listView.setItemChecked(state.selectedIndex, true);
			}
			showTitle(state.title);
		}));
		subscriptions.add(PlaybackController.getInstance().observeSetlists().subscribe(loaded -> setlists = loaded.setlists));
		// Share requests emitted while paused are not received here.
		subscriptions.add(setlistStore.observeShareRequests().subscribe(this::shareSetlist));
	}

	@Override 
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	private final int requestCode = 100;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
        case 100:
        {
        	if (intent != null) {
	        	// A missing extra reads as -1 and is ignored; so is a result that arrives after
	        	// the action mode has ended.
	        	int setlistIdx = intent.getIntExtra("setlist_position", -1);
	        	if (setlistIdx != -1 && actionMode!=null) {
	        		addSelectedToSetlist(setlistIdx);
	        	}

        	}        	

        	break;
        }
        default:
        {
    		super.onActivityResult(requestCode, resultCode, intent);
    		break;
        }
		}
	}
	
	final void removeCheckedSongs() {
		setlistStore.removeSongs(listView.getCheckedItemPositions());
	}

	/**
	 * index is a position in the setlists. The songs at the checked positions of this list are
	 * copied into that setlist.
	 */
	private void addSelectedToSetlist(int index) {
		// The checked-position map is handed to the store as it is, and the store does the
		// copying.
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		setlistStore.copySongs(checked, index);
	}	

	/**
	 * Shares the exported setlist file with its HTML summary. On failure it shows a message.
	 */
	private void shareSetlist(SaveFileInfo info) {
		// A null file means the store could not create the export, so only a message is shown.
		if (info.file != null) {
			
			Intent shareIntent  = new Intent(Intent.ACTION_SEND);
			// Allow read access
			shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.file_share_mail_subject));
		    shareIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(info.name + getString(R.string.file_share_links_html, getString(R.string.link_googleplay_full), getString(R.string.link_ios_full), getString(R.string.link_googleplay_free), getString(R.string.link_ios_free))));
		    // The authority, package name plus ".fileprovider", must match the FileProvider
		    // declared in the manifest, or getUriForFile throws.
		    Uri uri = FileProvider.getUriForFile(this, getPackageName() +  ".fileprovider", info.file);
		    shareIntent.putExtra(Intent.EXTRA_STREAM, uri); 		    
		    shareIntent.setType("content/*");
		    // Check if any app can handle sending the file
		    if(shareIntent.resolveActivity(getPackageManager()) != null){
		        // The createChooser overload that takes an IntentSender exists only from API 22
		        // on; older versions get a plain chooser.
		        if (Build.VERSION.SDK_INT >= 22) {
		            // The receiver logs the app picked in the chooser.
		            PendingIntent chosen = PendingIntent.getBroadcast(this, 0, new Intent(this, ShareBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
		            startActivity(Intent.createChooser(shareIntent, getString(R.string.file_share_dialog_title), chosen.getIntentSender()));
		        } else {
		            startActivity(Intent.createChooser(shareIntent, getString(R.string.file_share_dialog_title)));
		        }
		    } else{
		        Toast.makeText(this, R.string.msg_no_apps_to_share_file, Toast.LENGTH_LONG).show();
		    }
		} else {
			Toast.makeText(this, R.string.msg_create_file_share_fail, Toast.LENGTH_LONG).show();
		}
	}
}
