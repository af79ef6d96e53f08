/*
 * Wires the round play button and the optional mute toggle to PlaybackController, and bind mirrors
 * the player's state back onto both.
 */
package com.synotia.playcontrol;

import io.reactivex.disposables.CompositeDisposable;

import com.synotia.main_ui.TempoActivity;
import com.synotia.tempo.R;
import com.synotia.views.MuteButton;
import com.synotia.views.RoundPlayButton;

public class PlayControls {
    private PlaybackController controller = PlaybackController.getInstance();
    private RoundPlayButton playButton;
    private MuteButton muteButton;

    public PlayControls(TempoActivity activity) {
        playButton = activity.findViewById(R.id.playButton);
        playButton.setOnClickListener(view -> controller.togglePlay());
        muteButton = activity.findViewById(R.id.mute_button);
        // The mute button may be absent from the layout, so it is wired only when it is found.
        if(muteButton != null) {
            muteButton.setOnCheckedChangeListener((compoundButton, checked) -> controller.toggleMute());
        }
    }

    public void bind(CompositeDisposable disposables) {
        disposables.add(
            controller.observeState()
                .subscribe(state -> {
                    playButton.setState(state.playing ? RoundPlayButton.PlayState.PLAYING : RoundPlayButton.PlayState.STOPPED);
                    boolean isMuted = state.muted;
                    // setChecked is skipped when the button already matches the player state, so
                    // an emission that leaves mute unchanged does not touch the button.
                    if(muteButton != null && muteButton.isChecked() != isMuted) {
                        muteButton.setChecked(isMuted);
                    }
                })
        );
    }


}
