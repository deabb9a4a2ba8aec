/*
 * Event for a text track being added; the base event stores the type, timestamp and track, and
 * this class adds only a labelled string form.
 */
package com.valsafen.android.internal.texttrack;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.texttrack.list.AddTrackEvent;
import com.valsafen.android.api.player.track.texttrack.TextTrack;
import com.valsafen.android.internal.format.ToStringFormatter;
import com.valsafen.android.internal.event.BaseEvent;

import java.util.Date;

public class AddTrackEventImpl extends BaseEvent<AddTrackEvent, TextTrack> implements AddTrackEvent {

	public AddTrackEventImpl(EventType<AddTrackEvent> type, Date timeStamp, TextTrack track) {
		super(type, timeStamp, track);
	}

	@Override
	public String toString() {
		// Wraps the base event's string in the add label and a closing brace.
		return ToStringFormatter.format(new StringBuilder("texttrack.list.AddTrackEvent{ "), super.toString(), " }");
	}
}
