/*
 * Event log for a device that is either a lock or a ComHub, with the device kind deciding which
 * entry type raw records become. The log is read with a single event-log message id. Each entry
 * renders as a padded date, a padded severity and the event code, plus a description when the
 * event is known. createForDevice builds a log containing every event code the device kind
 * defines, each stamped with the current time, by feeding synthetic commands through the same
 * addEntry path used for real reads.
 */
package com.assaabloy.stg.aperio.pap.domain.logs;

import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.util.ComHubUtils;
import com.assaabloy.stg.aperio.pap.util.EacAddressingModeFormatter;
import com.assaabloy.stg.aperio.pap.util.Messages;
import com.assaabloy.stg.aperio.pap.util.TextBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.ComHubEventType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.ComHubLogEvent;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.EventCode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.EventCodeLogEntry;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.LockLogEntry;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.TimeStamped;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfApiBytes;
import com.assaabloy.stg.aperio.pap.service.storage.converter.EventLogConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import org.apache.commons.lang3.StringUtils;

@XStreamAlias("event-log")
@XStreamConverter(EventLogConverter.class)
public class EventLog extends AbstractLog {
    private static final String DEVICE_TITLE_KEY = "eventlog.log-for-device";
    private static final String PROGRESS_TEXT_KEY = "progressbar-text.getting-eventlog";
    private static final String FILE_TAG = "Event_log";

    public EventLog(Device device) {
        super(device, DEVICE_TITLE_KEY, PROGRESS_TEXT_KEY, FILE_TAG);
    }

    // Builds a log holding one entry for every known event type of the device.
    public static EventLog createForDevice(Device device) {
        EventLog eventLog = new EventLog(device);
        // The lock test comes before the ComHub test here and in createEventEntry, so both pick
        // the same branch for a given device.
        if (ComHubUtils.isLock(device)) {
            for (EventCode eventCode : EventCode.values()) {
                // Builds a datagram whose id and value are both the event code and wraps it as a
                // read command. Via addEntry and createEntry it becomes a LockLogEntry carrying
                // the current time.
                eventLog.addEntry(new ReadAperioCommand(new UhfApiBytes(
                        ApCmdDatagram.create(new ApCmdBaseValue[]{eventCode.getCode()})
                                .withValues(new ApCmdBaseValue[]{eventCode.getCode()})
                                .build())),
                        new ApCmdTimeStamp(ApCmdTimeStamp.currentTime()));
            }
        } else if (ComHubUtils.isComHub(device)) {
            for (ComHubEventType eventType : ComHubEventType.values()) {
                // Same construction as for locks, keyed by the ComHub event type value, so each
                // stored entry becomes a ComHubLogEvent.
                eventLog.addEntry(new ReadAperioCommand(new UhfApiBytes(
                        ApCmdDatagram.create(new ApCmdBaseValue[]{eventType.getValue()})
                                .withValues(new ApCmdBaseValue[]{eventType.getValue()})
                                .build())),
                        new ApCmdTimeStamp(ApCmdTimeStamp.currentTime()));
            }
        } else {
            // Only locks and ComHubs have event types to list; any other device is rejected before
            // a log is returned.
            throw new IllegalArgumentException("Unknown device");
        }
        return eventLog;
    }

    @Override
    public ApCmdMsgId getMessageId() {
        // The same message id is used for locks and ComHubs; the entry type, not the request,
        // varies by device.
        return ApCmdMsgId.APCMD_MSGID_LOG_EV_GET;
    }

    EventCodeLogEntry<?> createEventEntry(ReadAperioCommand readAperioCommand, ApCmdTimeStamp timeStamp) {
        if (ComHubUtils.isLock(getDevice())) {
            return new LockLogEntry(readAperioCommand, timeStamp);
        } else if (ComHubUtils.isComHub(getDevice())) {
            return new ComHubLogEvent(readAperioCommand, timeStamp);
        }
        // Reached only for a device that is neither a lock nor a ComHub, which cannot have an
        // event log.
        throw new IllegalStateException(getDevice() + " does not have an event log.");
    }

    @Override
    protected void writeHeader(TextBuilder builder) {
        // Header columns: log number, date padded to 40, severity padded to 15, then the event
        // text, matching the widths used in formatEventEntry.
        builder.appendLocalized("log-number").tab();
        builder.append(StringUtils.rightPad(Messages.LocaleHolder.getText("log-date"), getDateWidth()));
        builder.append(StringUtils.rightPad(Messages.LocaleHolder.getText("eventlog.severity"), getSeverityWidth()));
        builder.appendLocalized("eventlog.event");
    }

    protected String formatEventEntry(EventCodeLogEntry<?> entry) {
        // Concatenates three columns with no separators; the padding alone aligns them. For
        // example, a 30-character date gains 10 spaces and the severity text is padded out to 15
        // characters before the details.
        return formatDate(entry) + formatSeverity(entry) + formatDetails(entry);
    }

    private String formatSeverity(EventCodeLogEntry<?> entry) {
        return StringUtils.rightPad(entry.getSeverity().toString(), getSeverityWidth());
    }

    private static String formatDetails(EventCodeLogEntry<?> entry) {
        String text = entry.getEventCode().toString();
        // Unknown events show only their code, because the description is appended only when
        // isKnown() is true.
        if (entry.isKnown()) {
            text += " " + EacAddressingModeFormatter.format((Object) entry.getDescription());
        }
        return text;
    }

    @Override
    protected String formatEntry(TimeStamped entry) {
        // Relies on createEntry producing only EventCodeLogEntry subtypes for this log.
        return this.formatEventEntry((EventCodeLogEntry<?>)entry);
    }

    @Override
    TimeStamped createEntry(ReadAperioCommand command, ApCmdTimeStamp stamp) {
        return this.createEventEntry(command, stamp);
    }
}
