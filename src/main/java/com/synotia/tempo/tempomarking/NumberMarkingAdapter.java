/*
 * Lists a fixed ladder of BPM values from 40 to 208 in a RecyclerView and tracks one highlighted
 * row in selectedIndex, which MarkingClickListener also writes directly. A tap flows through
 * MarkingClickListener to OnTempoSelectedListener; the dialog drives the list the other way
 * through selectTempo and nearestIndex. Only an exact BPM match is highlighted, and any other
 * tempo leaves selectedIndex at -1.
 */
package com.synotia.tempo.tempomarking;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synotia.ThemeColors;
import com.synotia.tempo.R;

public class NumberMarkingAdapter extends RecyclerView.Adapter<NumberMarkingAdapter.NumberViewHolder> {
    /**
     * Ascending order; nearestIndex depends on it.
     */
    final static int[] BPM_VALUES = {40, 42, 44, 46, 48, 50, 52, 54, 56, 58, 60, 63, 66, 69, 72, 76, 80, 84, 88, 92, 96, 100, 104, 108, 112, 116, 120, 126, 132, 138, 144, 152, 160, 168, 176, 184, 192, 200, 208};
    /**
     * -1 means no row is highlighted.
     */
    int selectedIndex = -1;
    private Context context;
    OnTempoSelectedListener listener;

    public NumberMarkingAdapter(Context context, OnTempoSelectedListener listener, int tempo) {
        this.context = context;
        this.listener = listener;
        // Exact match only: tempo 60 gives 10, while tempo 61 leaves -1. The values are unique, so
        // at most one index matches.
        for(int i = 0; i < BPM_VALUES.length; i++) {
            if(BPM_VALUES[i] == tempo) {
                selectedIndex = i;
            }
        }
    }

    private boolean containsTempo(int tempo) {
        for (int i = 0; i < BPM_VALUES.length; i++) {
            if (BPM_VALUES[i] == tempo) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns an index to scroll to even when the tempo is not listed. Example: 61 returns 11
     * (value 63) but sets selectedIndex to -1, while 63 returns 11 and highlights it. Every row is
     * rebound afterwards.
     */
    public int selectTempo(int tempo) {
        int index = nearestIndex(tempo);
        if (containsTempo(tempo)) {
            selectedIndex = index;
        } else {
            selectedIndex = -1;
        }

        notifyDataSetChanged();
        return index;
    }

    /**
     * Returns the first index whose value is at least tempo, clamped to the last index. Examples:
     * 10 gives 0, 61 gives 11, 250 gives 38 (value 208).
     */
    public int nearestIndex(int tempo) {
        int i = 0;
        for (; i < BPM_VALUES.length; i++) {
            if (tempo <= BPM_VALUES[i]) {
                break;
            }
        }

        return i == BPM_VALUES.length ? BPM_VALUES.length-1: i;
    }

    @Override
    public void onBindViewHolder(NumberViewHolder holder, int position) {
        holder.numberView.setText(Integer.toString(BPM_VALUES[position]));
        if(position == selectedIndex) {
            holder.numberView.setTextColor(ThemeColors.floatingTextColorSelected.get());
        } else {
            holder.numberView.setTextColor(ThemeColors.bottomSheetTextColor.get());
        }

        // A new listener on each bind, so it carries this row's position.
        holder.numberView.setOnClickListener(new MarkingClickListener(this, position));
    }

    @Override
    public NumberViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View webView = LayoutInflater.from(context).inflate(R.layout.tempo_marking_numbers_item, viewGroup, false);
        return new NumberViewHolder(webView);
    }

    @Override
    public int getItemCount() {
        return BPM_VALUES.length;
    }

    interface OnTempoSelectedListener {
        void onTempoSelected(int tempo);
    }

    class NumberViewHolder extends RecyclerView.ViewHolder {
        public TextView numberView;

        public NumberViewHolder(View rythmView) {
            super(rythmView);
            numberView = (TextView)rythmView.findViewById(R.id.number_textview);
        }
    }
}
