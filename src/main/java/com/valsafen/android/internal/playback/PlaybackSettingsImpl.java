/*
 * Routes playback settings to static state in the decoder and synchronizer layers, so each call
 * changes that process-wide state rather than any field of this object.
 */
package com.valsafen.android.internal.playback;

import com.valsafen.android.api.settings.DecoderSelectionHelper;
import com.valsafen.android.api.settings.DecoderType;
import com.valsafen.android.api.settings.PlaybackSettings;
import com.valsafen.mediacodec.playerext.AVSynchronizer;
import com.valsafen.mediacodec.playerext.DecoderSelector;

public class PlaybackSettingsImpl implements PlaybackSettings {
	@Override
	public String getDecoderName(DecoderType type, String videoMimeType, boolean reject) {
		// Forwards all three arguments unchanged; the returned name comes entirely from the
		// workaround manager.
		return DecoderSelector.WorkaroundManager.getDecoderName(type, videoMimeType, reject);
	}

	@Override
	public void setDecoderSelectionHelper(DecoderSelectionHelper helper) {
		DecoderSelector.WorkaroundManager.decoderSelectionHelper = helper;
	}

	@Override
	public void useFastStartup(boolean enable) {
		AVSynchronizer.setStartingSeekFlag(enable);
	}
}
