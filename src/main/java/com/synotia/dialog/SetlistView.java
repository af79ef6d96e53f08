package com.synotia.dialog;

import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.synotia.main_ui.TempoActivity;
import com.synotia.playback.v2.data.SongInfo;
import com.synotia.setlists.adapter.SongListAdapter;
import com.synotia.tempo.R;
import com.synotia.views.AddSongButton;
import com.synotia.views.RoundBackwardButton;
import com.synotia.views.RoundForwardButton;
import com.synotia.views.SetlistButton;
import com.synotia.views.SetlistNameView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the setlist panel of TempoActivity to SetlistStore streams: the song list, its name, the
 * navigation buttons and an ad area shown while loading.
 */
public class SetlistView {

    private TempoActivity activity;
    private AddSongButton addSongButton;
    private SetlistNameView nameView;
    private SetlistButton setlistButton;
    private ListView songList;
    private View setlistLayout;
    private SongListAdapter adapter;
    private ViewGroup adsLayout;
    private ViewGroup adsContainer;
    private SetlistStore store;
    private SdCardMonitor sdCardMonitor;

    /**
     * Row last handled by a click or by applySetlist. -1 means none, so the first click on any row
     * selects it rather than editing it.
     */
    private int selectedIndex = -1;
    /**
     * Mirrors the store's quick-edit stream. When true, clicking the already-selected row opens
     * the edit sheet.
     */
    private boolean quickEditOn;

    public SetlistView(TempoActivity activity) {
        this.activity = activity;
        store = SetlistStore.getInstance();

        songList = activity.findViewById(R.id.setlist);
        // Single choice lets getCheckedItemPosition report one row, or INVALID_POSITION when none
        // is checked.
        songList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        // Starts empty. Rows arrive through applySetlist.
        adapter = new SongListAdapter(activity, R.layout.songlist_item_short, new ArrayList<>());
        songList.setAdapter(adapter);

        // Fixed items in the list layout
        setlistButton = activity.findViewById(R.id.setlistButton);
        addSongButton = activity.findViewById(R.id.addToSetlistButton);
        nameView = activity.findViewById(R.id.setlistName);
        setlistLayout = activity.findViewById(R.id.setlistLayout);
        // Stays hidden until the first setlist emission makes it visible.
        setlistLayout.setVisibility(View.INVISIBLE);

        // Ads layout
        adsContainer = activity.findViewById(R.id.ads_container);
        adsContainer.setVisibility(View.GONE);
        adsLayout = activity.findViewById(R.id.ads_layout);
        adsLayout.setVisibility(View.GONE);

        // Buttons
        RoundBackwardButton backwardButton = activity.findViewById(R.id.backwardButton);
        backwardButton.setOnClickListener(view -> {
            selectPrevious();
        });
        RoundForwardButton forwardButton = activity.findViewById(R.id.forwardButton);
        forwardButton.setOnClickListener(view -> {
            selectNext();
        });
        // The setlist panel's own previous and next buttons do the same.
        activity.findViewById(R.id.prevSongButton).setOnClickListener(view -> selectPrevious());
        activity.findViewById(R.id.nextSongButton).setOnClickListener(view -> selectNext());
        // A click on a different row checks it and asks the store to select it. A second click on
        // the same row opens the edit sheet only while quick edit is on. Either way the row is
        // remembered.
        songList.setOnItemClickListener((parent, view, position, id) -> {
            if (selectedIndex != position) {
                songList.setItemChecked(position, true);
                selectSong(position);
            } else if (quickEditOn) {
                showEditSongDialog();
            }
            selectedIndex = position;
        });
        setlistButton.setOnClickListener(view -> activity.onExpandSetlist(setlistLayout));
        addSongButton.setOnClickListener(view -> showAddSongDialog());
        setLoading(false);

        // Hide the vertical divider line in portrait mode
        View divider = activity.findViewById(R.id.main_setlist_vert_line);
        divider.setVisibility(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? View.GONE : View.VISIBLE);
    }

    /**
     * Uses the same tag for the lookup and for the show call below, so an earlier instance of this
     * dialog is found.
     */
    private void showAddSongDialog() {
        FragmentManager fragments = activity.getSupportFragmentManager();

        Fragment prev = fragments.findFragmentByTag("add_song_fragment_dialog");
        if (prev != null) {
            FragmentTransaction fragmentTransaction = fragments.beginTransaction();
            fragmentTransaction.remove(prev);
            fragmentTransaction.commit();
        }
        // Create and show the dialog.
        AddSongDialog addSongDialog = AddSongDialog.newInstance();
        addSongDialog.show(fragments, "add_song_fragment_dialog");
    }

    private void showEditSongDialog() {
        FragmentManager fragments = activity.getSupportFragmentManager();

        Fragment prev = fragments.findFragmentByTag("edit_song_fragment_dialog");
        if (prev != null) {
            FragmentTransaction fragmentTransaction = fragments.beginTransaction();
            fragmentTransaction.remove(prev);
            fragmentTransaction.commit();
        }
        // Create and show the dialog.
        QuickEditBottomSheet editSongDialog = QuickEditBottomSheet.newInstance();
        editSongDialog.show(fragments, "edit_song_fragment_dialog");
    }

