/*
 * Routes taps on the about list back to AboutFragment by row position: row 3 sends feedback, row 5
 * opens the store page, and the other rows do nothing.
 */
package com.synotia.settings;

import android.view.View;
import android.widget.AdapterView;

class AboutItemClickListener implements AdapterView.OnItemClickListener
{
	final AboutFragment aboutFragment;

	AboutItemClickListener(AboutFragment aboutFragment) {
		this.aboutFragment = aboutFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
			case 3: {
				aboutFragment.sendFeedback();
				break;
			}

			case 5: {
				aboutFragment.openStorePage();
				break;
			}
		}
	}
}
