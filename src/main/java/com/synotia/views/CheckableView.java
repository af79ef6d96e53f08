/*
 * List row that copies its checked state onto the child views given by setViews. The parent list's
 * choice mode decides which child is used. While checked, the row paints its background with the
 * theme's selection color.
 */
package com.synotia.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.synotia.ThemeColors;

public class CheckableView extends LinearLayout implements Checkable {

    private CheckBox checkBox;
    private CheckedTextView checkedTextView;

    public void setViews(CheckBox checkBox, CheckedTextView checkedTextView) {
        this.checkBox = checkBox;
        this.checkedTextView = checkedTextView;
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
    }

    @Override
    public boolean isChecked() {
        // setParent must have been called first, because the choice mode is read from listView on
        // every call. In single-choice mode only the CheckedTextView counts; otherwise only the
        // CheckBox counts. A missing child reads as unchecked.
        if (listView.getChoiceMode() == ListView.CHOICE_MODE_SINGLE) {
            return checkedTextView != null && checkedTextView.isChecked();
        } else {
            return checkBox != null && checkBox.isChecked();
        }
    }

    @Override
    public void setChecked(boolean checked) {
        if (listView.getChoiceMode() == ListView.CHOICE_MODE_SINGLE) {
            if (checkedTextView != null) {
                checkedTextView.setChecked(checked);
            }
        } else {
            // In multiple-choice mode both children are set, so they stay in step.
            if (checkBox != null) {
                checkBox.setChecked(checked);
            }
            if (checkedTextView != null) {
                checkedTextView.setChecked(checked);
            }
        }
        // The background is applied in every mode, whether or not the children exist.
        setBackgroundColor(checked ? ThemeColors.listSelectionColor.get() : Color.TRANSPARENT);
    }

    @Override
    public void toggle() {

    }


    private ListView listView;

    public void setParent(ListView listView) {
        this.listView = listView;
    }

    public CheckableView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

}
