/*
 * Writes event log entries. After the base class writes number and seconds for an entry,
 * writeFields adds the event's text form and its numeric event code. It then adds the extra
 * information and the firmware text, but only when the entry reports having them. canConvertType
 * claims only the exact EventLog class.
 */
package com.assaabloy.stg.aperio.pap.service.storage.converter;

import com.assaabloy.stg.aperio.pap.domain.logs.EventLog;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.BaseEventCode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.EventEntry;
import com.thoughtworks.xstream.converters.reflection.ReflectionProvider;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class LogEventConverter extends AbstractLogConverter<EventLog, EventEntry<?>> {

    private static final String EVENT_TAG = "event";
    private static final String EVENT_CODE_TAG = "eventCode";
    private static final String EXTRA_INFO_TAG = "extraInformation";
    private static final String FIRMWARE_TEXT_TAG = "firmwareEventText";

    public LogEventConverter(Mapper mapper, ReflectionProvider reflectionProvider) {
        super(mapper, reflectionProvider);
    }

    @Override
    protected void writeFields(HierarchicalStreamWriter writer, EventLog log, EventEntry<?> entry) {
        BaseEventCode event = entry.getEvent();

        writeNode(writer, EVENT_TAG, event.toString());
        writeNode(writer, EVENT_CODE_TAG, event.getEventCode().getNumber().toString());

        // Optional children are left out entirely rather than written empty, so anything reading
        // this data must treat a missing node as having no such value.
        if (entry.hasExtraInfo()) {
            writeNode(writer, EXTRA_INFO_TAG, entry.getExtraInfo());
        }

        if (entry.hasFirmwareText()) {
            writeNode(writer, FIRMWARE_TEXT_TAG, entry.getFirmwareText());
        }
    }

    @Override
    public boolean canConvertType(Class<?> type) {
        return type.equals(EventLog.class);
    }

}
