package com.synotia.playback.v2;

import android.media.AudioTrack;

import com.synotia.playback.v2.data.Song;

/**
 * Base class form which all audio track generation is derived.
 */
public abstract class BasePlayer
{
    /**
     * Assigned in the constructor and replaced by initTrack, so it is non-null once construction
     * ends.
     */
    AudioTrack track;

    private float volume = AudioTrack.getMaxVolume();
    private boolean muted;

    public BasePlayer()
    {
        // Runs before any subclass field initialiser or constructor body.
        initTrack();
    }

    /**
     * Instantiate a new audio track.  Sets the volume and reapplies the current muted state.
     *
     * @return - audio track instance
     */
    AudioTrack initTrack()
    {
        track = (AudioTrackManager.getInstance().createDefaultTrack());
        // Each new track starts at full volume; then the stored mute state is reapplied, so muting
        // survives track replacement.
        setVolumeLevel(1);
        applyMute(muted);
        return track;
    }

    boolean isMuted()
    {
        return muted;
    }

    /**
     * @return - whether the audio track is in a playing state
     */
    boolean isPlaying()
    {
        return (track != null && track.getState() == AudioTrack.STATE_INITIALIZED && track
                .getPlayState() == AudioTrack.PLAYSTATE_PLAYING);
    }

    void setMuted(boolean state)
    {
        applyMute(state);
    }

    public abstract void play(Song song, boolean playNow, int soundSet, int startBar,
            boolean trackChangesEnabled);

    /**
     * Stop the audio track immediately.
     */
    public abstract void stop();

    abstract void changeSound(int soundSet);

    void setVolumeLevel(int soundId)
    {
        float newVolume;
        if (soundId == 1)
            newVolume = AudioTrack.getMaxVolume();
        else
            newVolume = 0.0f;

        // Acts and emits only on a change. While muted, the new volume is stored and applied on
        // unmute.
        if (volume != newVolume)
        {
            if (soundId == 1)
                volume = AudioTrack.getMaxVolume();
            else
                volume = 0.0f;
            if (!muted)
            {
                track.setStereoVolume(volume, volume);
            }
            PlaybackEvents.volume.emit(volume);
        }
    }

    public abstract void setAllowTrackChanges(boolean trackChangesEnabled);

    /**
     * Set the mute state of the audio track.
     *
     * @param muted - mute state
     */
    private void applyMute(boolean muted)
    {
        this.muted = muted;
        if (!muted)
        {
            track.setStereoVolume(volume, volume);
        }
        else
        {
            track.setStereoVolume(0.0f, 0.0f);
        }
        // Emits on every call, even when the state is unchanged.
        PlaybackEvents.muteState.emit(this.muted);
    }
}
