/*
 * Maps Android layout resource ids and root view tags to ViewDataBinding classes for the data
 * binding framework. A static SparseIntArray turns each of 26 layout resource ids into a small
 * internal number. getDataBinder switches on that number, then on the root view's tag string, to
 * choose which binding to construct; the tag prefix "layout/" or "layout-land/" tells the portrait
 * and landscape variants of one layout apart. The nested LayoutTags map runs the other way, from
 * each of 35 tag strings back to its layout resource id, and serves getLayoutId.
 * collectDependencies adds the base adapters mapper so the framework can consult it as well.
 */
package com.synotia;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.synotia.binding.AdsContainerBindingImpl;
import com.synotia.binding.AppBarBindingImpl;
import com.synotia.binding.ArrowPairBinding;
import com.synotia.binding.AutomatorBinding;
import com.synotia.binding.BarsTimeSettingsBindingImpl;
import com.synotia.binding.BeatMeterGuidesBinding;
import com.synotia.binding.BeatPattern2Binding;
import com.synotia.binding.BeatPattern3Binding;
import com.synotia.binding.BeatPattern4Binding;
import com.synotia.binding.BeatValues2Binding;
import com.synotia.binding.BeatValues3Binding;
import com.synotia.binding.BeatValues4Binding;
import com.synotia.binding.ControlPanelBindingImpl;
import com.synotia.binding.FragmentTempoMarkingsBinding;
import com.synotia.binding.FragmentTempoMarkingsLandBinding;
import com.synotia.binding.FragmentTimeSignaturesBinding;
import com.synotia.binding.FragmentTimeSignaturesLandBinding;
import com.synotia.binding.GuidesFrameBinding;
import com.synotia.binding.MainHorizBinding;
import com.synotia.binding.MainScreenBindingImpl;
import com.synotia.binding.MainVertBinding;
import com.synotia.binding.MeterTableBindingImpl;
import com.synotia.binding.PlaybackControlsBindingImpl;
import com.synotia.binding.SecondaryLineHorizBindingImpl;
import com.synotia.binding.SeparatorBinding;
import com.synotia.binding.SetlistItemBindingImpl;
import com.synotia.binding.SetlistLayoutBinding;
import com.synotia.binding.SongListBindingImpl;
import com.synotia.binding.TempoControlsBinding;
import com.synotia.binding.TempoControlsSwapBinding;
import com.synotia.binding.TempoScreenBinding;
import com.synotia.binding.TempoSettingsBindingImpl;
import com.synotia.binding.TempoSettingsCompactBindingImpl;
import com.synotia.binding.TextColorBinding;
import com.synotia.binding.TransportBarBindingImpl;
import com.synotia.tempo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Subclass of the data binding library's DataBinderMapper that keeps no instance state, so every
 * lookup reads only the two static tables.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal layout numbers run from 1 to 26 with no gaps, and none is 0. SparseIntArray.get
   * returns 0 for an absent key, and getDataBinder reads 0 as a layout it does not handle. A new
   * layout needs a fresh constant, a put in the static block below and a matching case in the
   * switch.
   */
  private static final int LAYOUT_ACTIVITYTEMPO = 1;

  private static final int LAYOUT_FRAGMENTADDSONG = 2;

  private static final int LAYOUT_FRAGMENTAUTOMATOR = 3;

  private static final int LAYOUT_FRAGMENTBEATVALUES2 = 4;

  private static final int LAYOUT_FRAGMENTBEATVALUES4 = 5;

  private static final int LAYOUT_FRAGMENTBEATVALUES8 = 6;

  private static final int LAYOUT_FRAGMENTQUICKEDITSONG = 7;

  private static final int LAYOUT_FRAGMENTTEMPOMARKINGS = 8;

  private static final int LAYOUT_FRAGMENTTIMESIGNATURES = 9;

  private static final int LAYOUT_FRAGMENTTRACKER = 10;

  private static final int LAYOUT_MAINADS = 11;

  private static final int LAYOUT_MAINAPPBAR = 12;

  private static final int LAYOUT_MAINAUTOMATORH = 13;

  private static final int LAYOUT_MAINAUTOMATORV2 = 14;

  private static final int LAYOUT_MAINAUTOMATORVV2BASIC = 15;

  private static final int LAYOUT_MAINCONTROLS = 16;

  private static final int LAYOUT_MAINCONTROLSSHORT = 17;

  private static final int LAYOUT_MAINPRESETH = 18;

  private static final int LAYOUT_MAINPRESETV = 19;

  private static final int LAYOUT_MAINPRIMARYLINE = 20;

  private static final int LAYOUT_MAINSECONDARYLINEHORIZ = 21;

  private static final int LAYOUT_MAINSECONDARYLINEVERT = 22;

  private static final int LAYOUT_MAINSETLIST = 23;

  private static final int LAYOUT_MAINTOOLBARCONTENT = 24;

  private static final int LAYOUT_SONGSLISTACTIVITY = 25;

  private static final int LAYOUT_TEMPOMARKINGITEM = 26;

  /**
   * Capacity 26 matches the number of puts below; keys are R.layout ids and values are the LAYOUT_
   * constants above.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(26);

  static {
    // Filled once when the class is initialised, before any getDataBinder call can read the table.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tempo, LAYOUT_ACTIVITYTEMPO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_song, LAYOUT_FRAGMENTADDSONG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_automator, LAYOUT_FRAGMENTAUTOMATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_beat_values_2, LAYOUT_FRAGMENTBEATVALUES2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_beat_values_4, LAYOUT_FRAGMENTBEATVALUES4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_beat_values_8, LAYOUT_FRAGMENTBEATVALUES8);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_quick_edit_song, LAYOUT_FRAGMENTQUICKEDITSONG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tempo_markings, LAYOUT_FRAGMENTTEMPOMARKINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_time_signatures, LAYOUT_FRAGMENTTIMESIGNATURES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tracker, LAYOUT_FRAGMENTTRACKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_ads, LAYOUT_MAINADS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_app_bar, LAYOUT_MAINAPPBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_automator_h, LAYOUT_MAINAUTOMATORH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_automator_v_2, LAYOUT_MAINAUTOMATORV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_automator_v_2_basic, LAYOUT_MAINAUTOMATORVV2BASIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_controls, LAYOUT_MAINCONTROLS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_controls_short, LAYOUT_MAINCONTROLSSHORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_preset_h, LAYOUT_MAINPRESETH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_preset_v, LAYOUT_MAINPRESETV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_primary_line, LAYOUT_MAINPRIMARYLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_secondary_line_horiz, LAYOUT_MAINSECONDARYLINEHORIZ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_secondary_line_vert, LAYOUT_MAINSECONDARYLINEVERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_setlist, LAYOUT_MAINSETLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_toolbar_content, LAYOUT_MAINTOOLBARCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.songslist_activity, LAYOUT_SONGSLISTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tempo_marking_item, LAYOUT_TEMPOMARKINGITEM);
  }

  /**
   * Returns the binding for a single-root layout, or null when layoutId is not in the table.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get yields 0 for a layoutId that was never put, and the check below reads
    // that as not handled here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag names the resource folder and the layout, for example
      // "layout-land/activity_tempo_0", so one layoutId can map to different binding classes
      // depending on which folder's layout was inflated.
      final Object tag = view.getTag();
      // A layout known to this table must carry a tag on its root, so a missing tag throws instead
      // of falling through to null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag against the one or two tag strings its layout has. It throws
      // IllegalArgumentException, naming the received tag, when none of them matches.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYTEMPO: {
          // Example: the tag "layout/activity_tempo_0" builds MainHorizBinding here, while
          // "layout-land/activity_tempo_0" builds MainVertBinding below.
          if ("layout/activity_tempo_0".equals(tag)) {
            return new MainHorizBinding(component, view);
          }
          if ("layout-land/activity_tempo_0".equals(tag)) {
            return new MainVertBinding(component, view);
          }
          // Reached when layoutId was known but the tag matches neither of this layout's strings,
          // for example a tag from a different layout.
          throw new IllegalArgumentException("The tag for activity_tempo is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDSONG: {
          if ("layout/fragment_add_song_0".equals(tag)) {
            return new PlaybackControlsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_song is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAUTOMATOR: {
          // The order of the two checks does not change the result, because a tag string can equal
          // only one of the literals.
          if ("layout-land/fragment_automator_0".equals(tag)) {
            return new TempoSettingsCompactBindingImpl(component, view);
          }
          if ("layout/fragment_automator_0".equals(tag)) {
            return new TempoSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_automator is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBEATVALUES2: {
          if ("layout-land/fragment_beat_values_2_0".equals(tag)) {
            return new BeatValues2Binding(component, view);
          }
          if ("layout/fragment_beat_values_2_0".equals(tag)) {
            return new BeatPattern2Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_beat_values_2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBEATVALUES4: {
          if ("layout-land/fragment_beat_values_4_0".equals(tag)) {
            return new BeatValues4Binding(component, view);
          }
          if ("layout/fragment_beat_values_4_0".equals(tag)) {
            return new BeatPattern4Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_beat_values_4 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBEATVALUES8: {
          if ("layout-land/fragment_beat_values_8_0".equals(tag)) {
            return new BeatValues3Binding(component, view);
          }
          if ("layout/fragment_beat_values_8_0".equals(tag)) {
            return new BeatPattern3Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_beat_values_8 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTQUICKEDITSONG: {
          if ("layout/fragment_quick_edit_song_0".equals(tag)) {
            return new TempoControlsBinding(component, view);
          }
          if ("layout-land/fragment_quick_edit_song_0".equals(tag)) {
            return new TempoControlsSwapBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_quick_edit_song is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTEMPOMARKINGS: {
          if ("layout-land/fragment_tempo_markings_0".equals(tag)) {
            return new FragmentTempoMarkingsLandBinding(component, view);
          }
          if ("layout/fragment_tempo_markings_0".equals(tag)) {
            return new FragmentTempoMarkingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tempo_markings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTIMESIGNATURES: {
          if ("layout-land/fragment_time_signatures_0".equals(tag)) {
            return new FragmentTimeSignaturesLandBinding(component, view);
          }
          if ("layout/fragment_time_signatures_0".equals(tag)) {
            return new FragmentTimeSignaturesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_time_signatures is invalid. Received: " + tag);
        }
        // Layouts with a single check, like this one, have no "layout-land/" entry, so a landscape
        // tag for them ends in the exception.
        case  LAYOUT_FRAGMENTTRACKER: {
          if ("layout/fragment_tracker_0".equals(tag)) {
            return new BarsTimeSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tracker is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINADS: {
          if ("layout/main_ads_0".equals(tag)) {
            return new AdsContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_ads is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINAPPBAR: {
          if ("layout/main_app_bar_0".equals(tag)) {
            return new AppBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_app_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINAUTOMATORH: {
          if ("layout/main_automator_h_0".equals(tag)) {
            return new SetlistItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_automator_h is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINAUTOMATORV2: {
          if ("layout/main_automator_v_2_0".equals(tag)) {
            return new AutomatorBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for main_automator_v_2 is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINAUTOMATORVV2BASIC: {
          if ("layout/main_automator_v_2_basic_0".equals(tag)) {
            return new ControlPanelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_automator_v_2_basic is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINCONTROLS: {
          if ("layout/main_controls_0".equals(tag)) {
            return new TempoScreenBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for main_controls is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINCONTROLSSHORT: {
          if ("layout/main_controls_short_0".equals(tag)) {
            return new BeatMeterGuidesBinding(component, view);
          }
          if ("layout-land/main_controls_short_0".equals(tag)) {
            return new GuidesFrameBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for main_controls_short is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINPRESETH: {
          if ("layout/main_preset_h_0".equals(tag)) {
            return new MainScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_preset_h is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINPRESETV: {
          if ("layout/main_preset_v_0".equals(tag)) {
            return new MeterTableBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_preset_v is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINPRIMARYLINE: {
          if ("layout/main_primary_line_0".equals(tag)) {
            return new ArrowPairBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for main_primary_line is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINSECONDARYLINEHORIZ: {
          if ("layout/main_secondary_line_horiz_0".equals(tag)) {
            return new SecondaryLineHorizBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_secondary_line_horiz is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINSECONDARYLINEVERT: {
          if ("layout/main_secondary_line_vert_0".equals(tag)) {
            return new SeparatorBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for main_secondary_line_vert is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINSETLIST: {
          if ("layout/main_setlist_0".equals(tag)) {
            return new SetlistLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for main_setlist is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINTOOLBARCONTENT: {
          if ("layout/main_toolbar_content_0".equals(tag)) {
            return new TransportBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_toolbar_content is invalid. Received: " + tag);
        }
        case  LAYOUT_SONGSLISTACTIVITY: {
          if ("layout/songslist_activity_0".equals(tag)) {
            return new SongListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for songslist_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_TEMPOMARKINGITEM: {
          if ("layout/tempo_marking_item_0".equals(tag)) {
            return new TextColorBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tempo_marking_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup gave 0, because every number from 1 to 26 has a case above that
    // either returns or throws.
    return null;
  }

  /**
   * Returns null for a null or empty array and for every layoutId. The only other outcome is the
   * RuntimeException below, thrown when a known layout's first view has no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected; the remaining views are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root tag to its R.layout id, giving 0 for a null tag or a tag not in
   * LayoutTags. Both folder variants of one layout give the same id; for example, either
   * activity_tempo tag returns R.layout.activity_tempo.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The value is unboxed only after the null check, so an unknown tag gives 0 rather than a
    // NullPointerException.
    Integer tmpVal = LayoutTags.layoutTags.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Builds a new list on each call, holding one further mapper from the library's base adapters
   * package for the framework to consult besides this one.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * As a nested holder class, its 35-entry map is built the first time getLayoutId touches it, not
   * when the outer class loads.
   */
  private static class LayoutTags {
    /**
     * Keys are the same tag strings that getDataBinder accepts. Each layout with a landscape
     * variant appears twice, once for each folder prefix.
     */
    static final HashMap<String, Integer> layoutTags = new HashMap<String, Integer>(35);

    static {
      // Every tag here must also appear in the matching getDataBinder case, or getLayoutId would
      // return an id whose tag getDataBinder then rejects.
      layoutTags.put("layout/activity_tempo_0", R.layout.activity_tempo);
      layoutTags.put("layout-land/activity_tempo_0", R.layout.activity_tempo);
      layoutTags.put("layout/fragment_add_song_0", R.layout.fragment_add_song);
      layoutTags.put("layout-land/fragment_automator_0", R.layout.fragment_automator);
      layoutTags.put("layout/fragment_automator_0", R.layout.fragment_automator);
      layoutTags.put("layout-land/fragment_beat_values_2_0", R.layout.fragment_beat_values_2);
      layoutTags.put("layout/fragment_beat_values_2_0", R.layout.fragment_beat_values_2);
      layoutTags.put("layout-land/fragment_beat_values_4_0", R.layout.fragment_beat_values_4);
      layoutTags.put("layout/fragment_beat_values_4_0", R.layout.fragment_beat_values_4);
      layoutTags.put("layout-land/fragment_beat_values_8_0", R.layout.fragment_beat_values_8);
      layoutTags.put("layout/fragment_beat_values_8_0", R.layout.fragment_beat_values_8);
      layoutTags.put("layout/fragment_quick_edit_song_0", R.layout.fragment_quick_edit_song);
      layoutTags.put("layout-land/fragment_quick_edit_song_0", R.layout.fragment_quick_edit_song);
      layoutTags.put("layout-land/fragment_tempo_markings_0", R.layout.fragment_tempo_markings);
      layoutTags.put("layout/fragment_tempo_markings_0", R.layout.fragment_tempo_markings);
      layoutTags.put("layout-land/fragment_time_signatures_0", R.layout.fragment_time_signatures);
      layoutTags.put("layout/fragment_time_signatures_0", R.layout.fragment_time_signatures);
      layoutTags.put("layout/fragment_tracker_0", R.layout.fragment_tracker);
      layoutTags.put("layout/main_ads_0", R.layout.main_ads);
      layoutTags.put("layout/main_app_bar_0", R.layout.main_app_bar);
      layoutTags.put("layout/main_automator_h_0", R.layout.main_automator_h);
      layoutTags.put("layout/main_automator_v_2_0", R.layout.main_automator_v_2);
      layoutTags.put("layout/main_automator_v_2_basic_0", R.layout.main_automator_v_2_basic);
      layoutTags.put("layout/main_controls_0", R.layout.main_controls);
      layoutTags.put("layout/main_controls_short_0", R.layout.main_controls_short);
      layoutTags.put("layout-land/main_controls_short_0", R.layout.main_controls_short);
      layoutTags.put("layout/main_preset_h_0", R.layout.main_preset_h);
      layoutTags.put("layout/main_preset_v_0", R.layout.main_preset_v);
      layoutTags.put("layout/main_primary_line_0", R.layout.main_primary_line);
      layoutTags.put("layout/main_secondary_line_horiz_0", R.layout.main_secondary_line_horiz);
      layoutTags.put("layout/main_secondary_line_vert_0", R.layout.main_secondary_line_vert);
      layoutTags.put("layout/main_setlist_0", R.layout.main_setlist);
      layoutTags.put("layout/main_toolbar_content_0", R.layout.main_toolbar_content);
      layoutTags.put("layout/songslist_activity_0", R.layout.songslist_activity);
      layoutTags.put("layout/tempo_marking_item_0", R.layout.tempo_marking_item);
    }
  }
}
