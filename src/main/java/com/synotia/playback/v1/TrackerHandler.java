/*
 * Polls the playing track for PositionTracker, turns the playhead into the index of the sounding
 * LED, and reports it through PlaybackHandler.sendPosition. Each poll schedules the next one, and
 * PositionTracker.stop ends that chain by clearing the queue.
 */
package com.synotia.playback.v1;

import android.os.Handler;
import android.os.Message;

import com.crashlytics.android.Crashlytics;

class TrackerHandler extends Handler {

    final PlaybackService.PlaybackHandler.PositionTracker tracker;
    final PlaybackService.PlaybackHandler handler;

    TrackerHandler(PlaybackService.PlaybackHandler.PositionTracker outerPositionTracker, PlaybackService.PlaybackHandler outerPlaybackHandler) {
        tracker = outerPositionTracker;
        handler = outerPlaybackHandler;
    }

    @Override
    public void handleMessage(Message msg) {
        // Start time of this poll; the next one is delayed by delayMs minus the time this one
        // took.
        long pollTime = System.currentTimeMillis();
        try {
            // The head position is read as unsigned and wrapped to the looped buffer; dividing by
            // frames per LED gives the LED, e.g. head 50000 with 22052 frames per LED is LED 2.
            long playbackHead = (((long) tracker.track.getPlaybackHeadPosition()) & 0xFFFFFFFFL) % handler.numFrames;
            int currentPos = (int) (playbackHead / tracker.numFrames);
            // A playhead smaller than the last one means the loop wrapped, so the LED is reported
            // again even when unchanged, as with a single LED.
            if (currentPos != tracker.lastBeat || tracker.lastPosition > playbackHead) {
                handler.sendPosition(currentPos);
                tracker.lastBeat = currentPos;
            }
            tracker.lastPosition = playbackHead;
        } catch (Exception e) {
            Crashlytics.logException(new Exception("state : " +tracker.track.getState()+" playState : "+tracker.track.getPlayState()+" numFrames : "+handler.numFrames+" temp : "+handler.temp+" numLeds : "+handler.numLeds+" beatValue : "+handler.beatValue+" beatCode : "+ handler.beatCode+" ledDuration : "+ handler.ledDuration,e));
        } finally {
            // Repeat the check every delayMs
            tracker.pollHandler.sendEmptyMessageDelayed(0, tracker.delayMs - (System.currentTimeMillis() - pollTime));
        }
    }
}
