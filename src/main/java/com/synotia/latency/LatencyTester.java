/*
 * Finds the smallest streaming AudioTrack buffer that plays silence without new underruns, on API
 * 24 or later and only on first launch. measureIfSupported starts a LatencyTask. Its background
 * step fills one LatencyStats: it halves the buffer until underruns appear, then grows it one
 * burst at a time until they stop. onPostExecute then runs on the main thread. It sends the stats
 * text to Crashlytics and passes the stats object to the main UI through setLatency.
 */
package com.synotia.latency;

import android.annotation.SuppressLint;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.synotia.MyApplication;
import com.synotia.playback.v2.AudioTrackManager;
import com.synotia.playback.v2.data.MetronomeClicks;

import java.util.Arrays;

public class LatencyTester {
	private static final String TAG = "b";

	/**
	 * Created eagerly when the class loads. The constructor's init call does nothing.
	 */
	private static final LatencyTester INSTANCE = new LatencyTester();

	private LatencyTester() {
		init();
	}

	public static LatencyTester getInstance() {
		return INSTANCE;
	}

	public void measureIfSupported() {
		// Underrun counting and buffer resizing below need API 24. Measurement happens only on the
		// first launch.
		if (Build.VERSION.SDK_INT < 24 || !MyApplication.getInstance().getMainUi().isFirstLaunch()) return;

		new LatencyTask().execute();
	}

	/**
	 * minBufferSize is in bytes and the other sizes are in frames. toString labels probeCount as
	 * counter1 and growCount as counter2.
	 */
	public class LatencyStats {
		int minBufferSize = 0;
		int wavSampleRate = 0;
		int nativeSampleRate = 0;
		int framesPerBurst = 0;
		String deviceInfo = Build.MANUFACTURER + " " + Build.MODEL + " sdk = " + Build.VERSION.SDK_INT + " hdw = " + Build.HARDWARE;
		int dataLength = 0;
		long elapsedMs = 0;
		int startBufferSize = 0;
		int probeCount = 0;
		int growCount = 0;
		public int finalBufferSize = 0;

		@Override
		public String toString() {
			return "Stats for id = [" + deviceInfo + "] : minBufSize[b] = " + minBufferSize
					+ " wavSampleRate = " + wavSampleRate
					+ " nativeSampleRate = " + nativeSampleRate
					+ " framesPerBurst = " + framesPerBurst
					+ " dataLength[fr] = " + dataLength
					+ " time[ms] = " + elapsedMs
					+ " startBufSize[fr] = " + startBufferSize
					+ " counter1 = " + probeCount
					+ " counter2 = " + growCount
					+ " finalBufSize[fr] = " + finalBufferSize;
		}
	}

	private class LatencyTask extends AsyncTask<Void, Void, Void> {
		private LatencyStats stats = new LatencyStats();

		/**
		 * Starting buffer size in bytes, passed to createTrack and then converted to frames as
		 * bufferBytes / 2.
		 */
		int bufferBytes;

		@Override
		protected Void doInBackground(Void... voids) {
			measure();
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);

			// Wraps the stats text in an Exception so that it appears in Crashlytics as a
			// non-fatal report.
			Crashlytics.logException(new Exception(stats.toString()));

			MyApplication.getInstance().getMainUi().setLatency(stats);
		}

