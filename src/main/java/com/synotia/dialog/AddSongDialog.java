/*
 * Dialog that saves the current song under a title the user types. onCreate takes the shared
 * SetlistStore. onCreateDialog inflates the form, wires Save and the keyboard Done action to
 * saveSong and Cancel to dismiss, then calls restoreState. restoreState fills the views either
 * from a saved Bundle or from one read of the store's song state. The overwrite checkbox drives
 * the title field: checking it fills in the song's existing title, and unchecking it clears the
 * field. onSaveInstanceState writes every displayed value, so a recreated dialog rebuilds without
 * asking the store again.
 */
package com.synotia.dialog;

import android.app.Dialog;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synotia.BeatUtils;
import com.synotia.binding.ItemEditBinding;
import com.synotia.tempo.R;

public class AddSongDialog extends DialogFragment
{
    private SetlistStore setlistManager;
    private TextView bpmText;
    private TextView meterText;
    private ImageView songImage;
    private EditText titleEdit;

    private CheckBox overwriteCheckbox;
    /**
     * Drawable id of the beat pattern picture, kept so it survives recreation; only a positive
     * value is applied to songImage.
     */
    private int imageResId;
    /**
     * The song's title as reported by the store; the checkbox listener copies it into the title
     * field whenever overwrite gets checked.
     */
    private String initTitle;

    public static AddSongDialog newInstance()
    {
        return new AddSongDialog();
    }

    @Override
    public void onPause()
    {
        super.onPause();

    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setlistManager = SetlistStore.getInstance();
    }

    /**
     * Reached from the Save button and the keyboard Done action; the title is trimmed before it
     * and the overwrite choice go to the store, and the dialog closes afterwards.
     */
    private void saveSong()
    {
        String title = titleEdit.getText().toString().trim();
        boolean overwrite = overwriteCheckbox.isChecked();
        setlistManager.saveSong(title, overwrite);
        dismiss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Saves the displayed text rather than the store's raw values, so restoreState puts back
        // exactly what was shown, e.g. "120 bpm" with its suffix.
        super.onSaveInstanceState(outState);
        outState.putInt("box_visibility", overwriteCheckbox.getVisibility());
        outState.putBoolean("box_checked", overwriteCheckbox.isChecked());
        outState.putString("bpm", bpmText.getText().toString());
        outState.putString("ts", meterText.getText().toString());
        outState.putInt("imageResId", imageResId);
        outState.putString("title", titleEdit.getText().toString());
        outState.putString("init_title", initTitle);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Inflated with no parent because the AlertDialog, not a layout, hosts this view.
        ItemEditBinding editAddBinding = (ItemEditBinding) DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.fragment_add_song, null, false);
        View view = editAddBinding.getRoot();

        titleEdit = (EditText) view.findViewById(R.id.title_edittext);
        titleEdit.setOnEditorActionListener(((textView, i, keyEvent) -> {
            // Done on the soft keyboard saves like the positive button; other editor actions
            // return false so their default handling still runs.
            if (i == EditorInfo.IME_ACTION_DONE)
            {
                saveSong();
                return true;
            }
            return false;
        }));

        titleEdit.requestFocus();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            // OR-ing the flag in keeps the field's existing input-type flags and only switches
            // suggestions off in landscape.
            int type = titleEdit.getInputType();
            titleEdit.setInputType(type | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }
        // These lookups must be done before restoreState runs, since it writes to every one of
        // them.
        bpmText = (TextView) view.findViewById(R.id.song_bpm_textview);
        meterText = (TextView) view.findViewById(R.id.song_meter_textview);
        songImage = (ImageView) view.findViewById(R.id.song_imageview);
        overwriteCheckbox = (CheckBox) view.findViewById(R.id.overwrite_checkbox);
        int theme = BeatUtils.getAlertDialogTheme();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), theme);
        builder.setView(view);
        builder.setPositiveButton(R.string.save, (dialog, id) -> {
            saveSong();
        });
        builder.setNegativeButton(R.string.cancel, (dialog, id) -> {
            dismiss();
        });

        // Only portrait gets a dialog title; in landscape the form is shown without one.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            builder.setTitle(R.string.save_current_configuration);
        }

        AlertDialog dialog = builder.create();

        // Runs after the views and the dialog exist; the Bundle is null on first creation, which
        // selects the store branch.
        restoreState(savedInstanceState);

        return dialog;
    }

    /**
     * Fills the views from one of two sources, then in both cases shows the picture and wires the
     * checkbox. The listener is attached last, so the setChecked calls made while restoring do not
     * fire it and rewrite the title.
     */
    private void restoreState(Bundle savedInstanceState)
    {
        if (savedInstanceState != null)
        {
            int visibility = savedInstanceState.getInt("box_visibility");
            overwriteCheckbox.setVisibility(visibility);
            boolean isChecked = savedInstanceState.getBoolean("box_checked");
            overwriteCheckbox.setChecked(isChecked);

            String title = savedInstanceState.getString("title");
            // setTitleText shows this saved text only when the box is checked; when it is
            // unchecked, the field is left empty.
            setTitleText(overwriteCheckbox.isChecked(), title);

            bpmText.setText(savedInstanceState.getString("bpm"));
            meterText.setText(savedInstanceState.getString("ts"));
            imageResId = savedInstanceState.getInt("imageResId");
            initTitle = savedInstanceState.getString("init_title");
        }
        else
        {
            // Disposing right after subscribe keeps only a value delivered during the subscribe
            // call. The box always starts unchecked with an empty title, and its visibility
            // follows the store's overwriteVisible flag.
            setlistManager
                    .observeSongState()
                    .subscribe(info -> {
                        overwriteCheckbox.setVisibility(info.overwriteVisible ? View.VISIBLE : View.GONE);
                        overwriteCheckbox.setChecked(false);

                        setTitleText(false, info.title);
                        initTitle = info.title;
                        bpmText.setText(info.bpm + " bpm");
                        meterText.setText(info.timeSignature);
                        // The picture is picked from subdivision and beat count, and its id is
                        // kept so a saved Bundle can restore it.
                        imageResId = BeatUtils.getBeatPattern(info.subdivision, info.beatCount);

                    })
                    .dispose();
        }

        // An id of 0 leaves the image view as it was inflated.
        if (imageResId > 0)
        {
            songImage.setImageResource(imageResId);
        }
        overwriteCheckbox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            setTitleText(isChecked, initTitle);
        });
    }

    /**
     * When checked, puts the given title in the field with the cursor after its last character;
     * otherwise clears the field. The parameter shadows the initTitle field, so callers choose
     * which title is shown.
     */
    private void setTitleText(boolean overwriteChecked, String initTitle)
    {
        if (overwriteChecked)
        {
            titleEdit.setText(initTitle);
            titleEdit.setSelection(initTitle.length());
        }
        else
        {
            titleEdit.setText("");
        }
    }
}
