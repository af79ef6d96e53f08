/*
 * Lists the help topic titles from a string-array resource and hands taps to
 * HelpItemClickListener, which opens the chosen section by its row position. Reordering that array
 * therefore changes the section number sent for each title.
 */
package com.synotia.settings;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.synotia.tempo.R;

public class HelpFragment extends Fragment {

	private ListView listView;

	private AdapterView.OnItemClickListener itemClickListener = new HelpItemClickListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View ret = inflater.inflate(R.layout.fragment_help, container, false);
		listView = (ListView)ret.findViewById(R.id.listView);
		String[] items = this.getResources().getStringArray(R.array.help_titles);
		ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		return ret;
	}
}
