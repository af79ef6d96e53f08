/*
 * Runs a metronome as a bound service. Callers reach it through the binder and call play, stop,
 * resetSounds and setMute, each of which posts a message to a handler on a private looper thread,
 * so AudioTrack work runs off the caller's thread and in queue order. For each play the handler
 * renders one full bar of tick and tock samples into a static AudioTrack that loops forever,
 * starts it at a chosen led, and puts the service in the foreground. A polling listener reads the
 * playback head and sends each led index to the registered Messenger.
 */
package com.synotia.tempo;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PlaybackService extends Service {

	/**
	 * Returned by onBind; clients in the same process call getService on it to reach this instance
	 * directly.
	 */
	private PlaybackBinder mBinder = new PlaybackBinder();
	private PlaybackHandler mPlaybackHandler;

	private Worker mThread;
	
	/**
	 * Last song passed to play, kept so MSG_RESET_SOUND can replay it with new samples.
	 */
	private Song mCurrentSong;

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onRebind(Intent intent) {

	}

	/**
	 * Returning true makes the system call onRebind instead of onBind when clients bind again.
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		return true;
	}
	
	public void setMessenger(Messenger messenger){
		// Needs onCreate to have run; the handler field is written from the caller's thread, not
		// through the queue.
		mPlaybackHandler.setMessenger(messenger);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The Worker constructor blocks until its looper exists, so the handler can be built on it
		// at once.
		mThread = new Worker("playback thread");
		// Building the handler also loads the saved sound's samples from resources on this thread.
		mPlaybackHandler = new PlaybackHandler(this, mThread.getLooper());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		// The queued STOP runs before the looper quits, so the track is stopped and released and
		// the position polling ends.
		mPlaybackHandler.sendEmptyMessage(PlaybackHandler.MSG_STOP);
		mThread.quit();
		super.onDestroy();
	}
	
	public Song getCurrentSong(){
		return mCurrentSong;
	}

	public void play(Song song) {
		mCurrentSong = song;
		Bundle bundle = new Bundle();
		bundle.putInt("temp", song.mTemp);
		bundle.putInt("meter_code", song.mMeterCode);
		bundle.putInt("beat_code", song.mBeatCode);
		bundle.putIntArray("beat_states", song.mBeatStates);
		bundle.putIntArray("sub_beat_states", song.mSubBeatStates);

		Message msg = mPlaybackHandler.obtainMessage(PlaybackHandler.MSG_PLAY);
		msg.setData(bundle);

		// Dropping any MSG_PLAY still queued means a burst of calls rebuilds the track only for
		// the latest song.
		mPlaybackHandler.removeMessages(PlaybackHandler.MSG_PLAY);
		mPlaybackHandler.sendMessage(msg);
	}

	public void stop() {
		// Pending plays are cleared first so one queued before this stop cannot restart the track
		// after it.
		mPlaybackHandler.removeMessages(PlaybackHandler.MSG_PLAY);
		mPlaybackHandler.sendEmptyMessage(PlaybackHandler.MSG_STOP);
	}

	public void resetSounds(int newSoundIndex) {
		Message msg = mPlaybackHandler.obtainMessage(PlaybackHandler.MSG_RESET_SOUND);
		msg.arg1 = newSoundIndex;
		
		mPlaybackHandler.sendMessage(msg);		
	}
	
	public boolean isPlaying() {
		return mPlaybackHandler.isPlaying();
	}
	
	public void setMute(boolean isMuted){
		Message msg = mPlaybackHandler.obtainMessage(PlaybackHandler.MSG_MUTE);
		msg.arg1 = isMuted ? 1 : 0;
		
		mPlaybackHandler.sendMessage(msg);
	}
	
	public boolean isMuted(){
		return mPlaybackHandler.isMuted();
	}

	public class PlaybackBinder extends Binder {
		public PlaybackService getService() {
			return PlaybackService.this;
		}
	}

	/**
	 * Its messages run one at a time on the Worker looper; mMessenger and mLastFlashingLed are
	 * also written from other threads.
	 */
	public class PlaybackHandler extends Handler {

		public static final int MSG_PLAY = 0;
		public static final int MSG_STOP = 2;
		public static final int MSG_RESET_SOUND = 3;
		public static final int MSG_MUTE = 4;
		public static final int MSG_PLAY_OLD = 5;
		
		private int[] mLedsTypes;

		private int mTemp;
		private int mNumLeds;
		private int mNumFrames;

		private int mMeterCode;
		private int mBeatValue;
		private int mBeatCode;

		private int[] mBeatStates;
		private int[] mSubBeatStates;

		/**
		 * Sub-beat states of one led: its length is the number of slots per led, and a 2 leaves
		 * that slot silent.
		 */
		private int[] mBeat;
		private int mLedDuration;
		/**
		 * Per-led states: 2 silences the whole led, 0 gives its first slot the tick, any other
		 * value the tock.
		 */
		private int[] mLedsPlaying;

		private boolean mStartingTrack;
		/**
		 * Led last reported to the messenger; play() resumes a new track on the led after it.
		 */
		private int mLastFlashingLed;
		private int mSoundIndex;
		private boolean mIsMuted;

		private int[][] mSoundResIds;
		private Context mContext;

		private PlaybackUpdateListener mPlaybackListener;

		private Messenger mMessenger;

		private AudioTrack mTrack;
		private AudioTrack mBufferTrack;
		private WavInfo mInfo;
		/**
		 * The bar's encoding, channels and rate are taken from the tick sample.
		 */
		private WavInfo mInfoTick;
		private WavInfo mInfoTock;

		private static final int WAVE_FORMAT_PCM = 1;
		/**
		 * Size of a canonical WAV header: RIFF chunk, 16-byte fmt chunk and data chunk header with
		 * nothing between.
		 */
		private static final int HEADER_SIZE = 44;

		public PlaybackHandler(Context context, Looper looper) {
			super(looper);

			mContext = context;
			// Row i holds the tick and tock resources for sound index i, as stored by
			// Prefs.setSound.
			mSoundResIds = new int[][] { 
					new int[] {R.raw.tick_0, R.raw.tock_0},
					new int[] {R.raw.tick_1, R.raw.tock_1},
					new int[] {R.raw.tick_2, R.raw.tock_2},
					new int[] {R.raw.tick_3, R.raw.tock_3},
					new int[] {R.raw.tick_4, R.raw.tock_4},
					new int[] {R.raw.tick_5, R.raw.tock_5},
					new int[] {R.raw.tick_6, R.raw.tock_6},
					new int[] {R.raw.tick_7, R.raw.tock_7},
					new int[] {R.raw.tick_8, R.raw.tock_8},
					new int[] {R.raw.tick_9, R.raw.tock_9},
					new int[] {R.raw.tick_10, R.raw.tock_10},
					new int[] {R.raw.tick_11, R.raw.tock_11},  
			};

			mSoundIndex = Prefs.getInstance(mContext).getSound();
			getDataFromWav(mSoundIndex);

			mStartingTrack = false;
			mPlaybackListener = new PlaybackUpdateListener();
			mIsMuted = false;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PLAY:
				// Message.obtain(msg) copies the message, since the looper recycles the original
				// once this method returns.
				if (mStartingTrack){
					//шедулим сообщение позже, когда все будет готово
					sendMessageDelayed(Message.obtain(msg), 30);
				}
				else{
					mStartingTrack = true;					
					
					Bundle data = msg.getData();
					mTemp = data.getInt("temp");
					mMeterCode = data.getInt("meter_code");
					mBeatStates = data.getIntArray("beat_states");
					mSubBeatStates = data.getIntArray("sub_beat_states");
					mBeatCode = data.getInt("beat_code");
					
					mNumLeds = Utils.getNumBeatsFromCode(mMeterCode);
					mBeatValue = Utils.getBeatValueFromCode(mMeterCode);
					
					// Beat values other than 2, 4 and 8 keep mBeat, mLedDuration and mLedsPlaying
					// from the previous play.
					switch (mBeatValue) {
					case 4:
					case 2:
						mBeat = mSubBeatStates;
						// One led per beat: at 120 bpm, 60000 / 120 = 500 ms.
						mLedDuration = (60 * 1000) / mTemp;
						mLedsPlaying = mBeatStates;
						break;

					case 8:
						mBeat = mSubBeatStates;
						// One led per third of a beat: at 120 bpm, 60000 / 120 / 3 = 166 ms after
						// integer division.
						mLedDuration = (60 * 1000) / mTemp / 3;
						mLedsPlaying = mBeatStates;
						break;
					}

					play();		
				}
				break;

			case MSG_STOP:
				
				// Polling stops before the track is released, since the listener holds the same
				// track.
				mPlaybackListener.stop();
				if (mTrack != null) {
					fillInTrackWithZeroes(2000);
					mTrack.stop();
					mTrack.release();
					mTrack = null;
				}
				// Removes the notification that startTrack posted when going foreground.
				PlaybackService.this.stopForeground(true);
				mStartingTrack = false;
				break;

			case MSG_RESET_SOUND:
				// Samples are reloaded only when the index changes.
				if (mSoundIndex != msg.arg1){
					mSoundIndex = msg.arg1;					
					getDataFromWav(mSoundIndex);
				}
				
				// A STOP is queued ahead of a fresh MSG_PLAY, so the bar is rebuilt with the new
				// samples; when stopped, the next play picks them up because initTrack reads
				// mInfoTick.
				if (isPlaying()){					
					mPlaybackHandler.removeMessages(PlaybackHandler.MSG_PLAY);
					mPlaybackHandler.sendEmptyMessage(PlaybackHandler.MSG_STOP);					
					PlaybackService.this.play(mCurrentSong);
				}				
				break;
				
			case MSG_MUTE:
				// Stored even without a track, because startTrack applies it to each new track.
				mIsMuted = msg.arg1 == 1;
				setMute();
				break;
			}
		}
		
		private void setMute(){
			float volume;
			if (mIsMuted)
				volume = 0.0f;
			else
				volume = 1.0f;

			if (mTrack != null)
			{
				mTrack.setStereoVolume(volume, volume);
			}
		}

		public boolean isMuted() {
			return mIsMuted;
		}
		
		public int getTempo(){
			return mTemp;
		}
		
		public int getNumBeats(){
			return mNumLeds;
		}
		
		public int getBeatValue(){
			return mBeatValue;
		}
		
		public int getBeatCode(){
			return mBeatCode;
		}
		
		public int [] getLedsTypes(){
			return mLedsTypes;
		}

		public void setMessenger(Messenger messenger){
			mMessenger = messenger;
		}

		/**
		 * Polling stops and the old track is released before mBufferTrack becomes mTrack, and
		 * setMute runs before play so a muted state holds from the first sample.
		 */
		private void startTrack(int ledIndex) {
			mPlaybackListener.stop();
			if (mTrack != null) {
				fillInTrackWithZeroes(2000);
				mTrack.stop();
				mTrack.release();
			}

			mTrack = mBufferTrack;

			// With 88200 frames and 4 leds each led is 22050 frames, so led 2 begins at frame
			// 44100.
			mTrack.setPlaybackHeadPosition(mNumFrames / mNumLeds * ledIndex);

			setMute();

			mTrack.play();

			// Passing frames per led makes the listener's position / period equal the led index.
			mPlaybackListener.start(mTrack, mNumFrames / mNumLeds);
			
			//foreground service
			Notification notification = new Notification(
					R.drawable.ic_stat_notify, 
					getString(R.string.app_name),
					System.currentTimeMillis()
					);
			Intent activityIntent = new Intent(mContext, TempoActivity.class);
			PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, activityIntent, 0);
			notification.setLatestEventInfo(mContext, "Tempo", mTemp + " bpm", pendingIntent);
			notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_FOREGROUND_SERVICE;
			startForeground(R.string.app_name, notification);
			
			// Cleared only after the new track plays, letting re-posted MSG_PLAY messages proceed.
			mStartingTrack = false;
		}

		private void getDataFromWav(int index) {
			mInfoTick = readWavFromResource(mSoundResIds[index][0]);
			mInfoTock = readWavFromResource(mSoundResIds[index][1]);
		}

		public boolean isPlaying() {
			return (mTrack != null && mTrack.getState() == AudioTrack.STATE_INITIALIZED && mTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING);
		}

		public void play() {
			mStartingTrack = true;

			mBufferTrack = initTrack();

			// If initTrack fails the flag is cleared and any current track keeps playing
			// unchanged.
			if (mBufferTrack != null) {
				if (isPlaying()) {
					// A running bar continues on the next led, so a tempo change does not jump
					// back to beat one; led 3 of 4 wraps to 0.
					startTrack((mLastFlashingLed + 1) % mNumLeds);
				} else {
					startTrack(0);
				}
			} else {
				mStartingTrack = false;
			}
		}

		private void fillInTrackWithZeroes(int sizeInBytes) {
			byte[] audioData = new byte[sizeInBytes];
			byte silentByte = getSilentByte(mInfoTick);
			for (int i = 0; i < sizeInBytes; i++) {
				audioData[i] = silentByte;
			}

			mTrack.write(audioData, 0, sizeInBytes);
		}

		private AudioTrack initTrack() {
			if (mInfo == null)
				mInfo = new WavInfo();

			if (mInfo.mAudioData != null) {
				mInfo.mAudioData = null;
			}

			mInfo.mAudioFormat = mInfoTick.mAudioFormat;
			mInfo.mChannelConfig = mInfoTick.mChannelConfig;
			mInfo.mSampleRateInHz = mInfoTick.mSampleRateInHz;

			mInfo.mAudioData = getAudioData();

			AudioTrack track = null;
			try {
				// Static mode takes the buffer size up front and the whole bar written once before
				// play.
				track = new AudioTrack(AudioManager.STREAM_MUSIC, mInfo.mSampleRateInHz, mInfo.mChannelConfig, mInfo.mAudioFormat,
						mInfo.mAudioData.length, AudioTrack.MODE_STATIC);

				track.write(mInfo.mAudioData, 0, mInfo.mAudioData.length);
			} catch (Exception e) {
				// play() starts nothing without a track.
				if (track != null) track.release();
				return null;
			}

			// E.g. 176416 bytes of 16-bit mono is 88208 frames; startTrack divides this by
			// mNumLeds.
			mNumFrames = mInfo.mAudioData.length / getBytesOnFrame(mInfoTick);

			// Loop count -1 repeats the whole bar until the track is stopped.
			track.setLoopPoints(0, mNumFrames, -1);

			return track;
		}

		private byte[] getAudioData() {
			int bytesOnFrame = getBytesOnFrame(mInfoTick);
			byte silentByte = getSilentByte(mInfoTick);

			// Bytes per led: at 44100 Hz, 2 bytes per sample and 500 ms, 44100 * 2 * 500 / 1000 =
			// 44100.
			int ledSizeBytes = (mInfoTick.mSampleRateInHz * mInfoTick.mBytesPerSample * mLedDuration) / 1000;

			// Rounds up to whole frames; an exact multiple still gains one frame, so 44100 with
			// 2-byte frames becomes 44102.
			ledSizeBytes += bytesOnFrame - ledSizeBytes % bytesOnFrame;

			int numLedBeats = mBeat.length;

			int ledBeatSizeBytes = ledSizeBytes / numLedBeats;

			// Slots align the same way: 44102 / 2 = 22051, plus 1 gives 22052, so 4 leds of 2
			// slots make 176416 bytes.
			ledBeatSizeBytes += (bytesOnFrame - ledBeatSizeBytes % bytesOnFrame);

			byte[] buffer = new byte[ledBeatSizeBytes * numLedBeats * mNumLeds];
			int i;
			// Pre-filling with silence means only click bytes are copied; skipped slots and tails
			// stay silent.
			for (i = 0; i < buffer.length; i++) {
				buffer[i] = silentByte;
			}

			int numBytesToRead;
			// A click longer than a slot is cut at the slot end so it never spills into the next
			// slot.
			if (ledBeatSizeBytes < mInfoTick.mAudioData.length) {
				numBytesToRead = ledBeatSizeBytes;
			} else {
				numBytesToRead = mInfoTick.mAudioData.length;
			}

			int bufferCounter = 0;
			// Both delays stay zero, so each click starts exactly at its slot start.
			int numDelayBytesBefore = 0;
			int numDelayBytesAfter = 0;

			// After each slot bufferCounter equals (k * numLedBeats + j + 1) * ledBeatSizeBytes;
			// mLedsPlaying needs at least mNumLeds entries.
			for (int k = 0; k < mNumLeds; k++){
				for (int j = 0; j < numLedBeats; j++) {
					if (mLedsPlaying[k] == 2 || mBeat[j] == 2) {
						bufferCounter += ledBeatSizeBytes;
					}
					else{
						if (mLedsPlaying[k] == 0 && j == 0){
							bufferCounter += numDelayBytesBefore;

							for (i = 0; i < numBytesToRead - numDelayBytesBefore - numDelayBytesAfter; i++) {
								buffer[bufferCounter++] = mInfoTick.mAudioData[i];
							}
							bufferCounter += numDelayBytesAfter;
						}
						else{
							bufferCounter += numDelayBytesBefore;

							for (i = 0; i < numBytesToRead - numDelayBytesBefore - numDelayBytesAfter; i++) {
								buffer[bufferCounter++] = mInfoTock.mAudioData[i];
							}
							bufferCounter += numDelayBytesAfter;
						}

						// Skips the silent tail after a click shorter than its slot.
						if (ledBeatSizeBytes > numBytesToRead) {
							bufferCounter += ledBeatSizeBytes - numBytesToRead;
						}
					}			
				}
			}
			return buffer;
		}

		/**
		 * return number of bytes on frame
		 */
		private int getBytesOnFrame(WavInfo info) {
			// Channels times sample width; any other encoding or channel mask yields 0.
			int bytesOnFrame = 0;
			if (info.mChannelConfig == AudioFormat.CHANNEL_OUT_MONO) {
				if (info.mAudioFormat == AudioFormat.ENCODING_PCM_8BIT) {
					bytesOnFrame = 1;
				} else if (info.mAudioFormat == AudioFormat.ENCODING_PCM_16BIT) {
					bytesOnFrame = 2;
				}
			}

			if (info.mChannelConfig == AudioFormat.CHANNEL_OUT_STEREO) {
				if (info.mAudioFormat == AudioFormat.ENCODING_PCM_8BIT) {
					bytesOnFrame = 2;
				} else if (info.mAudioFormat == AudioFormat.ENCODING_PCM_16BIT) {
					bytesOnFrame = 4;
				}
			}

			return bytesOnFrame;
		}

		private byte getSilentByte(WavInfo info) {
			// 8-bit PCM is unsigned with silence at 128, 16-bit PCM signed with silence at 0.
			return ((byte) (info.mAudioFormat == AudioFormat.ENCODING_PCM_8BIT ? 128 : 0));
		}

		private WavInfo readWavFromResource(int resId) {
			WavInfo info = new WavInfo();

			ByteBuffer buf = ByteBuffer.allocate(HEADER_SIZE);
			// WAV stores its header fields little-endian at fixed offsets.
			buf.order(ByteOrder.LITTLE_ENDIAN);

			try (InputStream stream = getResources().openRawResource(resId)) {
				stream.read(buf.array(), buf.arrayOffset(), buf.capacity());
				buf.rewind();

				buf.getInt(); //chunk id
				buf.getInt(); //chunk size
				buf.getInt(); //format (wave)

				buf.getInt(); //subchunk1 id
				buf.getInt(); //subchunk1 size

				int format = buf.getShort(); //audio format

				// Failures here are caught below, so the returned WavInfo keeps only fields set
				// before them and mAudioData stays null.
				if (format != WAVE_FORMAT_PCM) {
					throw new Exception("Not linear pcm format : " + format);
				}

				// Holds the WAV format code only until the sample size gives the AudioFormat
				// encoding.
				info.mAudioFormat = format;

				int numChannels = buf.getShort();// num channels

				if (numChannels != 1 && numChannels != 2) {
					throw new Exception("Not supported number of channels : " + numChannels);
				}

				info.mChannelConfig = numChannels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
				info.mNumChannels = numChannels;

				int samplingRate = buf.getInt();//sampling rate

				if (samplingRate < 11025 || samplingRate > 48000) {
					throw new Exception("Not supported sampling rate : " + samplingRate);
				}

				info.mSampleRateInHz = samplingRate;

				info.mAvgBytesPerSec = buf.getInt(); // byte per sec

				buf.getShort(); //block align

				int sampleSize = buf.getShort(); //bitsPerSample

				if (sampleSize != 8 && sampleSize != 16) {
					throw new Exception("Not supported sample size : " + sampleSize);
				}

				info.mAudioFormat = sampleSize == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
				info.mBytesPerSample = sampleSize / 8;

				buf.getInt();//data id;
				int dataSize = buf.getInt();//data size;

				// A zero or negative size leaves mAudioData null.
				if (dataSize > 0) {
					info.mAudioData = new byte[dataSize];
					stream.read(info.mAudioData, 0, dataSize);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return info;
		}

		/**
		 * Sends the led as arg1 of a what 0 message; delivery failures are ignored, and without a
		 * messenger only the record is kept.
		 */
		private void sendLedMsg(int part) {
			mLastFlashingLed = part;

			if (mMessenger != null) {
				try {
					Message msg = Message.obtain(null, 0);
					msg.arg1 = part;

					mMessenger.send(msg);
				} catch (Exception e) {
				}
			}
		}

		private class PlaybackUpdateListener
		{
			private int mTimerUpdatePeriod = 5;

			private volatile boolean mStarted = false;
			private AudioTrack mTrack;
			private int mNotificationPeriod;

			private int mLastNotification = -1;
			private int mLastPlaybackPosition = 0;

			// polls the playback position and reports each led change
			private Handler mTimer = new Handler() {
				// Built with no looper argument, so it runs on the thread that ran the service's
				// onCreate, not the Worker.
				@Override
				public void handleMessage(Message msg) {
					long now = System.currentTimeMillis();

					int playbackPosition = mTrack.getPlaybackHeadPosition();

					// Position 50000 with 22050 frames per led gives led 2.
					int notification = playbackPosition / mNotificationPeriod;

					// A head moving backwards also reports, so a new pass of the bar is sent even
					// when the index is unchanged, as with a single led.
					if (notification != mLastNotification || mLastPlaybackPosition > playbackPosition) {
						sendLedMsg(notification);
						mLastNotification = notification;
					}

					mLastPlaybackPosition = playbackPosition;

					// Subtracts the time spent in this pass to keep a period of about 5 ms. A stop
					// ends the polling.
					if (mStarted) mTimer.sendEmptyMessageDelayed(0, mTimerUpdatePeriod - (System.currentTimeMillis() - now));
				}
			};

			void start(AudioTrack track, int notificationPeriod){
				// Cancels any earlier chain so only one poll sequence runs.
				if (mStarted){
					stop();
				}

				mTrack = track;
				mNotificationPeriod = notificationPeriod;
				mTimer.sendEmptyMessage(0);
				mStarted = true;
			}

			void stop(){
				if (mStarted){
					mTimer.removeCallbacksAndMessages(null);
					mStarted = false;

					// Resetting to -1 makes the first poll after a restart report its led even if
					// it matches the last one.
					mLastNotification = -1;
				}
			}
		}
	}

	private static class Worker implements Runnable {
		private Looper mLooper;		
		private final Object mLock = new Object();

		Worker(String name) {
			Thread t = new Thread(null, this, name);
			t.start();
			// Blocks until run has created the looper, so getLooper never returns null; the loop
			// guards spurious wakeups and interrupts are ignored.
			synchronized (mLock) {
				while (mLooper == null) {
					try {
						mLock.wait();
					} catch (InterruptedException ex) {
					}
				}
			}
		}

		public Looper getLooper() {
			return mLooper;
		}

		public void run() {
			synchronized (mLock) {
				// Creating the looper and notifying under the lock means the constructor cannot
				// miss the wakeup.
				Looper.prepare();
				mLooper = Looper.myLooper();
				mLock.notifyAll();
			}
			Looper.loop();			
		}

		public void quit() {
			// Messages not yet due, such as delayed MSG_PLAY retries, are dropped.
			mLooper.quitSafely();
		}
	}
}
