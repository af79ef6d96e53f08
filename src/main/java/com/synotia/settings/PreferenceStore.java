/*
 * Base store that opens the private TempoPreferences file and holds the metronome basics that
 * subclasses share: tempo, beat code, beat value, beat count, the LED state string and the
 * screen-on flag. Setters commit synchronously. Getters fall back to fixed defaults when a key is
 * absent, so a fresh install reads 60 for tempo and 4 for both beat value and beat count.
 */
package com.synotia.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class PreferenceStore {

    /**
     * Protected so subclasses such as AppPreferences can read and write keys directly.
     */
    protected SharedPreferences prefs;

    protected PreferenceStore(Context c) {
        prefs = c.getSharedPreferences("TempoPreferences",Context.MODE_PRIVATE);
    }

    public boolean isScreenOn ()
    {
        return prefs.getBoolean( "pref_key_screen_on", true );
    }

    public void setBeatCode( int beatCode )
    {
        Editor e = prefs.edit(); e.putInt("beat_code", beatCode); e.commit();
    }

    public void setBeatValue( int beatValue )
    {
        Editor e = prefs.edit(); e.putInt("beat_value", beatValue); e.commit();
    }

    public void setNumBeats( int numBeats )
    {
        Editor e = prefs.edit(); e.putInt("num_beats", numBeats); e.commit();
    }

    public void setTempo (int temp){
        Editor e = prefs.edit();
        e.putInt("temp",temp); e.commit();
    }

    public int getTempo () {
        return prefs.getInt( "temp", 60 );
    }

    public int getBeatCode() {
        return prefs.getInt("beat_code", 0);
    }

    public int getBeatValue() {
        return prefs.getInt("beat_value", 4);
    }


    public String getLedStates () {
        return prefs.getString("led_states","");
    }

    public int getNumBeats (){
        return prefs.getInt("num_beats", 4);
    }

    public void setLedStates (String ledStates){
        Editor e = prefs.edit();
        e.putString("led_states", ledStates);
        e.commit();
    }

    /**
     * Generic string read, which subclasses use for list-preference values before parsing them.
     */
    public String getString( String key, String def )
    {
        return prefs.getString(key, def);
    }
}
