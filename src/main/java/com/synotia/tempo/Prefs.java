/*
 * Persists the app's settings in one private SharedPreferences file through a lazily created
 * singleton. Each setter opens an editor, writes one key and commits it, and each getter returns a
 * fixed default when the key is absent, such as 60 for the tempo and 4 for beats and beat value.
 * PlaybackService reads the sound index when it builds its handler.
 */
package com.synotia.tempo;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {
	private SharedPreferences mPrefs;
    private static final String TEMPO_PREFS = "TempoPreferences";
    
    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static Prefs instance;
    
    private Prefs(Context context){
    	// Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
    	mPrefs = context.getSharedPreferences(TEMPO_PREFS, 0);
    }
    
    /**
     * Only the first caller's context is used; later contexts are ignored once the instance
     * exists.
     */
    public static Prefs getInstance(Context context){
    	if (null == instance){
    		instance = new Prefs(context);
    	}
    	
    	return instance;
    }
	
    public void setSetlist(int setlistIndex) {
    	SharedPreferences.Editor editor = mPrefs.edit();
    	editor.putInt("setlist_index", setlistIndex);
	    // commit writes synchronously, blocking the caller until storage is updated; each setter
	    // here does the same.
	    editor.commit();
    }
    
    public int getSetlist() {
    	return mPrefs.getInt("setlist_index", 0);
    }
    
    public void setSound(int soundIndex) {
    	SharedPreferences.Editor editor = mPrefs.edit();
    	editor.putInt("sound_index", soundIndex);
	    editor.commit();
    }

    public int getSound() {
    	// Index into PlaybackService's table of twelve tick/tock pairs; default 0 selects the
    	// first pair.
    	return mPrefs.getInt("sound_index", 0);
    }
    
    public void setScreenOn(boolean setOn) {
    	SharedPreferences.Editor editor = mPrefs.edit();
    	editor.putBoolean("screen_on", setOn);
	    editor.commit();
    }
    
    public boolean getScreenOn() {
    	// Defaults to true, so the option counts as on until it is turned off.
    	return mPrefs.getBoolean("screen_on", true);
    }
    
    public void setTemp(int temp) {
    	SharedPreferences.Editor editor = mPrefs.edit();
    	editor.putInt("temp", temp);
	    editor.commit();
    }
    
    public int getTemp() {
    	return mPrefs.getInt("temp", 60);
    }
    
    public void setNumBeats(int numBeats) {
    	SharedPreferences.Editor editor = mPrefs.edit();
    	editor.putInt("num_beats", numBeats);
	    editor.commit();
    }
    
    public int getNumBeats() {
    	return mPrefs.getInt("num_beats", 4);
    }
    
    public void setBeatValue(int beatValue) {
    	SharedPreferences.Editor editor = mPrefs.edit();
    	editor.putInt("beat_value", beatValue);
	    editor.commit();
    }
    
    public int getBeatValue() {
    	return mPrefs.getInt("beat_value", 4);
    }
    
    public void setBeatCode(int code) {
    	SharedPreferences.Editor editor = mPrefs.edit();
    	editor.putInt("beat_code", code);
	    editor.commit();
    }
    
    public int getBeatCode() {
    	return mPrefs.getInt("beat_code", 0);
    }
    
    public void setSetlistVisibility(boolean visible){
    	SharedPreferences.Editor editor = mPrefs.edit();
    	editor.putBoolean("setlist_visible", visible);
	    editor.commit();
    }
    
    public boolean getSetlistVisibility(){
    	return mPrefs.getBoolean("setlist_visible", true);
    }
    
    public void setSkipSetlistsScreen(boolean skip){
    	SharedPreferences.Editor editor = mPrefs.edit();
    	editor.putBoolean("skip_setlists", skip);
	    editor.commit();
    }
    
    public boolean getSkipSetlistsScreen(){
    	return mPrefs.getBoolean("skip_setlists", false);
    }
    
    public void setLedsStates(String linkedStrings){		
    	SharedPreferences.Editor editor = mPrefs.edit();
    	// Stores the led states as one string whose format is set by the caller.
    	editor.putString("led_states", linkedStrings);
	    editor.commit();
    	
    }
    
    public String getLedsStates(){
    	return mPrefs.getString("led_states", "");
    }
}
