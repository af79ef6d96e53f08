/*
 * Holds fixed references to a transport bar's info, mode, mute and upgrade buttons and its status
 * text. InfoButton and MuteButton are view types from this project. A concrete subclass finds each
 * view and passes it in through the constructor.
 */
package com.synotia.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.synotia.views.InfoButton;
import com.synotia.views.MuteButton;

public abstract class TransportBarBinding extends ViewDataBinding {
    public final InfoButton infoButton;
    public final InfoButton modeButton;
    public final MuteButton muteButton;
    public final TextView statusText;
    public final Button upgradeButton;
    /**
     * infoButton and modeButton share the InfoButton type, so a subclass that swaps their
     * arguments still compiles but wires the wrong button.
     */
    protected TransportBarBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , InfoButton infoButton, InfoButton modeButton, MuteButton muteButton, TextView statusText
        , Button upgradeButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.infoButton = infoButton;
        this.modeButton = modeButton;
        this.muteButton = muteButton;
        this.statusText = statusText;
        this.upgradeButton = upgradeButton;
    }
}
