/*
 * Forwards the drop's start and end positions to the manager unchanged; the manager does the
 * reordering.
 */
package com.synotia.setlists;

import com.mobeta.android.dslv.DragSortListView;

/**
 * Moves the dragged setlist to where it is dropped.
 */
class SetlistsDragListener implements DragSortListView.DropListener {
	final SetlistsActivity activity;

	SetlistsDragListener(SetlistsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void drop(int from, int to) {
		activity.setlistManager.moveSetlist(from, to);
	}
}