		private void measure() {
			MetronomeClicks clicks = new MetronomeClicks(MyApplication.getAppContext(), 0);

			stats.wavSampleRate = clicks.getSampleRate();
			stats.framesPerBurst = AudioTrackManager.framesPerBuffer;
			stats.nativeSampleRate = AudioTrackManager.nativeSampleRate;

			stats.minBufferSize = AudioTrack.getMinBufferSize(clicks.getSampleRate(), clicks.getChannelMask(), clicks.getEncoding());

			// Takes two seconds of frames at the native rate, rounds down to a whole number of
			// bursts, then doubles it to get bytes. Example: 44100 Hz with 192-frame bursts gives
			// 88200 / 192 = 459, then 459 * 192 = 88128 frames, so 176256 bytes.
			bufferBytes = AudioTrackManager.nativeSampleRate * 2 / AudioTrackManager.framesPerBuffer * AudioTrackManager.framesPerBuffer * 2;

			AudioTrack track = createTrack(clicks, bufferBytes);

			// silent data written to the track on every probe
			int dataFrames = AudioTrackManager.framesPerBuffer * (2000 / AudioTrackManager.framesPerBuffer + 1);
			stats.dataLength = dataFrames;

			short[] tmpBuffer = new short[dataFrames];
			Arrays.fill(tmpBuffer, (short) 0);

			long startTime = System.currentTimeMillis();
			int currBufferSize = bufferBytes / 2; // in frames, instead of bytes
			stats.startBufferSize = currBufferSize;

			// Plays first and then writes once to prime the track, so the baseline underrun count
			// read next leaves out startup underruns. In stream mode each write blocks until all
			// frames are queued, so each probe lasts about one block of playback time.
			track.play();

			track.write(tmpBuffer, 0, tmpBuffer.length);
			int underrunCount = track.getUnderrunCount();
			int i = 0;
			int currUnderrunCount;
			int underrunCountDiff;
			// --- 1st loop: halve the buffer until underruns appear ---
			do {
				track.write(tmpBuffer, 0, tmpBuffer.length);
				currUnderrunCount = track.getUnderrunCount();
				underrunCountDiff = currUnderrunCount - underrunCount;
				Log.d(TAG, "  " + i++ + ": underrun = " + underrunCountDiff
						+ " buffer[fr] = " + track.getBufferSizeInFrames());

				if (underrunCountDiff == 0) {
					currBufferSize /= 2;
					track.setBufferSizeInFrames(currBufferSize);
					Log.d(TAG, "  " + i + ": set buf size[fr] = " + currBufferSize);
				}
				underrunCount = currUnderrunCount;
			} while (underrunCountDiff == 0 && currBufferSize > 0);
			// Number of writes made in the halving loop.
			stats.probeCount = i;

			// --- 2nd loop: increase buffer size to make glitches disappear ---
			// round buffer size down to a multiple of AudioTrackManager.framesPerBuffer
			int bufferMultipleCoeff = currBufferSize / AudioTrackManager.framesPerBuffer;
			currBufferSize = bufferMultipleCoeff * AudioTrackManager.framesPerBuffer;
			i = 0;
			int difference;
			// Each pass grows the size by one burst and writes a block. It stops at the first
			// write that adds no underruns, and that size becomes finalBufferSize.
			do {
				currBufferSize += AudioTrackManager.framesPerBuffer;
				track.setBufferSizeInFrames(currBufferSize);
				track.write(tmpBuffer, 0, tmpBuffer.length);
				currUnderrunCount = track.getUnderrunCount();
				difference = currUnderrunCount - underrunCount;
				underrunCount = currUnderrunCount;
				i++;
			} while (difference > 0);
			stats.growCount = i;
			stats.finalBufferSize = currBufferSize;

			// The elapsed time covers the priming write and both loops. The track is stopped and
			// then released, so it is never reused.
			stats.elapsedMs = System.currentTimeMillis() - startTime;
			track.stop();
			track.release();
		}

		/**
		 * Chooses the constructor by API level. Below 21 it uses the legacy stream-type form. From
		 * 21 to 25 it uses attributes carrying FLAG_LOW_LATENCY with a generated session. From 26
		 * it uses the builder with a performance mode instead of the flag. The lint suppression
		 * covers int arguments passed where the platform expects named constants.
		 */
		@SuppressLint("WrongConstant")
		private AudioTrack createTrack(MetronomeClicks clicks, int size) {
			if (Build.VERSION.SDK_INT < 21) {
				return new AudioTrack(AudioManager.STREAM_MUSIC, clicks.getSampleRate(), clicks.getChannelMask(), clicks.getEncoding(), size, AudioTrack.MODE_STREAM);
			}

			AudioAttributes.Builder attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA);
			AudioFormat format = new AudioFormat.Builder()
					.setEncoding(clicks.getEncoding())
					.setSampleRate(clicks.getSampleRate())
					.setChannelMask(clicks.getChannelMask())
					.build();

			if (Build.VERSION.SDK_INT < 26) {
				attributes.setFlags(AudioAttributes.FLAG_LOW_LATENCY);
			}

			if (Build.VERSION.SDK_INT >= 26) {
				AudioTrack.Builder builder = new AudioTrack.Builder()
						.setAudioFormat(format)
						.setAudioAttributes(attributes.build())
						.setTransferMode(AudioTrack.MODE_STREAM)
						.setBufferSizeInBytes(size);

				builder.setPerformanceMode(1);

				return builder.build();
			}

			return new AudioTrack(attributes.build(), format, size, AudioTrack.MODE_STREAM, AudioManager.AUDIO_SESSION_ID_GENERATE);
		}
	}

	private void init() {

	}

}
