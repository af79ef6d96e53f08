/*
 * A list preference whose dialog can show single entries as disabled, and which saves a choice
 * without an OK button. Every constructor sizes enabledItems from the entries and marks all of
 * them enabled; setItemEnabled then changes single flags. onPrepareDialogBuilder records the
 * current value's index in selectedIndex and builds the list with a ChoiceAdapter that reads
 * enabledItems. onDialogClosed saves the entry value at selectedIndex only when the result is
 * positive and the change listener accepts it.
 */
package com.synotia.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.synotia.tempo.R;

import java.util.Arrays;

public class CustomListPreference extends ListPreference {

	public CustomListPreference(Context context, AttributeSet attrs,
			int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		// The flags array is sized once, here, from the entries present at construction.
		initEnabledItems();
	}
	private ChoiceAdapter choiceAdapter;



	@Override
	protected void onDialogClosed(boolean positiveResult) {
		CharSequence[] entryValues = getEntryValues();
		// A negative index, which findIndexOfValue gives when the current value matches no entry,
		// saves nothing.
		if (positiveResult && selectedIndex >= 0 && entryValues != null) {
			String value = entryValues[selectedIndex].toString();
			if (callChangeListener(value)) {
				setValue(value);
			}
		}
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		choiceAdapter = new ChoiceAdapter(getContext(),
				R.layout.list_pref_item_single_choice, getEntries() );
		
        // The selected index starts at the entry matching the stored value.
        selectedIndex = findIndexOfValue(getValue());
        builder.setSingleChoiceItems(choiceAdapter, selectedIndex,
                new EntryClickListener(this));

        // Remove the ok button.
        builder.setPositiveButton(null, null);
        
	}



	/**
	 * One flag per entry; ChoiceAdapter reads it by row position, so it must be at least as long
	 * as the entries shown.
	 */
	boolean[] enabledItems;

	private void initEnabledItems() {
		enabledItems = new boolean[getEntries() == null ? 0 : getEntries().length];
		Arrays.fill(enabledItems, true);
	}
	
	public CustomListPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initEnabledItems();
	}
	
	public void setItemEnabled(int index, boolean enabled){
		// The index must be within the entries counted at construction, or the array access
		// throws.
		enabledItems[index] = enabled;
	}

	@Override
	protected void notifyChanged() {
		super.notifyChanged();
	}
	
	
	int selectedIndex;

	public CustomListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initEnabledItems();
	}

	public CustomListPreference(Context paramContext) {
		super(paramContext);
		initEnabledItems();
	}
	
	private class ChoiceAdapter extends ArrayAdapter<CharSequence> {

		public ChoiceAdapter(Context context, int resource, CharSequence[] objects) {
			super(context, resource, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);

			if (view != null) {
				// A row whose flag is false is drawn disabled.
				view.setEnabled(enabledItems[position]);
			}

			return view;
		}

	}

}
