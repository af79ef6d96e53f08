/*
 * Lists the setlists held by the Utils singleton and opens SongslistActivity for the chosen one.
 * Tapping a row records it as the current setlist index before launching that screen. A context
 * menu lets the user edit a setlist through NewSetlistActivity, using request code 0, or delete
 * it. The result for request code 1 sets or clears the preference that makes this screen jump
 * straight to the songs screen on its next creation. The adapter re-reads the list from Utils on
 * each notifyDataSetChanged, so that call must follow every change made through Utils.
 */
package com.synotia.tempo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class SetlistsActivity
		extends Activity {

	private SetlistAdapter mListAdapter;
	private ListView mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setlists);

		Button btn;

		btn = (Button) findViewById(R.id.addSetlistButton);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetlistsActivity.this,
						NewSetlistActivity.class);
				startActivityForResult(intent, 0);
			}
		});

		btn = (Button) findViewById(R.id.doneButton);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mListAdapter = new SetlistAdapter();

		mList = (ListView) findViewById(R.id.setlist);
		mList.setAdapter(mListAdapter);

		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The index must be stored first, because startSongActivity reads it back to pick
				// the setlist.
				Utils.getInstance().setCurrentSetlistIndex(position);
				startSongActivity();
			}
		});

		registerForContextMenu(mList);

		// When the preference is set, the songs screen opens at once using the stored current
		// setlist index. This screen stays underneath, so it shows again if that screen returns
		// anything but RESULT_OK.
		boolean skipSetlists = Prefs.getInstance(SetlistsActivity.this).getSkipSetlistsScreen();
		if (skipSetlists) {
			startSongActivity();
		}
	}

	private void startSongActivity() {
		Intent intent = new Intent(SetlistsActivity.this,
				SongslistActivity.class);
		// The stored index must point at an existing row, because getItem indexes the list
		// directly.
		int position = Utils.getInstance().getCurrentSetlistIndex();
		Setlist setlist = mListAdapter.getItem(position);
		intent.putExtra("setlist_title", setlist.mTitle);
		intent.putExtra("setlist_id", setlist.getId().toString());
		startActivityForResult(intent, 1);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.list_context_menu, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean res = false;
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		switch (item.getItemId()) {
		case R.id.menuItemEdit:
			editSetlistItem(info.position);
			res = true;
			break;
		case R.id.menuItemDelete:
			deleteSetlistItem(info.position);
			res = true;
			break;
		default:
			res = super.onContextItemSelected(item);
			break;
		}
		return res;
	}

	private void editSetlistItem(int position) {
		Intent intent = new Intent(this, NewSetlistActivity.class);
		Setlist item = (Setlist) mList.getItemAtPosition(position);
		intent.putExtra("title", item.mTitle);
		// The position makes the round trip through the edit screen, so its reply names which
		// setlist to rename.
		intent.putExtra("position", position);
		startActivityForResult(intent, 0);
	}

	private void deleteSetlistItem(int position) {
		// Deletion is refused while only one setlist remains, so this screen can never empty the
		// list.
		if (mListAdapter.getCount() > 1) {
			Utils.getInstance().removeSetlist(position);
			mListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			// Request code 0 serves both adding and editing. The position defaults to -1 when the
			// reply has none, and that value is passed to Utils.editSetlist unchanged.
			if (data != null) {
				String title = data.getStringExtra("title");
				int position = data.getIntExtra("position", -1);
				Utils.getInstance().editSetlist(title, position);
				mListAdapter.notifyDataSetChanged();
			}
			break;
		case 1:
			switch (resultCode) {
			case RESULT_OK:
				// RESULT_OK from the songs screen makes later launches skip this list, and this
				// screen closes so that Back from the songs screen does not return here.
				Prefs.getInstance(SetlistsActivity.this).setSkipSetlistsScreen(true);
				finish();
				break;
			default:
				Prefs.getInstance(SetlistsActivity.this).setSkipSetlistsScreen(false);
				mListAdapter.notifyDataSetChanged();
				break;
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}

	}

	private class SetlistAdapter
			extends BaseAdapter {

		private ArrayList<Setlist> mSetlists;

		public SetlistAdapter() {
			// The list reference comes from Utils, and notifyDataSetChanged replaces it with a
			// fresh read.
			mSetlists = Utils.getInstance().getSetlists();
		}

		@Override
		public int getCount() {
			return mSetlists == null ? 0 : mSetlists.size();
		}

		@Override
		public Setlist getItem(int position) {
			return mSetlists == null ? null : mSetlists.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so rows are told apart by position throughout this class.
			return 0;
		}

		@Override
		public void notifyDataSetChanged() {
			mSetlists = Utils.getInstance().getSetlists();
			super.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// A row layout is inflated only when no recycled view is offered, and every field of a
			// reused row is overwritten below.
			if (view == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.setlist_item, null);
			}
			Setlist setlist = mSetlists.get(position);
			TextView title = (TextView) view.findViewById(R.id.setlistTitle);
			// For example, position 0 with the title "Gig" shows "1. Gig".
			title.setText((position + 1) + ". " + setlist.mTitle);
			// The current setlist is drawn in the normal text color and every other row in the
			// unselected color.
			if (position == Utils.getInstance().getCurrentSetlistIndex()) {
				title.setTextColor(getResources().getColor(R.color.text_normal));
			} else {
				title.setTextColor(getResources().getColor(
						R.color.text_unselected));
			}
			return view;
		}
	}

}
