/*
 * Adds the event-specific fields to every entry that DeviceLogConverter writes for an event log:
 * the event's text form, its numeric code and, when present, extra information. Only writing is
 * customised here.
 */
package com.assaabloy.stg.aperio.pap.service.storage.xstream.converter;

import com.assaabloy.stg.aperio.pap.domain.logs.DeviceEventLog;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.ApCmdEventLog;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.BaseEventCode;
import com.thoughtworks.xstream.converters.reflection.ReflectionProvider;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

/**
 * Converter that converts {@link DeviceEventLog} into an equivalent XML representation in PAP project files.
 */
public class DeviceEventLogConverter extends DeviceLogConverter<DeviceEventLog, ApCmdEventLog<?>> {

	private static final String EVENT_TAG = "event";

	private static final String EVENT_CODE_TAG = "eventCode";

	private static final String EXTRA_INFORMATION_TAG = "extraInformation";

	public DeviceEventLogConverter(final Mapper mapper, final ReflectionProvider reflectionProvider) {
		super(mapper, reflectionProvider);
	}

	@Override
	protected void addAdditionalNodes(final HierarchicalStreamWriter writer, final DeviceEventLog log, final ApCmdEventLog<?> entry) {
		final BaseEventCode eventCode = entry.getEventCode();
		// The event element holds the event code's toString, and the eventCode element holds the
		// value reached through the two nested getCode calls.
		addNode(writer, EVENT_TAG, eventCode.toString());
		addNode(writer, EVENT_CODE_TAG, eventCode.getCode().getCode().toString());

		// When an entry has no extra information, no extraInformation element is written at all,
		// rather than an empty one.
		if (entry.hasExtraInfo()) {
			addNode(writer, EXTRA_INFORMATION_TAG, entry.getExtraInfoText());
		}
	}

	@Override
	public boolean canConvertType(final Class<?> type) {
		return type.equals(DeviceEventLog.class);
	}
}
