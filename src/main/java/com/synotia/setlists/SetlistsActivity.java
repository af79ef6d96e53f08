/*
 * Shows the setlists held by the shared PlaybackController in a drag-sortable list, in one of two
 * modes read from the "mode" extra (default 1). Mode 0 is a picker: tapping a row returns its
 * position as "setlist_position" with RESULT_OK. Mode 1 manages setlists: a tap selects the
 * setlist and opens SongslistActivity, a long press starts a multi-select action mode for deleting
 * or renaming, and the options menu adds setlists. The setlist stream is subscribed in onResume
 * and disposed in onPause, and each emission rebuilds the adapter.
 */
package com.synotia.setlists;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ListView;

import io.reactivex.disposables.CompositeDisposable;

import com.synotia.BeatUtils;
import com.synotia.ThemeColors;
import com.synotia.dialog.Setlist;
import com.synotia.main_ui.PlaybackController;
import com.synotia.main_ui.TempoActivity;
import com.synotia.setlists.adapter.SetlistAdapter;
import com.synotia.tempo.R;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

import java.util.List;

public class SetlistsActivity extends AppCompatActivity {
	/**
	 * removeMode, dragInitMode and the flags below are read only when createDragController runs,
	 * so later changes do not reach the existing controller.
	 */
	public int removeMode = 0;
	/**
	 * Set per mode in onCreate before createDragController reads it.
	 */
	public boolean removeEnabled;
	public boolean dragEnabled;
	public boolean sortEnabled = false;
	public int dragInitMode = 1;

	/**
	 * Non-null only while the multi-select action mode is open.
	 */
	private ActionMode actionMode;
	/**
	 * 0 is the picker and 1 manages setlists; any other value leaves item listeners unset and the
	 * action bar title unchanged.
	 */
	private int displayMode;
	PlaybackController setlistManager;


	private ListView listView;
	private CompositeDisposable loadSubscription;
	private List<Setlist> setlists;
	private DragSortListView.DropListener dropListener = new SetlistsDragListener(this);

	private DragSortController dragController;
	private DragSortListView dragListView;
	/**
	 * Stays null until observeSetlists first emits.
	 */
	SetlistAdapter setlistAdapter;

	private void returnToTempo(){
		Intent tempoIntent = new Intent(SetlistsActivity.this, TempoActivity.class);
		startActivity(tempoIntent);
		// The custom transition is applied only below Lollipop.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			overridePendingTransition(R.anim.uncompress_xy, R.anim.compress_xy);
		}

