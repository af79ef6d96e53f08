/*
 * Adapter that draws each row as a label beside a value, taking both from parallel arrays indexed
 * by position. The row count comes from labels, which is passed to the superclass, so values must
 * be at least as long as labels.
 */
package com.synotia.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synotia.tempo.R;

public class TwoColumnListAdapter extends ArrayAdapter<Object> {

	Context context;
	int layoutId;
	String[] labels = null;
	String[] values = null;

	public TwoColumnListAdapter(Context context, int resource, String[] labels, String[] values) {
		super(context, resource, labels);
		this.context = context;
		this.layoutId = resource;
		this.labels = labels;
		this.values = values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Inflates a new row on every call; the layout's root must be a LinearLayout containing
		// text1 and text2.
		LinearLayout rowView = (LinearLayout) LayoutInflater.from(context).inflate(layoutId, parent, false);
		TextView text1 = (TextView)rowView.findViewById(R.id.text1);
		TextView text2 = (TextView)rowView.findViewById(R.id.text2);
		text1.setText(labels[position]);
		text1.setTextColor( this.getContext().getResources().getColor(R.color.dark_text_color) );
		text2.setText(values[position]);
		text2.setTextColor( this.getContext().getResources().getColor(R.color.dark_text_color) );
		return rowView;
	}
}
