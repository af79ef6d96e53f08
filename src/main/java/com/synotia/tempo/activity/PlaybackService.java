/*
 * Bound service that forwards playback commands to a PlaybackHandler on a PlaybackThread's looper;
 * both are created in onCreate, and the thread is quit in onDestroy. Each command becomes a
 * message: 0 carries song state in a bundle, 2 stops, 3 carries an instruction in arg1, and 4
 * carries an enabled flag as 1 or 0. Status queries read the handler directly, and clients
 * register a Messenger with it.
 */
package com.synotia.tempo.activity;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.synotia.tempo.model.SongData;

public class PlaybackService extends Service {
	static final String TAG = PlaybackService.class.getSimpleName();

	SongData playbackState;
	PlaybackHandler handler;
	private PlaybackBinder binder = new PlaybackBinder(this);
	private PlaybackThread handlerThread;
	
	@Override
	public void onRebind(Intent intent) {
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Returning true makes the system call onRebind instead of onBind when clients bind again
		// after all of them have unbound.
		return true;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	
	public void registerMessenger(Messenger messenger){
		handler.registerMessenger(messenger);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		handlerThread = new PlaybackThread("playback thread");
	    handler = new PlaybackHandler(this, this, handlerThread.getLooper());
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
	@Override
	public void onDestroy() {
	    handlerThread.quit();
		super.onDestroy();
	}


	public void sendState(SongData data){
		
		// The latest state is kept on the service as well as being copied into the message bundle.
		playbackState = data;
		Bundle playbackValues = new Bundle();
		playbackValues.putInt("temp", data.tempo);
		playbackValues.putInt("meter_code", data.meterCode);
		playbackValues.putInt("beat_code", data.beatCode);
		playbackValues.putIntArray("beat_states", data.beatStates);
		playbackValues.putIntArray("sub_beat_states", data.subBeatStates);
		Message playbackMessage = handler.obtainMessage(0);
	    playbackMessage.setData(playbackValues);
	    // Pending state messages are dropped first, so the handler sees only the newest state; for
	    // example, three quick tempo changes leave one queued message.
	    handler.removeMessages(0);
	    handler.sendMessage(playbackMessage);
	}
	public void stopPlayback(){
		// Clears any queued state so that none arrives after the stop message.
		handler.removeMessages(0);
		handler.sendEmptyMessage(2);
	}
	
	public void setCommandArg(int instruction){
		Message argMessage = handler.obtainMessage(3);
		argMessage.arg1 = instruction;
		handler.sendMessage(argMessage);
	}
	
	public boolean isPlaying(){
		return handler.isPlaying();
	}
	
	public void setEnabledFlag(boolean flag){
		Message flagMessage = handler.obtainMessage(4);
		flagMessage.arg1 = flag ? 1 : 0;
		handler.sendMessage(flagMessage);
	}

	public boolean isRunning(){
		return handler.isRunning();
	}
}
