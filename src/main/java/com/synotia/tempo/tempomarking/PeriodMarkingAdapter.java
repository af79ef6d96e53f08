/*
 * Lists the tempo periods of TempoController.markings, each row showing its label and marking
 * name, and keeps one highlighted row in selectedIndex. A row is found in two ways: the
 * constructor picks the first period whose minBpm..maxBpm range holds the tempo, while
 * findPeriodIndex picks by minBpm alone. Taps go through PeriodClickListener, which also writes
 * selectedIndex directly and calls OnPeriodSelectedListener with the period's bounds.
 */
package com.synotia.tempo.tempomarking;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synotia.ThemeColors;
import com.synotia.bpm.TempoController;
import com.synotia.tempo.R;

public class PeriodMarkingAdapter extends RecyclerView.Adapter<PeriodMarkingAdapter.PeriodViewHolder> {
    /**
     * -1 when no period matches the starting tempo.
     */
    int selectedIndex = -1;
    OnPeriodSelectedListener listener;
    private Context context;

    interface OnPeriodSelectedListener {
        void onPeriodSelected(int min, int max);
    }

    public PeriodMarkingAdapter(Context context, OnPeriodSelectedListener listener, int tempo) {
        this.context = context;
        this.listener = listener;
        for(int i = 0; i < TempoController.markings.length; i++) {
            // Both bounds are inclusive; the break keeps the first match if ranges overlap.
            if(tempo >= TempoController.markings[i].minBpm && tempo <= TempoController.markings[i].maxBpm) {
                selectedIndex = i;
                break;
            }
        }
    }

    /**
     * Scans to the first period whose minBpm exceeds bpm and steps back one, without checking
     * maxBpm. Example: with minimums 40, 60 and 66 and a bpm of 63, the loop stops at 2 and
     * returns 1. A bpm below the first minimum gives -1, and one at or above the last minimum
     * gives the last index. The method also sets the highlight and rebinds all rows.
     */
    public int findPeriodIndex(int bpm) {
        int i = 0;
        for (; i < TempoController.markings.length; i++) {
            if (TempoController.markings[i].minBpm > bpm) {
                break;
            }
        }

        i--;
        selectedIndex = i;

        notifyDataSetChanged();
        return i;
    }

    @Override
    public void onBindViewHolder(PeriodViewHolder holder, int position) {
        holder.periodText.setText(TempoController.markings[position].label);
        holder.nameText.setText(TempoController.markings[position].marking);

        if(position == selectedIndex) {
            holder.periodText.setTextColor(ThemeColors.floatingTextColorSelected.get());
            holder.nameText.setTextColor(ThemeColors.floatingTextColorSelected.get());
        } else {
            holder.periodText.setTextColor(ThemeColors.bottomSheetTextColor.get());
            holder.nameText.setTextColor(ThemeColors.bottomSheetTextColor.get());
        }

        // A new listener on each bind, so it carries this row's position.
        holder.container.setOnClickListener(new PeriodClickListener(this, position));
    }

    @Override
    public PeriodViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View rythmView = LayoutInflater.from(context).inflate(R.layout.tempo_marking_periods_item, viewGroup, false);
        PeriodViewHolder pvh = new PeriodViewHolder(rythmView);
        return pvh;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public int getItemCount() {
        return TempoController.markings.length;
    }

    static class PeriodViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public TextView periodText;
        public TextView nameText;

        public PeriodViewHolder(View rythmView) {
            super(rythmView);
            container = rythmView.findViewById(R.id.container);
            periodText = (TextView)rythmView.findViewById(R.id.period_textview);
            nameText = (TextView)rythmView.findViewById(R.id.name_textview);
        }
    }
}
