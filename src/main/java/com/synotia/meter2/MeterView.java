/*
 * Binds six meter buttons and six beat-pattern images to MeterController. The constructor looks up
 * the views and routes taps to the controller. On each state emission, bind relabels the meter
 * buttons, highlights the selected one, parses its time signature and redraws the beat row. The
 * fields selectedMeter, selectedBeat and timeSignature carry the last applied state between
 * emissions, so updateBeats depends on bind having set them first.
 */
package com.synotia.meter2;

import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.disposables.CompositeDisposable;

import com.synotia.BeatUtils;
import com.synotia.ThemeColors;
import com.synotia.main_ui.TempoActivity;
import com.synotia.playback.v2.data.TimeSignature;
import com.synotia.tempo.R;

public class MeterView {
    private MeterController controller = MeterController.getInstance();
    private TextView[] meterViews = new TextView[6];
    private ImageView[] beatViews;
    private TimeSignature timeSignature;
    private int selectedMeter;
    private int selectedBeat;

    public MeterView(TempoActivity activity) {
        meterViews[0] = activity.findViewById(R.id.meter_0);
        meterViews[1] = activity.findViewById(R.id.meter_1);
        meterViews[2] =  activity.findViewById(R.id.meter_2);
        meterViews[3] =  activity.findViewById(R.id.meter_3);
        meterViews[4] =  activity.findViewById(R.id.meter_4);
        meterViews[5] =  activity.findViewById(R.id.meter_5);
        this.beatViews = new ImageView[6];
        beatViews[0] = activity.findViewById(R.id.beat_0);
        beatViews[1] = activity.findViewById(R.id.beat_1);
        beatViews[2] = activity.findViewById(R.id.beat_2);
        beatViews[3] = activity.findViewById(R.id.beat_3);
        beatViews[4] = activity.findViewById(R.id.beat_4);
        beatViews[5] = activity.findViewById(R.id.beat_5);
        for(int index = 0; index < 6; index++) {
            // Copying to an effectively final local lets each listener capture its own index.
            int i = index;
            meterViews[index].setOnClickListener(v -> controller.selectMeter(i));
        }
        for (int i = 0; i < 6; i++) {
            int index = i;
            beatViews[i].setOnClickListener(v -> {
                // Beats faded out by updateBeats have alpha 0 and ignore taps, and a view that is
                // still mid-fade also fails this exact comparison.
                if(v.getAlpha() == 1.0f) {
                    controller.toggleBeat(index);
                }
            });
        }
        View view = activity.findViewById(R.id.main_preset_vert_line);
        // The divider is hidden in portrait and shown in any other orientation.
        view.setVisibility(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? View.GONE : View.VISIBLE);
    }

    private void updateBeats() {
        // row of the beat drawable table and number of beat views to draw
        int drawableType;
        int viewCount;
        switch (timeSignature.getBeatUnit()) {
            // With an eighth-note unit, views 3 to 5 fade out and only views 0 to 2 get drawables
            // from row 2.
            case 8:
                for(int index = 3; index < 6; index++) {
                    beatViews[index].animate().alpha(0f).start();
                }
                drawableType = 2;
                viewCount = 3;
                break;
            case 4:
                for (int index = 0; index < 6; index++) {
                    beatViews[index].animate().alpha(1f).start();
                }
                drawableType = 1;
                viewCount = 6;
                break;
            case 2:
                for (int index = 0; index < 6; index++) {
                    beatViews[index].animate().alpha(1f).start();
                }
                drawableType = 0;
                viewCount = 6;
                break;
            // Any other beat unit redraws nothing and leaves each view's alpha, image and tint as
            // they were.
            default:
                drawableType = 0;
                viewCount = 0;
        }
        for (int index = 0; index < viewCount; index++) {
            beatViews[index].setImageResource(BeatUtils.beatPatternDrawables[drawableType][index]);
            // Example: with selectedBeat 2 and unit 4, view 2 gets the selected colour and the
            // other five get the normal colour. With unit 8 and selectedBeat 4, none of the three
            // drawn views is highlighted.
            if (selectedBeat == index) {
                beatViews[index].setColorFilter(ThemeColors.textColorSelected.get(), PorterDuff.Mode.MULTIPLY);
            } else {
                beatViews[index].setColorFilter(ThemeColors.textColor.get(), PorterDuff.Mode.MULTIPLY);
            }
        }
    }

    public void bind(CompositeDisposable disposables) {
        disposables.add(
            controller.observeState()
                .subscribe(state -> {
                    // This resets the previously highlighted button before selectedMeter changes,
                    // and on the first emission it resets button 0, the field's default.
                    meterViews[selectedMeter].setTextColor(ThemeColors.textColor.get());
                    for (int i = 0; i < state.meterNames.length; i++) {
                        meterViews[i].setText(state.meterNames[i]);
                    }
                    selectedMeter = state.selectedMeter;
                    meterViews[selectedMeter].setTextColor(ThemeColors.textColorSelected.get());
                    // The time signature is parsed from the selected meter's label text, so that
                    // label has to be in a form TimeSignature.parse accepts.
                    timeSignature = TimeSignature.parse(state.meterNames[selectedMeter]);
                    selectedBeat = state.selectedBeat;
                    updateBeats();
                })
        );
    }
}
