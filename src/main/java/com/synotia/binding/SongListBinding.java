/*
 * Holds fixed references to a song list screen's root layout and its drag-sort list view, so code
 * can reach the list directly. A concrete subclass finds both views and passes them in through the
 * constructor.
 */
package com.synotia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;

import com.mobeta.android.dslv.DragSortListView;

public abstract class SongListBinding extends ViewDataBinding {
    public final LinearLayout rootLayout;
    public final DragSortListView songList;
    /**
     * The list view type comes from the drag-sort library, so the subclass must cast its found
     * view to that type.
     */
    protected SongListBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , LinearLayout rootLayout, DragSortListView songList
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.songList = songList;
    }
}
