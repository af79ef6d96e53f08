/*
 * Lets a ListView drive check state onto the child views chosen by the list's choice mode. In
 * single choice only the CheckedTextView holds the state; in every other mode the CheckBox reports
 * it and both views receive it. setParent must be called before the list reads or sets check
 * state, because both methods read the parent's choice mode.
 */
package com.synotia.tempo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;

public class CheckableView extends LinearLayout implements Checkable {

	private CheckBox checkBox;
	private CheckedTextView checkedTextView;
	private ListView parentList;
	
	public CheckableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViews(CheckBox checkBox, CheckedTextView checkedTextView) {
		this.checkBox = checkBox;
		this.checkedTextView = checkedTextView;
	}
	
	public void setParent(ListView parentList) {
		this.parentList = parentList;
	}

	@Override
	public boolean isChecked() {
		// A child view that was never supplied through setViews reads as unchecked.
		boolean checked = false;
		if (parentList.getChoiceMode() == ListView.CHOICE_MODE_SINGLE) {
			if (checkedTextView != null) {
				checked = checkedTextView.isChecked();
			}
		} else {
			if (checkBox != null) {
				checked = checkBox.isChecked();
			}
		}
		
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		if (parentList.getChoiceMode() == ListView.CHOICE_MODE_SINGLE) {
			if (checkedTextView != null) {
				checkedTextView.setChecked(checked);
			}
		} else {
			if (checkBox != null) {
				checkBox.setChecked(checked);
			}
			if (checkedTextView != null) {
				checkedTextView.setChecked(checked);
			}
		}
	}

	@Override
	protected void dispatchSetPressed(boolean pressed) {
		super.dispatchSetPressed(pressed);
	}
	
	@Override
	public void toggle() {
	}
}
