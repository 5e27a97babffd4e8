/*
 * Shared base for decoded lock and communication-hub event logs. It holds the timestamp, the
 * decoded event code and a raw 16-bit code, and leaves validity, text, description and severity to
 * subclasses.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

import java.util.Calendar;

public abstract class EventLog<T extends BaseEventCode> implements Timestamped {

    private static final long VERSION_ID = -5603847660904414150L;
    private final ApCmdTimeStamp timeStamp;
    private final T eventCode;
    private final ApCmdU16 rawCode;

    EventLog(ReadAperioCommand command, ApCmdTimeStamp timeStamp, T eventCode) {
        this.timeStamp = timeStamp;
        this.eventCode = eventCode;
        // The raw code is read here, after the subclass has already read the event code as its
        // constructor argument, so every subclass record starts with the event code followed by
        // the raw code.
        this.rawCode = command.readU16();
    }

    public abstract boolean isValid();

    public abstract String getDescription();

    public abstract boolean hasTextData();

    public abstract String getFullText();

    @Override
    public Calendar getTimestamp() {
        return timeStamp.toCalendar();
    }

    public T getEventCode() {
        return eventCode;
    }

    public ApCmdU16 getRawCode() {
        return rawCode;
    }

    public abstract Severity getSeverity();
}
