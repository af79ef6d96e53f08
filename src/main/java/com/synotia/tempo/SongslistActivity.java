/*
 * Shows the songs of one setlist, identified by the title and UUID string passed as extras, and
 * lets the user select, edit or delete songs. Selecting a row stores it as the current song index
 * in Utils. If the bound PlaybackService is already playing, selection also switches playback to
 * that song. Edits go through EditSongActivity with request code 0 and are written back through
 * Utils.editSong. Done returns RESULT_OK and Back returns RESULT_CANCELED, which the launching
 * screen uses to decide whether to skip straight here next time.
 */
package com.synotia.tempo;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.UUID;

public class SongslistActivity
		extends Activity
		implements ServiceConnection {

	private UUID mSetlistId;
	private String mSetlistTitle;
	private Intent mData;

	private PlaybackService mService;

	private SonglistAdapter mListAdapter;
	private ListView mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.songslist);

		final Intent intent = getIntent();
		mSetlistTitle = intent.getStringExtra("setlist_title");
		TextView label = (TextView) findViewById(R.id.listTitleLabel);
		label.setText(mSetlistTitle);
		// UUID.fromString rejects a missing or malformed id, so the launcher must always pass
		// setlist_id.
		mSetlistId = UUID.fromString(intent.getStringExtra("setlist_id"));

		mListAdapter = new SonglistAdapter();

		mList = (ListView) findViewById(R.id.songslist);
		mList.setAdapter(mListAdapter);

		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The index is stored before the adapter refresh, so getView highlights the newly
				// selected row.
				Utils.getInstance().setCurrentSongIndex(position);
				mListAdapter.notifyDataSetChanged();
				Song song = mListAdapter.getItem(position);
				// A song starts only when playback is already running. While the service is
				// stopped or not yet bound, tapping a row changes only the highlight.
				if (mService != null && mService.isPlaying()) {
					mService.play(song);
				}
			}
		});

		registerForContextMenu(mList);

		Button btn = (Button) findViewById(R.id.backButton);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED, mData);
				// -1 clears the current song selection
				Utils.getInstance().setCurrentSongIndex(-1);
				onBackPressed();
			}
		});

		btn = (Button) findViewById(R.id.doneButton);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// RESULT_OK tells the setlists screen to remember this setlist for the next launch
				// and to close itself.
				setResult(RESULT_OK, mData);
				finish();
			}
		});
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
			editSong(info.position);
			res = true;
			break;
		case R.id.menuItemDelete:
			deleteSong(info.position);
			res = true;
			break;
		default:
			res = super.onContextItemSelected(item);
			break;
		}
		return res;
	}

	private void editSong(int position) {
		Intent intent = new Intent(this, EditSongActivity.class);
		Song item = mListAdapter.getItem(position);
		intent.putExtra("song_title", item.mTitle);
		// The tempo is sent as text, and the edited tempo comes back as text that onActivityResult
		// parses into an int.
		intent.putExtra("song_temp", "" + item.mTemp);
		// The edit screen receives display forms, a meter signature string and an image resource
		// id, rather than the raw codes.
		intent.putExtra("song_meter", Utils.getMeterSignature(item.mMeterCode));
		intent.putExtra("song_beat_image_id", Utils.getBeatPatternImageResId(item.mBeatCode, item.mMeterCode));
		// The position makes the round trip through the edit screen, so its reply names which song
		// to update.
		intent.putExtra("position", position);
		startActivityForResult(intent, 0);
	}

	private void deleteSong(int position) {
		// Unlike setlists, songs can be deleted until the list is empty.
		Utils.getInstance().removeSong(mSetlistId, position);
		mListAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			if (data != null) {
				String title = data.getStringExtra("new_song_title");
				// Integer.parseInt throws NumberFormatException when the returned tempo is missing
				// or is not a whole number, so the edit screen must return digits.
				int temp = Integer.parseInt(data.getStringExtra("new_song_temp"));
				int position = data.getIntExtra("position", -1);
				// A value of -1 means the reply carried no position, and in that case nothing is
				// changed.
				if (position != -1) {
					Utils.getInstance().editSong(mSetlistId, title, temp, position);
					mListAdapter.notifyDataSetChanged();
				}
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	// implementation of ServiceConnection interface
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			mService = ((PlaybackService.PlaybackBinder) binder).getService();
		}

		// implementation of ServiceConnection interface
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}

		@Override
		protected void onPause() {
			// Unbinding here pairs with the bind made in onResume, so the binding only exists
			// while this screen is in the foreground.
			unbindService(this);
			super.onPause();
		}

		@Override
		protected void onResume() {
			super.onResume();
			Intent i = new Intent(this, PlaybackService.class);
			bindService(i, this, Context.BIND_AUTO_CREATE);
		}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private class SonglistAdapter
			extends BaseAdapter {

		private ArrayList<Song> mSongs;

		SonglistAdapter() {
			// The adapter holds the song list for this setlist's id and fetches it again from
			// Utils on each notifyDataSetChanged.
			mSongs = Utils.getInstance().getSongsList(mSetlistId);
		}

		@Override
		public int getCount() {
			return mSongs == null ? 0 : mSongs.size();
		}

		@Override
		public Song getItem(int position) {
			return mSongs == null ? null : mSongs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public void notifyDataSetChanged() {
			mSongs = Utils.getInstance().getSongsList(mSetlistId);
			super.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// A row layout is inflated only when no recycled view is offered, and every field
				// of a reused row is overwritten below.
				view = vi.inflate(R.layout.songlist_item, null);
			}
			Song song = mSongs.get(position);
			TextView titleLabel = (TextView) view.findViewById(R.id.songTitle);
			// For example, position 2 with the title "Intro" shows "3. Intro".
			titleLabel.setText((position + 1) + ". " + song.mTitle);
			if (position == Utils.getInstance().getCurrentSongIndex()) {
				titleLabel.setTextColor(getResources().getColor(
						R.color.text_normal));
			} else {
				titleLabel.setTextColor(getResources().getColor(
						R.color.text_unselected));
			}

			TextView tempLabel = (TextView) view.findViewById(R.id.songBpm);
			// For example, an mTemp of 120 shows "120 bpm".
			tempLabel.setText(song.mTemp + " bpm");

			TextView meterLabel = (TextView) view.findViewById(R.id.songMeter);
			// The meter text and the pattern image come from the same static Utils helpers that
			// editSong uses, so the list and the edit screen show the same values.
			meterLabel.setText(Utils.getMeterSignature(song.mMeterCode));

			ImageView patternImage = (ImageView) view.findViewById(R.id.songImage);
			patternImage.setImageResource(Utils.getBeatPatternImageResId(song.mBeatCode, song.mMeterCode));

			return view;
		}

	}

}
