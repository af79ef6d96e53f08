/*
 * Typed getters and setters over the TempoPreferences store inherited from PreferenceStore. They
 * cover the tracker, auto mode, coach, meter presets, UI mode, theme, sound set and port mappings.
 * A single lazily created instance is shared through getInstance. Each setter writes one key and
 * commits synchronously, except setAudioBufferSize, which applies asynchronously. Some values are
 * stored in encoded forms that the getters decode: TriggerMode as its ordinal, list-preference
 * values as numeric strings, and preset meters as a comma-joined string.
 */
package com.synotia.settings;

import android.content.Context;
import android.content.SharedPreferences.Editor;

import com.synotia.playback.v2.data.Song.TriggerMode;

import java.util.List;

public class AppPreferences extends PreferenceStore {

    /**
     * Created on the first getInstance call; only that call's Context is used, and Contexts passed
     * on later calls are ignored.
     */
    private static AppPreferences instance;

    private AppPreferences(Context c) {
        super(c);
    }

    public static AppPreferences getInstance(Context c) {
        if (instance == null) {
            instance = new AppPreferences(c);
        }
        return instance;
    }

    public boolean isTrackerLimitOn ()
    {
        return prefs.getBoolean("tracker_limit_on",false);
    }

    public int getTrackerLimitSeconds ()
    {
        return prefs.getInt("tracker_limit_seconds",2);
    }

    public boolean isTrackerResetAtEnd() { return prefs.getBoolean("tracker_reset_at_end",false); }

    public boolean isTrackerStartFromOne (){ return prefs.getBoolean("tracker_start_from_one",false); }

    public TriggerMode getTrackerState ()
    {
        // Stored as the enum ordinal, so reordering the TriggerMode constants changes what saved
        // values mean; the default is OFF's ordinal.
        int stateNum = prefs.getInt("tracker_state",TriggerMode.OFF.ordinal());
        return TriggerMode.values()[stateNum];
    }

    public boolean isTrackerStopAtEnd ()
    {
        return prefs.getBoolean("tracker_stop_at_end",false);
    }

    public float getVolumeLevel ()
    {
        return prefs.getFloat("volume_level", 1.0f);
    }

    public void setTrackerResetAtEnd( boolean value ) { Editor e = prefs.edit(); e.putBoolean("tracker_reset_at_end",value); e.commit(); }

    public void setTrackerStartFromOne( boolean trackerStartFromOne)
	{
        Editor e = prefs.edit();
        e.putBoolean("tracker_start_from_one",trackerStartFromOne);
        e.commit();
	}

    public void setTrackerStopAtEnd( boolean value) {
        Editor e = prefs.edit();
        e.putBoolean("tracker_stop_at_end",value);
        e.commit();
    }

    public int getUiMode (int defMode)
    {
        return prefs.getInt("uimode",defMode );
    }

    /**
     * Uses apply, so the write reaches disk asynchronously, unlike the commit used by every other
     * setter here.
     */
    public void setAudioBufferSize( int size )
	{
        Editor e = prefs.edit();
        e.putInt("audio_buffer_size", size);
        e.apply();
	}

    public boolean isAirTurnEnabled()
    {
        return prefs.getBoolean( "pref_key_airturn_enabled", false );
    }

    public int getPort1()
    {
        // Port values are kept as numeric strings because list preferences save strings. When
        // nothing is stored yet, the defaults 3, 0, 1 and 2 apply to ports 1 to 4.
        int ret = Integer.parseInt( getString( "pref_key_port_1", Integer.toString(3) ) );
        return ret;
    }

    public int getPort2()
    {
        int ret = Integer.parseInt( getString( "pref_key_port_2", Integer.toString(0) ) );
        return ret;
    }

    public int getPort3()
    {
        int ret = Integer.parseInt( getString( "pref_key_port_3", Integer.toString(1) ) );
        return ret;
    }

    public int getPort4()
    {
        int ret = Integer.parseInt( getString( "pref_key_port_4", Integer.toString(2) ) );
        return ret;
    }

    public int getAutoPeriodBars ()
    {
        return prefs.getInt("auto_period_bars",2);
    }

	public void setPresetMeterSelection (int id){
        Editor e = prefs.edit();
        e.putInt("preset_meter_selection", id); e.commit();
	}

    public void setSetlistIndex (int index) {
        Editor e = prefs.edit();
        e.putInt("setlist_index", index ); e.commit();
    }

