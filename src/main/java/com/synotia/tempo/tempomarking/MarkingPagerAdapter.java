/*
 * Supplies ViewPager pages, one for each string in the tempo_italian_markings array. Each page is
 * a text item coloured with the current theme text colour and wired to one shared click listener.
 * Each page object is the view itself, added to the container on instantiate and removed on
 * destroy.
 */
package com.synotia.tempo.tempomarking;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synotia.ThemeColors;
import com.synotia.tempo.R;

public class MarkingPagerAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    /**
     * Static, so it is shared by every instance and refilled by each constructor.
     */
    private static String[] markings;

    private View.OnClickListener clickListener;

    public MarkingPagerAdapter(Context context, View.OnClickListener listener) {
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        clickListener = listener;
        markings = context.getResources().getStringArray(R.array.tempo_italian_markings);
    }

    @Override
    public int getCount() {
        return markings.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent; the container receives the view a few lines below.
        View itemView = inflater.inflate(R.layout.tempo_marking_item, null, false);

        TextView textView = (TextView)itemView.findViewById(R.id.rythm_item_textview);
        textView.setText(markings[position]);
        // The colour is read when the page is built, so a theme change shows only on pages built
        // afterwards.
        textView.setTextColor(ThemeColors.textColor.get());
        textView.setOnClickListener(clickListener);

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and re-create every page on
        // notifyDataSetChanged, which reapplies text and colour.
        return POSITION_NONE;
    }
}
