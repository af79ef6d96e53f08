/*
 * Shows a one-line name field in an alert dialog and reports the trimmed name to the listener on
 * Save; the name comes in through the fragment arguments, while the listener lives only in a
 * field.
 */
package com.synotia.setlists;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.synotia.tempo.R;

/**
 * Asks for a setlist name: empty for a new setlist, or the current name to rename one. An empty
 * answer becomes the untitled name.
 */
public class EditSetlistDialogFragment extends DialogFragment {

    /**
     * Receives the name entered.
     */
    public interface NameListener {
        void onName(String name);
    }

    private NameListener listener;

    public static EditSetlistDialogFragment newInstance(String name) {
        EditSetlistDialogFragment fragment = new EditSetlistDialogFragment();
        Bundle args = new Bundle();
        // Kept in the arguments so the field is filled again when the framework recreates the
        // dialog; a null name leaves the field empty.
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Not saved with the fragment; after recreation it is null until set again, and Save then only
     * closes the dialog.
     */
    public void setListener(NameListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText nameEdit = new EditText(getActivity());
        nameEdit.setId(R.id.title_edittext);
        nameEdit.setHint(R.string.untitled_setlist);
        nameEdit.setSingleLine();
        nameEdit.setText(getArguments().getString("name"));
        return new AlertDialog.Builder(getActivity())
                .setView(nameEdit)
                .setPositiveButton(R.string.save, (dialog, which) -> {
                    String name = nameEdit.getText().toString().trim();
                    if (listener != null) {
                        // Trimming first means "  Gig " saves as "Gig", and a blank answer becomes
                        // the untitled name the hint shows.
                        listener.onName(name.isEmpty() ? getString(R.string.untitled_setlist) : name);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
