/*
 * Writes event log entries through AbstractLogConverter. Each entry gets an event element with the
 * event code's text and an eventCode element with the raw code value. Known entries also get an
 * extraInformation element with their description. Only the exact EventLog class is accepted.
 */
package com.assaabloy.stg.aperio.pap.service.storage.converter;

import com.assaabloy.stg.aperio.pap.domain.logs.EventLog;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.BaseEventCode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.EventCodeLogEntry;
import com.thoughtworks.xstream.converters.reflection.ReflectionProvider;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class EventLogConverter extends AbstractLogConverter<EventLog, EventCodeLogEntry<?>> {

	private static final String EVENT_NODE = "event";
	private static final String EVENT_CODE_NODE = "eventCode";
	private static final String EXTRA_INFORMATION_NODE = "extraInformation";

	public EventLogConverter(final Mapper mapper, final ReflectionProvider reflectionProvider) {
		super(mapper, reflectionProvider);
	}

	@Override
	protected void writeFields(HierarchicalStreamWriter writer, EventLog outer, EventCodeLogEntry<?> inner) {
		BaseEventCode eventCode = inner.getEventCode();
		writeElement(writer, EVENT_NODE, eventCode.toString());
		writeElement(writer, EVENT_CODE_NODE, eventCode.getCode().getRawValue().toString());
		// Entries that are not known get no extraInformation element, so anything reading these
		// logs must allow it to be absent.
		if (inner.isKnown()) {
			writeElement(writer, EXTRA_INFORMATION_NODE, inner.getDescription());
		}
	}

	@Override
	public boolean supports(Class<?> type) {
		return type.equals(EventLog.class);
	}

}
