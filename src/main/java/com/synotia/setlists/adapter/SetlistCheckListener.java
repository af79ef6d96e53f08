/*
 * Handles a click on a setlist row's checkbox by copying its new state into the ListView's checked
 * items. The list switches to multiple-modal choice while any item is checked, and back to single
 * choice when none are.
 */
package com.synotia.setlists.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

class SetlistCheckListener implements View.OnClickListener {
	final ViewGroup listView;
	final int position;
	final SetlistAdapter adapter;

	SetlistCheckListener(SetlistAdapter adapter, ViewGroup parent, int position) {
		this.adapter = adapter;
		this.listView = parent;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		ListView parent = (ListView) listView;
		boolean checked = ((CheckBox) v).isChecked();
		// The checked count is read before setItemChecked runs, so it is adjusted by one to
		// predict the count after this click; with one item checked, unchecking it gives 0.
		int count = parent.getCheckedItemCount() + (checked ? 1 : -1);
		
		if (count == 0) {
			parent.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			
		} else {
			
			if(parent.getChoiceMode() != ListView.CHOICE_MODE_MULTIPLE_MODAL){
				parent.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
			}
		}
		
		parent.setItemChecked(position, checked);
	}

}