		this.finish();
	}

	private void setupActionBar() {
		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setBackgroundDrawable(new ColorDrawable(ThemeColors.toolbarBackColor.get()));

		switch(this.displayMode){
			case 0:
				ab.setTitle(R.string.pick_destination);
				break;
			case 1:
				ab.setTitle(R.string.setlists);
				break;
		}
	}

	private void openSongsList(){
		Intent i = new Intent(this, SongslistActivity.class);
		// Request code 1 is handled in onActivityResult.
		startActivityForResult(i, 1);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	private void loadSetlists(){
		loadSubscription = new CompositeDisposable();
		loadSubscription.add(setlistManager.observeSetlists().subscribe(state -> {
			// The selected setlist is re-checked only in single-choice mode 1, so a multi-select
			// in progress is not overwritten.
			setlists = state.setlists;
			setlistAdapter = new SetlistAdapter(this, R.layout.setlist_item, setlists, displayMode);
			listView.setAdapter(setlistAdapter);
			if(listView.getChoiceMode() == ListView.CHOICE_MODE_SINGLE && displayMode == 1)
				listView.setItemChecked(state.selectedIndex, true);
		}));
	}

	private void unsubscribeSetlists(){
		loadSubscription.dispose();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
			case 0:
				break;
			case 1:
				// RESULT_OK from the songs list closes this screen too; any other result refreshes
				// the adapter.
				if(resultCode == RESULT_OK){
					this.finish();
				}else{
					setlistAdapter.notifyDataSetChanged();
				}
				break;
			//for pass through calls
			default:
				super.onActivityResult(requestCode, resultCode, data);
		}
	}
	@Override
	public void onBackPressed() {
		// flag_import is set by ImportSetlistActivity, which has already finished, so Back goes to
		// TempoActivity instead of the previous screen.
		if(getIntent() != null && getIntent().getBooleanExtra("flag_import", false)){
			returnToTempo();
		}else {
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate so that the views inflated afterwards use
		// it.
		setTheme(BeatUtils.getAppTheme());
		super.onCreate(savedInstanceState);
		setlistManager = PlaybackController.getInstance();

		//Process intent
		displayMode = 1;
		Intent intent = this.getIntent();
		if (intent != null) {
			displayMode = intent.getIntExtra("mode", displayMode);
		}

		//Configure views
		setContentView(R.layout.setlists_activity);
		listView = findViewById(R.id.setlist);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		switch(displayMode){
			case 0:
				listView.setOnItemClickListener((parent, view, position, id) -> {
					Intent intent1 = new Intent();
					intent1.putExtra("setlist_position", position);
					setResult(RESULT_OK, intent1);
					finish();
				});
				removeEnabled = false;
				dragEnabled = false;
				break;
			case 1:
				listView.setOnItemClickListener((parent, view, position, id) -> {
					// Outside an action mode, restores single choice in case a long press switched
					// the list to multiple-modal.
					if(actionMode == null){
						listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
					}
					setlistManager.selectSetlist(position);
					openSongsList();
				});
				listView.setMultiChoiceModeListener(new MultiChoiceListener());
				listView.setOnItemLongClickListener((parent, view, position, id) -> {
					// Switching to MULTIPLE_MODAL and checking the row opens the action mode run
					// by MultiChoiceListener.
					listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
					listView.setItemChecked(position, true);
					return false;
				});
				registerForContextMenu(listView);
				removeEnabled = true;
				dragEnabled = true;
				break;
		}

		// The cast requires R.id.setlist in the layout to be a DragSortListView.
		dragListView = (DragSortListView) listView;
		dragListView.setDropListener(dropListener);
		dragController = createDragController(dragListView);
		dragListView.setFloatViewManager(dragController);
		dragListView.setOnTouchListener(dragController);
		// Dragging is enabled only in mode 1.
		dragListView.setDragEnabled(dragEnabled);

		setupActionBar();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Only mode 1 has an options menu; the picker shows none.
		switch(displayMode) {
			case 1:
				this.getMenuInflater().inflate(R.menu.setlists_actions, menu);
				break;
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
			case R.id.action_add:
				FragmentManager fragmentManager = this.getSupportFragmentManager();
				// Any dialog left under the same tag is removed first; the null name passed below
				// makes it a new-setlist dialog.
				Fragment prev = fragmentManager.findFragmentByTag("new_setlist_dialog");
				if (prev != null) {
					FragmentTransaction ft = fragmentManager.beginTransaction();
					ft.remove(prev);
					ft.commit();
				}
				EditSetlistDialogFragment spinnerFragment =
						EditSetlistDialogFragment.newInstance(null);
				spinnerFragment.setListener(new SetlistNameListener(this));
				spinnerFragment.show(fragmentManager, "new_setlist_dialog");
				break;
			case R.id.action_collapse:
				returnToTempo();
				break;
		}
		return true;
	}

	@Override
	protected void onPause() {
		// Pairs with loadSetlists in onResume.
		unsubscribeSetlists();
		super.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		BeatUtils.tintMenuIcons(this, menu);
		return super.onPrepareOptionsMenu(menu);
	}


	@Override
	protected void onResume() {
		super.onResume();
		loadSetlists();
	}

	public DragSortController createDragController(DragSortListView listView) {
		DragSortController controller
				= new DragSortController(listView);
		// Drags start only from the view with id dragImage inside each row.
		controller.setDragHandleId(R.id.dragImage);

		controller.setRemoveEnabled(sortEnabled);
		controller.setSortEnabled(removeEnabled);
		controller.setRemoveMode(removeMode);
		controller.setDragInitMode(dragInitMode);
		return controller;
	}


	class MultiChoiceListener implements AbsListView.MultiChoiceModeListener {

		private MultiChoiceListener() {}

		/**
		 * Counts only true entries, because the array can keep false entries for rows that were
		 * unchecked. If every row is checked (for example 3 of 3), a warning is shown instead, so
		 * at least one setlist remains; otherwise the whole array goes to removeSetlists.
		 */
		private void deleteSelected(){
			SparseBooleanArray array = listView.getCheckedItemPositions();
			int count = 0;
			for(int i = 0; i < array.size(); ++i){
				if(array.valueAt(i)) count = count + 1;
			}
			if(setlistAdapter.getCount() == count){
				new AlertDialog.Builder(SetlistsActivity.this).setMessage(R.string.msg_at_least_one_setlist)
						.setTitle(R.string.warning).setPositiveButton("OK", null).create().show();
			}else{
				setlistManager.removeSetlists(array);
			}
		}

		/**
		 * Acts only when exactly one row is checked. item holds the index into the sparse array
		 * and keyAt turns it into a list position: for {0:false, 2:true} the index is 1 and the
		 * key is 2. Returns false so that the caller keeps the action mode open.
		 */
		private boolean editSelected(){
			SparseBooleanArray array = listView.getCheckedItemPositions();

			int item = 0;
			int checked = 0;
			for(int i = 0; i < array.size(); ++i){
				if(array.valueAt(i)) {
					item = i; //Use index NOT key
					checked = checked + 1;
				}
			}
			if(checked == 1) {
				int key = array.keyAt(item);
				Setlist selected = (Setlist) listView.getItemAtPosition(key);

				FragmentManager fragmentManager = SetlistsActivity.this.getSupportFragmentManager();
				Fragment prev = fragmentManager.findFragmentByTag("new_setlist_dialog");
				if (prev != null) {
					FragmentTransaction ft = fragmentManager.beginTransaction();
					ft.remove(prev);
					ft.commit();
				}
				EditSetlistDialogFragment spinnerFragment =
						EditSetlistDialogFragment.newInstance(selected.getName());
				spinnerFragment.setListener(new SetlistEditListener(SetlistsActivity.this, key));
				spinnerFragment.show(fragmentManager, "new_setlist_dialog");
				return true;
			}else{
				return false;
			}
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			switch(item.getItemId()){
				case R.id.action_delete:
					//Check if we're trying to delete everything
					deleteSelected();
					// The mode closes after a delete even when the all-rows warning was shown.
					mode.finish();
					break;
				case R.id.action_edit:
					if(editSelected()){
						mode.finish();
					}
					break;
			}
			return true;
		}

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			actionMode = mode;
			SetlistsActivity.this.getMenuInflater().inflate(R.menu.setlists_edit_actions, menu);
			mode.setTitle(R.string.select_items_title);
			setlistManager.onIdle();
			return true;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// Clearing actionMode lets the next item click restore single choice.
			actionMode = null;
		}

		@Override
		public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
			int selectCount = listView.getCheckedItemCount();
			// Edit is offered only when exactly one row is checked, matching editSelected's rule;
			// with none checked only the subtitle is cleared.
			if(selectCount != 0){
				if(selectCount != 1){
					mode.setSubtitle(getString(R.string.n_items_selected, selectCount));
					mode.getMenu().findItem(R.id.action_edit).setVisible(false);
				}else{
					mode.setSubtitle(R.string.one_item_selected);
					mode.getMenu().findItem(R.id.action_edit).setVisible(true);
				}
			}else{
				mode.setSubtitle(null);
			}
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			BeatUtils.tintMenuIcons(SetlistsActivity.this, menu);
			return true;
		}
	}
}
