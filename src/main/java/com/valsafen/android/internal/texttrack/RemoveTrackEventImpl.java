/*
 * Event for a text track being removed; the base event stores the type, timestamp and track, and
 * this class adds only a labelled string form.
 */
package com.valsafen.android.internal.texttrack;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.texttrack.list.RemoveTrackEvent;
import com.valsafen.android.api.player.track.texttrack.TextTrack;
import com.valsafen.android.internal.format.ToStringFormatter;
import com.valsafen.android.internal.event.BaseEvent;

import java.util.Date;

public class RemoveTrackEventImpl extends BaseEvent<RemoveTrackEvent, TextTrack> implements RemoveTrackEvent {

	public RemoveTrackEventImpl(EventType<RemoveTrackEvent> type, Date timeStamp, TextTrack track) {
		super(type, timeStamp, track);
	}

	@Override
	public String toString() {
		// Wraps the base event's string in the removal label and a closing brace.
		return ToStringFormatter.format(new StringBuilder("texttrack.list.RemoveTrackEvent{ "), super.toString(), " }");
	}
}