    public void setTrackerLimitBars( int limit)
    {
        Editor e = prefs.edit(); e.putInt( "tracker_limit_bars", limit ); e.commit();
    }

    public void setTrackerLimitSeconds (int limit )
    {
        Editor e = prefs.edit(); e.putInt("tracker_limit_seconds",limit); e.commit();
    }

    public void setUiMode ( int uiMode )
    {
        Editor e = prefs.edit();
        e.putInt("uimode",uiMode);
        e.commit();
    }

    /**
     * Returns -1 until setFirstLaunch has stored a value.
     */
    public int getFirstLaunch() {
        return prefs.getInt("first_launch",-1);
    }

    public boolean isMuted ()
    {
        return prefs.getBoolean("muted",false);
    }

    public int getPresetMeterSelection (){
        return prefs.getInt("preset_meter_selection", 0);
    }

    /**
     * Decodes the string written by setPresetMeters; split drops the trailing empty piece, so
     * "3/4,6/8," yields two meters. A stored empty string yields one empty entry. With no stored
     * value, the six built-in meters are returned.
     */
    public String[] getPresetMeters() {
        String pm = prefs.getString("preset_meters", null);
        return pm != null ? pm.split(",") : new String[] { "1/4", "2/4", "3/4", "4/4", "3/8", "6/8" };
    }

    public boolean isQuickEditOn() { return prefs.getBoolean( "pref_quick_edit_on", true ); }

    public int getSetlistIndex () {
        return prefs.getInt("setlist_index",0);
    }
	
	/**
	 * Theme and sound set are list-preference strings parsed to an index, with "0" as the default
	 * for both.
	 */
	public int getSoundSet() {
        String soundSet = getString("pref_key_sound_set", "0");
        return Integer.parseInt(soundSet);
    }
    public int getTheme() {
        String theme = getString("pref_key_theme", "0");
        return Integer.parseInt(theme);
    }

    public int getTrackerLimitBars( )
    {
        return prefs.getInt("tracker_limit_bars",2);
    }

    public void setAutoPeriodBars( int bars )
	{
        Editor e = prefs.edit();
        e.putInt("auto_period_bars", bars); e.commit();
	}

	public void setFirstLaunch(int time)
	{
        Editor e = prefs.edit();
        e.putInt("first_launch", time); e.commit();
	}

    public void setAutoPeriodSecs( int secs ){
        Editor e = prefs.edit();
        e.putInt("auto_period_secs", secs); e.commit();
    }
    public void setAutoStep( int num ){
        Editor e = prefs.edit();
        e.putInt("auto_step", num); e.commit();
    }
    public void setCoachMuted( int num ){
        Editor e = prefs.edit();
        e.putInt("coach_muted", num); e.commit();
    }
    public void setCoachUnmuted( int num ){
        Editor e = prefs.edit();
        e.putInt("coach_unmuted", num); e.commit();
    }

	/**
	 * Skips the first start items and writes each remaining item followed by a comma. For example,
	 * ["1/4","3/4","6/8"] with start 1 stores "3/4,6/8,". A start at or past the end of the list
	 * stores an empty string.
	 */
	public void setPresetMeters (List<String> meters, int start){

        Editor e = prefs.edit();

        StringBuilder buff = new StringBuilder();
        for (int i=start; i < meters.size(); ++i){
            buff.append(meters.get(i)).append(",");
        }
        e.putString("preset_meters", buff.toString());
        e.commit();
	}

	public void setTrackerState (TriggerMode state ){
        Editor e = prefs.edit();
        e.putInt("tracker_state",state.ordinal()); e.commit();
	}


    public int getAutoPeriodSecs( ) {return prefs.getInt("auto_period_secs", 2);}

    public int getAutoStep( ) {return prefs.getInt("auto_step", 2);}

    /**
     * Uses the same ordinal encoding as getTrackerState, under its own key.
     */
    public TriggerMode getAutoState(){
        int stateNum = prefs.getInt("auto_state",TriggerMode.OFF.ordinal());return TriggerMode.values()[stateNum];
    }

    public int getCoachMuted(){
        return prefs.getInt("coach_muted", 0);
    }

    public int getCoachUnmuted(){
        return prefs.getInt("coach_unmuted",1);
    }

    public void setTrackerLimitOn ( boolean limit ){
        Editor e = prefs.edit();
        e.putBoolean("tracker_limit_on",limit); e.commit();
    }

    public void setAutoState (TriggerMode state){
        Editor e = prefs.edit();
        e.putInt("auto_state",state.ordinal()); e.commit();
    }



}
