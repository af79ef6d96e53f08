/*
 * Bottom sheet for quickly editing the title and tempo of the song now playing. onCreate reads any
 * saved edit state, and onCreateView inflates the form and calls loadData, which takes the first
 * now-playing value, fills in title and tempo and wires every control. Plus, minus, their long
 * presses and horizontal drags on the tempo button change the tempo field through changeTempo,
 * clamped to 10..400, and send it live to the store through commitTempo. onDismiss restores
 * initialTempo in the store: the starting tempo after a cancel, or the saved one after saveEdit.
 */
package com.synotia.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import com.synotia.bottomsheet.CustomBottomSheetBehavior;
import com.synotia.tempo.R;
import com.synotia.views.PressAndHoldButton;

public class QuickEditBottomSheet extends BottomSheetDialogFragment
{
    private Button cancelButton;
    private Button saveButton;
    private EditText titleEdit;
    private Button tempoButton;
    private PressAndHoldButton plusButton;
    private PressAndHoldButton minusButton;
    private SetlistStore setlistManager;
    private io.reactivex.disposables.CompositeDisposable subscriptions;
    /**
     * Set when the dialog is shown and read by TempoDragListener to stop sheet dragging during a
     * tempo drag; stays null if the sheet layout or behaviour isn't found, which the listener
     * checks.
     */
    CustomBottomSheetBehavior sheetBehavior;

    /**
     * Tempo handed back to the store on dismiss; it starts as the tempo loaded and is replaced by
     * the saved tempo in saveEdit.
     */
    private int initialTempo;
    /**
     * Read from a saved Bundle in onCreate; a savedTempo of 0 and a null savedTitle are taken to
     * mean nothing was saved.
     */
    private int savedTempo;
    private int savedInitialTempo;
    private String savedTitle;
    /**
     * Current tempo shown on the tempo button; package-visible so the listener classes read it to
     * compute their next value.
     */
    int tempo;

    public static QuickEditBottomSheet newInstance()
    {
        return new QuickEditBottomSheet();
    }

    private void cancelEdit()
    {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(2, R.style.QuickEditBottomDialogStyle);
        // The composite holds the now-playing subscription so onDestroyView can clear it.
        subscriptions = new io.reactivex.disposables.CompositeDisposable();
        setlistManager = SetlistStore.getInstance();
        // Null on first creation; the saved fields then keep their defaults and loadData takes its
        // values from the store.
        if (savedInstanceState != null)
        {
            savedTitle = savedInstanceState.getString("savedTitle");
            savedTempo = savedInstanceState.getInt("savedTempo");
            savedInitialTempo = savedInstanceState.getInt("savedInitialTempo");
        }
    }

    private void saveEdit()
    {
        String title = titleEdit.getText().toString();
        // The button text is always written with String.valueOf, so it parses back to the shown
        // tempo; this local shadows the tempo field.
        int tempo = Integer.parseInt(tempoButton.getText().toString());

        setlistManager.saveSongTempo(title, tempo);
        // Closed for good, so it does not show again on resume. onDismiss then restores the
        // saved tempo rather than the one editing began with.
        initialTempo = tempo;
        dismiss();
    }

