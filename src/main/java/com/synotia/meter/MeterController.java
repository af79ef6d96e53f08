/*
 * Keeps the meter and beat buttons in step with the selected time signature and beat pattern. It
 * answers the callbacks of both dialogs, pushes the user's choices to MeterRepository, and redraws
 * the buttons from the repository stream that observeMeter subscribes to. The time signature is
 * cached in a field that is filled from that stream, from a dialog, or by parsing the meter
 * button's label on first use.
 */
package com.synotia.meter;

import android.support.v4.app.FragmentManager;

import io.reactivex.disposables.CompositeDisposable;

import com.synotia.main_ui.TempoActivity;
import com.synotia.playback.v2.data.TimeSignature;
import com.synotia.tempo.R;
import com.synotia.views.BeatButton;
import com.synotia.views.TempoButton;

public class MeterController implements TimeSignatureDialogFragment.OnTimeSignatureSelectedListener, BeatDialogFragment.OnBeatSelectedListener {

    private TimeSignature timeSignature;

    int beatIndex;

    private MeterRepository repository = MeterRepository.getInstance();

    private BeatButton beatButton;
    private TempoButton meterButton;

    public MeterController(TempoActivity activity) {

        beatButton = (BeatButton) activity.findViewById(R.id.beatButton);
        beatButton.setOnClickListener(new BeatButtonClickListener(this, activity));

        meterButton = (TempoButton) activity.findViewById(R.id.meterButton);
        meterButton.setOnClickListener(new TimeSignatureButtonClickListener(this, activity));

        // reattach to dialog fragments if they are present
        FragmentManager beatFm = activity.getSupportFragmentManager();
        BeatDialogFragment beatDialog = (BeatDialogFragment) beatFm.findFragmentByTag("beat_fragment_dialog");
        if (beatDialog != null) {
            beatDialog.setListener(this);
        }
        TimeSignatureDialogFragment tsDialog = (TimeSignatureDialogFragment) beatFm.findFragmentByTag("ts_fragment_dialog");
        if (tsDialog != null) {
            tsDialog.setListener(this);
        }
    }

    private void updateMeterLabel() {
        meterButton.setText(getTimeSignature().toString());
    }

    private void updateBeatButton() {
        beatButton.setBeat(getTimeSignature().getBeatUnit(), beatIndex);
    }

    @Override
    public void onTimeSignatureChanged(TimeSignature oldSignature, TimeSignature newSignature) {
        if (!oldSignature.equals(newSignature)) {
            // Stored before resetBeatIfChanged runs, so that updateBeatButton reads the new beat
            // unit.
            timeSignature = newSignature;
            meterButton.setText(newSignature.toString());
            resetBeatIfChanged(oldSignature.getBeatUnit(), newSignature.getBeatUnit());
            repository.setTimeSignature(newSignature);
        }
    }

    private void resetBeatIfChanged(int oldBeatValue, int newBeatValue) {
        // Only a change of beat unit resets the pattern. Going from 3/4 to 6/8 sets index 0, while
        // going from 3/4 to 4/4 keeps the current index.
        if (oldBeatValue != newBeatValue) {
            beatIndex = 0;
            updateBeatButton();
        }
    }

    @Override
    public void onBeatSelected(int beatIndex) {
        this.beatIndex = beatIndex;
        updateBeatButton();
        repository.setSubdivision(getTimeSignature().getBeatUnit(), beatIndex);
    }

    final TimeSignature getTimeSignature() {
        if (null == timeSignature) {
            // Expects the label to be two integers around a slash. For example, "6/8" gives 6
            // beats of unit 8; any other text throws.
            String[] parts = meterButton.getText().toString().split("/");
            int beats = Integer.valueOf(parts[0]);
            int beatValue = Integer.valueOf(parts[1]);
            timeSignature = new TimeSignature(beats, beatValue);
        }
        return timeSignature;
    }

    public void observeMeter(CompositeDisposable disposables) {

        // Each emission overwrites both cached values and redraws both buttons. The subscription
        // lives in the caller's CompositeDisposable, which is responsible for disposing it.
        disposables.add(repository.observeState().subscribe(beatState -> {
            timeSignature = beatState.signature;
            updateMeterLabel();

            beatIndex = beatState.subdivision;
            updateBeatButton();

        }));

    }
}
