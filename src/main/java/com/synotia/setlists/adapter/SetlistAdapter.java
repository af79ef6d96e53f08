/*
 * Binds a list of Setlist objects to rows of a ListView, each row a CheckableView inflated from
 * the given layout. A new row is inflated once, and its child views are cached in a
 * SetlistViewHolder stored as the row's tag, so a recycled row skips the lookups. Each bind sets a
 * numbered title and a song count, shows or hides the checkbox and drag handle according to
 * showExtras, and gives the checkbox a SetlistCheckListener for this position.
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

import com.synotia.dialog.Setlist;
import com.synotia.tempo.R;
import com.synotia.views.CheckableView;

import java.util.List;

public class SetlistAdapter extends ArrayAdapter<Setlist> {
	
	List<Setlist> items = null;
	static class SetlistViewHolder {
		TextView songCountView;
		CheckBox checkBox;
		CheckedTextView titleView;
		ImageView dragImage;
	}
	Context context;
	int layoutResId;
	/**
	 * Only 0 and 1 are handled in getView; any other value leaves the checkbox and handle
	 * visibility as it was.
	 */
	private int showExtras;
//0 = don't show checkbox/handle
	//1 = show both
	public SetlistAdapter(Context context, int layoutResourceId, List<Setlist> items, int showExtras) {
		super(context, layoutResourceId, items);
		this.context = context;
		this.layoutResId = layoutResourceId;
		this.items = items;
		this.showExtras = showExtras;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckableView row = (CheckableView) convertView;
		SetlistViewHolder holder = null;
		if(row==null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			row = (CheckableView) inflater.inflate(layoutResId, parent, false);
			holder = new SetlistViewHolder();
			holder.checkBox = (CheckBox) row.findViewById(R.id.checkBox);
			holder.titleView = (CheckedTextView) row.findViewById(R.id.setlistTitle);
			row.setViews(holder.checkBox, holder.titleView);
			// The parent is cast to ListView, so this adapter works only when attached to a
			// ListView.
			row.setParent((ListView) parent);
			
			
			holder.dragImage = (ImageView) row.findViewById(R.id.dragImage);
			holder.songCountView = (TextView) row.findViewById(R.id.num_songs_textview);
						
			row.setTag(holder);
		} else {
			holder = (SetlistViewHolder) row.getTag();
		}
		
		
		Setlist setlist = items.get(position);
		
		String songCount = getContext().getString(R.string.n_songs, setlist.getSize());
		holder.songCountView.setText(songCount);
		String title = setlist.getName();
		if (title != null) {
			title = title.trim();
		}
		// Because the name is trimmed first, a name of only spaces also falls back to the untitled
		// string.
		if(title == null || title.equals("")) {
			title = context.getResources().getString(R.string.untitled_setlist);	
		}
		 // Numbering is one-based: a setlist named "Gig" at position 0 shows as "1. Gig".
		 title = (position + 1) + ". " + title;
		holder.titleView.setText(title);
		switch(showExtras) {
		case 0: 
			holder.dragImage.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.GONE);
			break;
		case 1:
			holder.dragImage.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.VISIBLE);
			break;
		}
		
		if(holder.checkBox != null){
			// A fresh listener is set on every bind, because a recycled row may now stand for a
			// different position.
			holder.checkBox.setOnClickListener(new SetlistCheckListener(this, parent, position));
		}
		
		
		return row;
	}
}
