/*
 * Binds SongInfo objects to CheckableView rows of a ListView, reading from its own songs list,
 * which setSongs can replace. Child views are cached once per inflated row in a SongViewHolder
 * kept as the row's tag. Each bind builds a numbered title, tempo and meter text, a beat-pattern
 * image, and tracker and automator labels from the song's end and start modes. Any holder view
 * that is null in the layout is skipped or handled by a fallback branch. The checkbox gets a
 * SongCheckListener for the row's position.
 */
package com.synotia.setlists.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.synotia.BeatUtils;
import com.synotia.ThemeColors;
import com.synotia.playback.v2.data.SongInfo;
import com.synotia.tempo.R;
import com.synotia.views.CheckableView;

import java.text.DecimalFormatSymbols;
import java.util.List;

public class SongListAdapter extends ArrayAdapter<SongInfo> {
	public static class SongViewHolder {
		TextView bpmView;
        TextView meterView;
		CheckBox checkBox;
		CheckedTextView titleView;
		ImageView songImage, trackerImage, autoImage;
		TextView trackerText, autoText;
	}
	/**
	 * getCount, getItem and getView read this list, not the one passed to the superclass, so after
	 * setSongs the two may differ.
	 */
	private List<SongInfo> songs = null;
	private int selectedPosition = -1;
	private Context context;
	private int layoutResId;

	
	public SongListAdapter(Context context, int layoutResourceId, List<SongInfo> items) {
		super(context, layoutResourceId, items);
		this.context = context;
		this.layoutResId = layoutResourceId;
		this.songs = items;
	}
	/**
	 * Replaces the backing list and asks the list view to redraw with the new songs.
	 */
	public void setSongs(List<SongInfo> songs){
		this.songs = songs;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested.
		return songs == null ? 0 : songs.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckableView row = (CheckableView) convertView;
		SongViewHolder holder = null;
		if(row == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			row = (CheckableView) inflater.inflate(layoutResId, parent, false);
			holder = new SongViewHolder();
			holder.checkBox = (CheckBox) row.findViewById(R.id.checkBox);
			holder.titleView = (CheckedTextView) row.findViewById(R.id.songTitle);
            row.setViews(holder.checkBox, holder.titleView);
            row.setParent((ListView) parent);
			holder.bpmView = (TextView) row.findViewById(R.id.songBpm);
            // The lookups below may return null when the inflated layout lacks a view, which the
            // null checks further down rely on.
            holder.meterView = (TextView) row.findViewById((R.id.songMeter));
			holder.songImage = (ImageView) row.findViewById(R.id.songImage);
            holder.trackerText = (TextView) row.findViewById(R.id.tracker_textview);
            holder.trackerImage = (ImageView) row.findViewById(R.id.tracker_imageview);
            holder.autoText = (TextView) row.findViewById(R.id.auto_textview);
            holder.autoImage = (ImageView) row.findViewById(R.id.auto_imageview);
			row.setTag(holder);
            
		} else {
			holder = (SongViewHolder) row.getTag();
		}
		
		SongInfo song = songs.get(position);
		
		String title = song.getTitle();
		if (title != null) {
			title = title.trim();
		}
		if(title == null || title.equals("")) {
			title = context.getResources().getString(R.string.untitled_song);
		}
		// A modified song gets a leading star, for example "*3. Intro".
		String pre = song.isModified() ? "*" : "";
		// For example, an unmodified song "Intro" at position 2 shows as "3. Intro".
		title = pre + (position + 1) + ". "  + title;
		
		holder.titleView.setText(title);
		
		String measure = BeatUtils.getMeasureLabel(song.getBeatCount());
        // A layout with a separate meter view gets tempo and meter apart; otherwise both go into
        // one label, the tempo followed by " bpm " and the measure label.
        if(holder.meterView != null){
            holder.meterView.setText(measure);
            holder.bpmView.setText(song.getTempo() + " bpm");
        } else {
            holder.bpmView.setText(song.getTempo() + " bpm " + measure);
        }
		
		// The beat-pattern image is set only where the layout has one; the other branch instead
		// applies the theme's text colours.
		if(holder.songImage != null) {
            holder.songImage.setImageResource(BeatUtils.getBeatPattern(song.getSubdivision(), song.getBeatCount()));
        } else {
            holder.titleView.setTextColor(ThemeColors.getTintList());
            holder.meterView.setTextColor(ThemeColors.textColor.get());
            holder.bpmView.setTextColor(ThemeColors.textColor.get());

        }
		
		if (holder.trackerText != null) {
            switch (song.getEndMode()) {
                case BARS:
                    // Bar mode shows the bar limit, or the locale's infinity symbol when the limit
                    // is off.
                    holder.trackerText.setText(song.isLimitOn() ? String.valueOf(song.getBarLimit())  : DecimalFormatSymbols.getInstance().getInfinity());
                    break;
                case TIME:
                    int time = song.getTimeLimit();
                    // The limit in seconds becomes minutes and seconds: 125 gives "02:05".
                    String formattedTime = String.format("%02d:%02d", time / 60, time % 60);
                    holder.trackerText.setText(formattedTime);
                    break;
                case OFF:
                    holder.trackerText.setText("");
                    break;

            }
        }
        if (holder.trackerImage != null) {
            switch (song.getEndMode()) {
                case BARS:
                    holder.trackerImage.setVisibility(View.VISIBLE);
                    // Every case sets visibility explicitly, because a recycled row may still
                    // carry the state of another song.
                    holder.trackerImage.setImageResource(R.drawable.ic_count_bars);
                    break;
                case TIME:
                    holder.trackerImage.setVisibility(View.VISIBLE);
                    int icon = song.isLimitOn() ? R.drawable.ic_clock_cw : R.drawable.ic_clock;
                    holder.trackerImage.setImageResource(icon);
                    break;
                case OFF:
                    holder.trackerImage.setVisibility(View.INVISIBLE);
                    break;

            }
        }
        if (holder.autoText != null) {
            switch (song.getStartMode()) {
                case BARS:
                    String text = String.valueOf(song.getOffset());
                    // A positive offset gets an explicit plus sign; a negative one already carries
                    // its minus, and zero stays "0".
                    text = song.getOffset()> 0 ? "+" + text : text;
                    String count = context.getString(R.string.automator_value,
                            text,
                            String.valueOf(song.getBars()));
                    holder.autoText.setText(count);
                    break;
                case TIME:
                    text = String.valueOf(song.getOffset());
                    text = song.getOffset()> 0 ? "+" + text : text;
                    int countDownTime = song.getTimeCount();
                    // Same minutes-and-seconds format as the tracker: 90 gives "01:30".
                    String formattedTime = String.format("%02d:%02d", countDownTime / 60, countDownTime % 60);
                    count = context.getString(R.string.automator_value, text, formattedTime);
                    holder.autoText.setText(count);
                    break;
                case OFF:
                    holder.autoText.setText("");
                    break;

            }
        }
        if (holder.autoImage != null) {
            switch (song.getStartMode()) {
                case BARS:
                case TIME:
                    holder.autoImage.setVisibility(View.VISIBLE);
                    // Only a positive offset shows the upward icon; zero and negative offsets show
                    // the downward one.
                    int t = song.getOffset()> 0 ? R.drawable.ic_autostep_up : R.drawable.ic_autostep_down;
                    holder.autoImage.setImageResource(t);
                    break;
                case OFF:
                    holder.autoImage.setVisibility(View.INVISIBLE);
                    break;

            }
        }

		if(holder.checkBox != null){
			holder.checkBox.setOnClickListener(null);
			// The listener is rebuilt on every bind, because a recycled row may now stand for a
			// different position.
			holder.checkBox.setOnClickListener(new SongCheckListener(this, parent, position));
		}
		
		
		return row;
	}

	@Override
	public SongInfo getItem(int position) {
		// An out-of-range position returns null instead of throwing.
		return position >= 0 && position < getCount() ? songs.get(position) : null;
	}
}
