/*
 * Opens HelpSectionActivity for the tapped help row and passes the row position as a string extra
 * under help_section, so row 2 sends "2".
 */
package com.synotia.settings;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.synotia.tempo.R;

class HelpItemClickListener implements AdapterView.OnItemClickListener
{
	final HelpFragment helpFragment;

	HelpItemClickListener(HelpFragment helpFragment) {
		this.helpFragment = helpFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent( helpFragment.getActivity(), HelpSectionActivity.class );
		intent.putExtra( "help_section", Integer.toString(position) );
		helpFragment.startActivity(intent);
		// Must run right after startActivity for the slide-in-from-right transition to apply to
		// that launch.
		helpFragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
