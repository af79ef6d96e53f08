package com.synotia.tempo.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.AbsListView.MultiChoiceModeListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;

import com.synotia.tempo.R;
import com.synotia.tempo.SongManager;
import com.synotia.tempo.StorageUtils;
import com.synotia.tempo.adapter.SetlistAdapter;
import com.synotia.tempo.model.SetlistEntry;
import com.synotia.tempo.model.SongData;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Shows the songs of the current setlist and lets them be reordered by dragging, multi-selected to
 * remove or copy into another setlist, or shared as a file. It is bound to PlaybackService only
 * while resumed.
 */
public class SongslistActivity extends Activity implements ServiceConnection {
	
	ListView listView;
	SetlistAdapter adapter;
	private UUID setlistId;
	private DragSortListView dragListView;
	private DragSortController dragController;
	PlaybackService playbackService;
	ActionMode actionMode;
	public int dragInitMode = 0;
	public boolean sortEnabled = false;
	public int removeMode = 1;
	public boolean removeEnabled = true;
	public boolean dragEnabled = true;
	
    /**
     * Reorders the songs in SongManager first, then makes the drop target the current song, then
     * refreshes the adapter so the list shows the new order.
     */
    private DragSortListView.DropListener dropListener = 
        new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
            	SongManager.getInstance().changeSongOrder(setlistId, from, to);
                SongManager.getInstance().setCurrentSongPosition(to);
                adapter.notifyDataSetChanged();
            }
        };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.songslist_activity);

		// Get the selected Setlist ID
		SetlistEntry setlistEntry = SongManager.getInstance().getCurrentSetlist();
		// With no current setlist, setlistId stays null and getSongs is called with null.
		if (setlistEntry != null) {
			setlistId = setlistEntry.getId();
		}
		
		ArrayList<SongData> songs = SongManager.getInstance().getSongs(setlistId);

		adapter = new SetlistAdapter(this, R.layout.songlist_item_full, songs);
		listView = (ListView) findViewById(R.id.songslist);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			}
		});

		listView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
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
				ArrayList<SetlistEntry> setlists = SongManager.getInstance().getSetlists();
				int itmCount = 0;
				// Submenu entries follow the getSetlists order, but setlists with no songs get no
				// entry.
				for (SetlistEntry songSetlist : setlists) {
					if (songSetlist.getSongCount() > 0) {
						android.view.MenuItem itm = itm1.getSubMenu().add(SongslistActivity.this.getString(R.string.add_selected_to_setlist_menu_subitem, songSetlist.name, songSetlist.getSongCount()));
						itm.setIntent(new Intent());
						itmCount++;
					}
				}
				
				// Disables the add item when no setlist has songs, so an empty submenu is never
				// offered.
				if (itmCount == 0) {
					itm1.setEnabled(false);
				}
				
				return true;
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
					Intent intent = new Intent(SongslistActivity.this, AddNewSetlistActivity.class);
					SongslistActivity.this.startActivityForResult(intent, requestCode);
					break;
				case R.id.action_remove_song:
				{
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
				
				return false;
			}
			
			@Override
			public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
				int checkedItems = listView.getCheckedItemCount();
				if (checkedItems > 0) {
					mode.setTitle(SongslistActivity.this.getString(R.string.many_songs_selected, checkedItems));
				} else {
					mode.setTitle(SongslistActivity.this.getString(R.string.select_songs));
				}
			}

			
			// Finds the clicked item's position in the submenu by identity. If no item matches,
			// the index stays 0.
			private boolean handleSubMenuItemClick(ActionMode mode, android.view.MenuItem item) {
				// Determine index based on the submenu item order of appearance
				int index = 0;
				android.view.MenuItem itm1 = mode.getMenu().findItem( R.id.action_add_song );
				SubMenu menu = itm1.getSubMenu();	        		        

		        for (int i=0; i<menu.size(); i++) {
		        	android.view.MenuItem itm = menu.getItem(i);
		        	if (itm == item) {
		        		index = i;
		        		break;
		        	}
		        }			
				
				addSelectedToSetlist(index);
				
				return false;
			}
			
		});
		
		// For clicking a song
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// In single-choice mode, marks the current song as the checked row.
		int itemPosition     = SongManager.getInstance().getCurrentSongPosition();
		listView.setItemChecked(itemPosition, true);		

		// Set up drag n drop
		dragListView = (DragSortListView) listView;
		dragListView.setDropListener(dropListener);
		// The controller copies the public drag and remove fields when it is built, so changing
		// them later has no effect until a new controller is built.
		dragController = createDragController(dragListView);		
		dragListView.setFloatViewManager(dragController);
		dragListView.setOnTouchListener(dragController);
		dragListView.setDragEnabled(dragEnabled);

		showTitle(setlistEntry.name);
	}
	
	private void showTitle(String title) {
		ActionBar actionBar = getActionBar();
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

        DragSortController controller = new DragSortController(listView);
        controller.c(R.id.dragImage);
        controller.b(this.sortEnabled);
        controller.a(this.removeEnabled);
        controller.a(this.dragInitMode);
        controller.b(this.removeMode);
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
	    // Returns the superclass result whether or not sharing succeeded.
	    case R.id.action_share:
	    	shareSetlist(item);
	    	return super.onOptionsItemSelected(item);
	    case R.id.action_collapse:
	    {
			Intent intent = new Intent(this, TempoActivity.class);
			this.startActivity(intent);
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
	        return true;
	    }
	}

	
	/**
	 * Finishes and opens TempoActivity instead of going back to whatever activity was below this
	 * one.
	 */
	@Override
	public void onBackPressed()
	{
		finish();
		Intent intent = new Intent(this, TempoActivity.class);
		this.startActivity(intent);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder ibinder) {
		PlaybackBinder binder = (PlaybackBinder) ibinder;
		playbackService = binder.getService();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		playbackService = null;
	}
	
	/**
	 * Unbinding here balances the bind in onResume.
	 */
	@Override
	protected void onPause()
	{
		unbindService(this);
		super.onPause();
	}
	
	/**
	 * playbackService stays null until onServiceConnected arrives, which happens after this call.
	 */
	@Override 
	protected void onResume()
	{
		super.onResume();
		Intent intent = new Intent(this, PlaybackService.class);
		bindService(intent, this, Context.BIND_AUTO_CREATE);
	}

	@Override 
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Must match the case 100 handled in onActivityResult.
	 */
	private final int requestCode = 100;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
        case 100:
        {
        	if (intent != null) {
	        	// -1 means no setlist position was returned. The copy runs only while the action
	        	// mode is still open, because it copies the checked rows.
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
	
	/**
	 * Goes through the checked keys from highest to lowest, so removing a song doesn't shift the
	 * positions of songs still to be removed. Keys whose value is false are skipped.
	 */
	final void removeCheckedSongs() {
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		for (int i = checked.size() - 1; i >= 0; --i) {
			int idx = checked.keyAt(i);
			if (checked.get(idx)) {
				SongManager.getInstance().removeSong(setlistId, idx);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * index is a position in SongManager.getSetlists(). The songs at the checked positions of this
	 * list are copied into that setlist.
	 */
	private void addSelectedToSetlist(int index) {
		ArrayList<Integer> indexes = new ArrayList<Integer>();
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		for (int i = 0; i < checked.size(); ++i) {
			int idx = checked.keyAt(i);
			indexes.add(idx);
		}
		SetlistEntry setlist = SongManager.getInstance().getSetlists().get(index);
		SongManager.getInstance().copySongsToSetlist(setlistId, indexes, setlist.getId());
		adapter.notifyDataSetChanged();
	}	

	/**
	 * Returns false when the share file could not be created. On any failure it disables the menu
	 * item and shows a message.
	 */
	private boolean shareSetlist(android.view.MenuItem item) {
		boolean result = true;
		File setlistFile = SongManager.getInstance().createShareFile();
		if (setlistFile != null) {
			
			Intent shareIntent  = new Intent(Intent.ACTION_SEND);
			// Allow read access
			shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.file_share_mail_subject));
		    shareIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(buildShareText()));
		    // The authority is the package name plus ".fileprovider" and must match the
		    // FileProvider declared for the app.
		    Uri uri = FileProvider.getUriForFile(this, getPackageName() +  ".fileprovider", setlistFile);
		    shareIntent.putExtra(Intent.EXTRA_STREAM, uri); 		    
		    shareIntent.setType("content/*");
		    // Check if any app can handle sending the file
		    if(shareIntent.resolveActivity(getPackageManager()) != null){
		        startActivity(Intent.createChooser(shareIntent, getString(R.string.file_share_dialog_title)));
		    } else{
		        StorageUtils.showMessage(this, R.string.msg_no_apps_to_share_file);
		        item.setEnabled(false);
		    }
		} else {
			StorageUtils.showMessage(this, R.string.msg_create_file_share_fail);
			item.setEnabled(false);
		}
		return setlistFile == null ? false : result;
	}

	/**
	 * Builds HTML: the setlist name in bold, at most three numbered songs, an ellipsis if there
	 * are more than four songs, the last song if there are more than three, then the store links.
	 * Six songs give 1, 2, 3, "...", 6. Four songs give 1, 2, 3, 4.
	 */
	private String buildShareText() {
		StringBuilder sb = new StringBuilder();
		SetlistEntry setlist = SongManager.getInstance().getCurrentSetlist();
		if (setlist != null) {
			sb.append("<b>");
			sb.append(setlist.name);
			sb.append("</b>");
			sb.append("<br /><br />");
			ArrayList<SongData> songs = SongManager.getInstance().getCurrentSongs();
			if (songs != null) {
				int songCount = songs.size();
				// Caps the leading list at three songs.
				int max = songCount < 3 ? songCount : 3;
				for (int i = 0; i < max; ++i) {
					sb.append(i+1).append(". ").append(songs.get(i).name).append("<br />");
				}
				if (songCount > 4) {
					sb.append("...<br />");
				}
				// Last song only when it was not listed above
				if (songCount > 3) {
					sb.append(songCount).append(". ").append(songs.get(songCount-1).name).append("<br />");
				}
			}
			sb.append("<br />");			
		}
		sb.append(getString(R.string.file_share_links_html, getString(R.string.link_googleplay_full), getString(R.string.link_ios_full), getString(R.string.link_googleplay_free), getString(R.string.link_ios_free)));
		return sb.toString();
	}	
}
