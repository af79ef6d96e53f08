/*
 * Passes every confirmed name to the manager as a new setlist, whatever setlists already exist.
 */
package com.synotia.setlists;

/**
 * Adds a new setlist under the name entered.
 */
class SetlistNameListener implements EditSetlistDialogFragment.NameListener {
	final SetlistsActivity activity;

	SetlistNameListener(SetlistsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onName(String name) {
		// -1 appends a new setlist.
		activity.setlistManager.saveSetlist(name, -1);
	}
}
