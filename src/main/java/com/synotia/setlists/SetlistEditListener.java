/*
 * Holds the list position fixed when the rename was started and saves the entered name over the
 * setlist at that position.
 */
package com.synotia.setlists;

/**
 * Renames the setlist at the checked position.
 */
class SetlistEditListener implements EditSetlistDialogFragment.NameListener {
	final SetlistsActivity activity;
	final int position;

	SetlistEditListener(SetlistsActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onName(String name) {
		activity.setlistManager.saveSetlist(name, position);
	}
}
