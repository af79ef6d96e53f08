/*
 * Lazily created singleton that captures the main UI on its first getInstance call. It forwards
 * the panel-state stream and accent-cycling requests to that main UI.
 */
package com.synotia.ledpanel;

import io.reactivex.Observable;

import com.synotia.MyApplication;
import com.synotia.main_ui.MainView;

public class PanelStateSource {

	private static PanelStateSource instance;

	private final MainView controller;

	private PanelStateSource(MainView controller) {
		this.controller = controller;
	}

	/**
	 * Creation is not synchronized. The main UI captured here is kept for the life of the
	 * instance.
	 */
	public static PanelStateSource getInstance() {
		if (instance == null) {
			MainView controller = MyApplication.getInstance().getMainUi();

			instance = new PanelStateSource(controller);
		}
		return instance;
	}

	/**
	 * Forwards the main UI's panel state stream unchanged.
	 */
	public Observable<PanelState> observeState() {
		return controller.observePanelState();
	}

	public void cycleAccent(int beatIndex) {
		controller.cycleAccent(beatIndex);
	}

}
