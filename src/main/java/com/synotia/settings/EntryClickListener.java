/*
 * Handles a tap on an entry in a CustomListPreference dialog. Taps on disabled entries are
 * ignored; an enabled entry becomes the selection and is confirmed as if the positive button had
 * been pressed.
 */
package com.synotia.settings;

import android.content.DialogInterface;

class EntryClickListener implements DialogInterface.OnClickListener
{
	final CustomListPreference preference;

	EntryClickListener(CustomListPreference preference)
	{
		this.preference = preference;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int whichButton) {

		// Clicks on disabled entries are ignored
		if (preference.enabledItems[whichButton]) {
			// notifyChanged runs only when the selection actually moves to a different entry.
			if (preference.selectedIndex != whichButton) {
				preference.selectedIndex = whichButton;
				preference.notifyChanged();
			}

			preference.onClick(dialogInterface, DialogInterface.BUTTON_POSITIVE);
			dialogInterface.dismiss();
		}
	}
}
