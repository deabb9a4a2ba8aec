/*
 * Event for a text track list change carrying one track; the base event stores the type, timestamp
 * and track, and this class adds only a labelled string form.
 */
package com.valsafen.android.internal.texttrack;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.texttrack.list.TrackListChangeEvent;
import com.valsafen.android.api.player.track.texttrack.TextTrack;
import com.valsafen.android.internal.format.ToStringFormatter;
import com.valsafen.android.internal.event.BaseEvent;

import java.util.Date;

public class TrackListChangeEventImpl extends BaseEvent<TrackListChangeEvent, TextTrack> implements TrackListChangeEvent {

	public TrackListChangeEventImpl(EventType<TrackListChangeEvent> type, Date timeStamp, TextTrack track) {
		super(type, timeStamp, track);
	}

	@Override
	public String toString() {
		// Wraps the base event's string in the list-change label and a closing brace.
		return ToStringFormatter.format(new StringBuilder("texttrack.list.TrackListChangeEvent{ "), super.toString(), " }");
	}
}