    /**
     * With no checked row, moves to the first row if there is one. Otherwise advances by one and
     * stops at the last row. With an empty list neither branch acts, since -1 < -1 is false.
     */
    private void selectNext() {
        int index = songList.getCheckedItemPosition();
        if (index == ListView.INVALID_POSITION && adapter.getCount() > 0) {
            // Nothing is selected, so try to select the first item
            selectSong(0);
        } else if (index < songList.getAdapter().getCount() - 1) {
            selectSong(index + 1);
        }
    }

    /**
     * Does nothing when no row is checked or the first row is checked.
     */
    private void selectPrevious() {
        int index = songList.getCheckedItemPosition();
        if (index != ListView.INVALID_POSITION && index > 0) {
            selectSong(index - 1);
        }
    }

    private void showControls() {
        setlistButton.setEnabled(true);
        // Alpha 255 makes the setlist button background fully opaque.
        setlistButton.getBackground().setAlpha(255);
        addSongButton.setEnabled(true);
        songList.setVisibility(View.VISIBLE);
    }

    /**
     * Unregisters the monitor created in bindStreams. Call this when the view is paused.
     */
    public void release() {
        if (sdCardMonitor != null) {
            sdCardMonitor.unregister();
        }
    }

    /**
     * Does not check the row itself. The forward and back buttons rely on applySetlist to move the
     * checked row.
     */
    private void selectSong(int index) {
        store.selectSong(index);
    }

    /** Update the setlist UI with the current data */
    private void applySetlist(String title, List<SongInfo> songs, int selectedIndex) {
        // Cache the old selected position, so we know if we're jumping to an adjacent song and want to scroll, or had clicked on an extra song and want to jump
        int wasCheckedPosition = songList.getCheckedItemPosition();
        adapter.setSongs(songs);

        if (title != null && title.length() > 0) {
            nameView.setText(title);
        } else {
            nameView.setText(activity.getString(R.string.untitled_setlist));
        }
        // Highlight the selected row
        songList.setItemChecked(selectedIndex, true);
        // Adjacent moves scroll smoothly, e.g. an old index of 4 and a new index of 5 give a
        // difference of -1.
        boolean scroll = wasCheckedPosition != ListView.INVALID_POSITION && (wasCheckedPosition - selectedIndex == 1 || wasCheckedPosition - selectedIndex == -1);

        if (!scroll) {
            // A row already on screen also scrolls smoothly. The -1 and +1 make the bounds
            // inclusive, e.g. visible rows 3..8 accept 3 through 8.
            int start = songList.getFirstVisiblePosition();
            int end = songList.getLastVisiblePosition();
            scroll = selectedIndex != ListView.INVALID_POSITION && selectedIndex > start - 1 && selectedIndex < end + 1;
        }
        // Scroll to the selected position
        if (scroll) {
            songList.smoothScrollToPosition(selectedIndex);
        } else {
            // A far jump skips the animation and places the row directly.
            songList.setSelection(selectedIndex);
        }
        // Kept in step so the click handler can tell a repeat click from a new selection.
        this.selectedIndex = selectedIndex;
    }

    /**
     * Each subscription result is passed to disposables, so its lifetime follows that container.
     */
    public void bindStreams(io.reactivex.disposables.CompositeDisposable disposables) {
        // Made on every resume, so the mount receiver that release unregisters is registered again.
        sdCardMonitor = new SdCardMonitor(activity, store);
        // Bind view model observables
        disposables.add(store.observeLoading().subscribe(loaded -> {
            // A loading emission swaps the setlist panel for the ad area.
            setlistLayout.setVisibility(View.GONE);
            adsLayout.setVisibility(View.VISIBLE);
            adsContainer.setVisibility(View.VISIBLE);
            // Posting defers the work until after layout, so the container reports its measured
            // size rather than 0.
            adsContainer.post(() -> {
                AdView bannerAd = new AdView(activity);
                // Find the size of the target/container
                float density = activity.getResources().getDisplayMetrics().density;
                // AdSize takes dp, so pixels are divided by density, e.g. 1080 px at density 3.0
                // gives 360.
                int width = (int) (adsContainer.getWidth()/density);
                int height = (int) (adsContainer.getHeight()/density);
                AdSize size = new AdSize(width, height);
                bannerAd.setAdSize(size);
                bannerAd.setAdUnitId(activity.getString(R.string.banner_unit_id));
                // The emission comes again on every resume; the new banner takes the old one's place.
                adsContainer.removeAllViews();
                adsContainer.addView(bannerAd);
                MobileAds.initialize(activity.getApplicationContext(), activity.getString(R.string.admob_app_id));

                AdRequest.Builder builder = new AdRequest.Builder();
                bannerAd.loadAd(builder.build());
            });
        }));

        disposables.add(store.observeQuickEditOn().subscribe(on -> {
            quickEditOn = on;
        }));

        // A setlist emission restores the panel, hides the ads and clears the loading message.
        disposables.add(store.observeSetlist().subscribe(setlist -> {
            setlistLayout.setVisibility(View.VISIBLE);
            adsContainer.setVisibility(View.GONE);
            adsLayout.setVisibility(View.GONE);
            applySetlist(setlist.title, setlist.songs, setlist.selectedIndex);
            showControls();
            setLoading(false);
        }));
    }

    private void setLoading(boolean loading) {
        TextView loadingView = activity.findViewById(R.id.loadingMessage);
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
