/*
 * Player settings object. The background playback flag is stored here. Each deprecated full screen
 * orientation getter and setter passes straight through to the manager given at construction, so
 * those values are shared with anything else holding that manager.
 */
package com.valsafen.android.internal.view;

import com.valsafen.android.api.ValsaFenSettings;
import com.valsafen.android.internal.fullscreen.FullScreenManager;

public class PlayerSettingsImpl implements ValsaFenSettings {

	@Deprecated
	private final FullScreenManager fullScreenManager;
	/**
	 * Off until setAllowBackgroundPlayback is called; this class only stores it and returns it.
	 */
	private boolean allowBackgroundPlayback = false;

	public PlayerSettingsImpl(FullScreenManager fullScreenManager) {
		this.fullScreenManager = fullScreenManager;
	}

	@Override
	public boolean allowBackgroundPlayback() {
		return allowBackgroundPlayback;
	}

	@Deprecated
	@Override
	public int getFullscreenOrientation() {
		return fullScreenManager.getFullscreenOrientation();
	}

	@Deprecated
	@Override
	public boolean isFullScreenOrientationCoupled() {
		return fullScreenManager.isFullScreenOrientationCoupled();
	}

	@Override
	public void setAllowBackgroundPlayback(boolean allowBackgroundPlayback) {
		this.allowBackgroundPlayback = allowBackgroundPlayback;
	}

	@Deprecated
	@Override
	public void setFullScreenOrientationCoupled(boolean enabled) {
		fullScreenManager.setFullScreenOrientationCoupled(enabled);
	}

	@Deprecated
	@Override
	public void setFullscreenOrientation(int orientation) {
		fullScreenManager.setFullscreenOrientation(orientation);
	}
}