    /**
     * Sets up the form from the store's now-playing value. The composite is disposed after the
     * first value, so later store changes don't replace what the user is editing. All listeners
     * are wired inside the callback, so the controls do nothing until a value arrives.
     */
    private void loadData()
    {
        subscriptions.add(setlistManager
                .observeNowPlaying()
                .subscribe(state -> {
                    // A saved title from a recreated sheet wins over the store's title.
                    if (savedTitle == null)
                    {
                        titleEdit.setText(state.title);
                    }
                    else
                    {
                        titleEdit.setText(savedTitle);
                    }
                    titleEdit.setOnEditorActionListener(((textView, i, keyEvent) -> {
                        if (i == EditorInfo.IME_ACTION_DONE)
                        {
                            saveEdit();
                            return true;
                        }
                        return false;
                    }));
                    titleEdit.requestFocus();
                    // Puts the cursor after the last character so typing appends.
                    titleEdit.setSelection(titleEdit.getText().length());

                    try
                    {
                        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    }
                    catch (NullPointerException e)
                    {
                        // ignored when the dialog or its window is not available
                    }
                    cancelButton.setOnClickListener(view -> cancelEdit());
                    saveButton.setOnClickListener(view -> saveEdit());
                    // Saved values apply only when a tempo was saved; initialTempo is restored
                    // with it, so a cancel after recreation still reverts to the tempo the edit
                    // started from.
                    if (savedTempo == 0)
                    {
                        tempo = state.tempo;
                        initialTempo = tempo;
                    }
                    else
                    {
                        tempo = savedTempo;
                        initialTempo = savedInitialTempo;
                    }
                    tempoButton.setText(String.valueOf(tempo));
                    tempoButton.setOnTouchListener(tempoTouchListener);
                    plusButton.setOnClickListener(plusClickListener);
                    plusButton.setOnLongClickListener(plusLongClickListener);
                    minusButton.setOnClickListener(minusClickListener);
                    minusButton.setOnLongClickListener(minusLongClickListener);
                    subscriptions.dispose();
                }));
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The field's current text and tempo are saved together with initialTempo, so a recreated
        // sheet resumes the same edit.
        outState.putString("savedTitle", titleEdit.getText().toString());
        outState.putInt("savedInitialTempo", initialTempo);
        outState.putInt("savedTempo", tempo);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_quick_edit_song, container, false);
        DataBindingUtil.bind(view);
        titleEdit = (EditText) view.findViewById(R.id.title_edittext);
        cancelButton = (Button) view.findViewById(R.id.cancel_button);
        saveButton = (Button) view.findViewById(R.id.save_button);
        tempoButton = (Button) view.findViewById(R.id.tempo_button);
        plusButton = (PressAndHoldButton) view.findViewById(R.id.plus_button);
        minusButton = (PressAndHoldButton) view.findViewById(R.id.minus_button);

        // Called only after every view reference is set, because its callback may run at once and
        // touches all of them.
        loadData();
        return view;
    }

    @Override
    public void onDestroyView()
    {
        if (this.getDialog() != null)
        {
            this.getDialog().setDismissMessage(null);
        }
        // clear disposes anything still pending without disposing the composite itself.
        subscriptions.clear();
        super.onDestroyView();
    }

    /**
     * The sheet container is looked up only once the dialog is shown; the custom behaviour is told
     * to expand on show and is kept for TempoDragListener.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        //noinspection Convert2Lambda
        dialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialogInterface)
            {
                View layout = ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
                if (layout != null)
                {
                    sheetBehavior = CustomBottomSheetBehavior.from(layout);
                    if (sheetBehavior != null)
                    {
                        sheetBehavior.setExpandOnShow(true);
                    }
                }
            }
        });
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        // The store always gets initialTempo here: start at 120, press plus to 121 and cancel, and
        // the store is set back to 120.
        setlistManager.restoreTempo(initialTempo);
    }

    /**
     * Created during construction; each listener keeps this sheet and reads tempo only when an
     * event arrives.
     */
    private View.OnTouchListener tempoTouchListener = new TempoDragListener(this);
    View.OnClickListener plusClickListener = new PlusClickListener(this);
    View.OnLongClickListener plusLongClickListener = new RoundUpLongClickListener(this);

    View.OnClickListener minusClickListener = new MinusClickListener(this);
    View.OnLongClickListener minusLongClickListener = new RoundDownLongClickListener(this);

    // entry points for the tempo listeners
    static void commitTempo(QuickEditBottomSheet sheet, int newTempo)
    {
        sheet.persistTempo(newTempo);
    }

    static void changeTempo(QuickEditBottomSheet sheet, int newTempo)
    {
        sheet.setTempoValue(newTempo);
    }

    /**
     * Clamps before showing the value, so 405 becomes 400 and 9 becomes 10; after this call the
     * shown tempo is inside 10..400.
     */
    private void setTempoValue(int aTempo)
    {
        tempo = aTempo;
        if (tempo > 400)
        {
            tempo = 400;
        }
        else if (tempo < 10)
        {
            tempo = 10;
        }

        tempoButton.setText(String.valueOf(tempo));
    }

    private void persistTempo(int persistTempo)
    {
        // Passes the tempo to the store's setTempo after each step, long press and drag release.
        setlistManager.setTempo(persistTempo);
    }

    /**
     * Drag state kept in the tempo button's tag: startX is where the finger went down and fixes
     * the dead zone, and currentX is the position that matches the last applied tempo step.
     */
    class TouchPoint
    {
        private float currentX = 0;
        private float startX = 0;

        TouchPoint(float cX, float sX)
        {
            currentX = cX;
            startX = sX;
        }

        float getStartX()
        {
            return startX;
        }

        float getCurrentX()
        {
            return currentX;
        }

        void setCurrentX(float x)
        {
            currentX = x;
        }
    }
}
