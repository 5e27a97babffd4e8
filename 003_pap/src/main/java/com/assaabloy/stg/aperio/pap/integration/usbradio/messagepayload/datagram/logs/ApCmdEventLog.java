/*
 * Parses event log entries. Each subclass constructor reads a U16 event code while building the
 * argument to super. The base constructor then reads a U16 extra-info word and checks that nothing
 * is left unread. The two variants, lock and IP hub, each decide whether the extra info is
 * meaningful and how to render it. Lock debug events are rendered from the event code, its debug
 * level and the extra info. Other lock events delegate rendering to their code.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;

import java.util.Calendar;

public abstract class ApCmdEventLog<T extends BaseEventCode> implements ApCmdLog {

    private final ApCmdTimeStamp timeStamp;
    private final T eventCode;
    private final ApCmdU16 extraInfo;

    @SuppressWarnings("squid:S2637")
    ApCmdEventLog(ReadAperioCommand readAperioCommand, ApCmdTimeStamp timeStamp, T eventCode) throws ServiceException {

        this.timeStamp = timeStamp;
        this.eventCode = eventCode;
        // The extra info is read here, after the event code, because the subclass reads the code
        // while evaluating its argument to super.
        extraInfo = readAperioCommand.readU16();
        readAperioCommand.checkAllIsRead(getClass());
    }

    public abstract boolean hasExtraInfo();

    public abstract String getExtraInfoText();

    @Override
    public Calendar getTimeStamp() {
        return timeStamp.getUtcTimeStamp();
    }

    public T getEventCode() {
        return eventCode;
    }

    /**
     * This getter is package-private so that only the nested subclasses and package code format
     * the raw value.
     */
    ApCmdU16 getExtraInfo() {
        return extraInfo;
    }

    public static class LockLog extends ApCmdEventLog<LockEventCode> {

        public LockLog(ReadAperioCommand readAperioCommand, ApCmdTimeStamp timeStamp) throws ServiceException {
            super(readAperioCommand, timeStamp, new LockEventCode(readAperioCommand.readU16()));
        }

        @Override
        public boolean hasExtraInfo() {
            // Extra info counts as present whenever the word differs from ApCmdU16.UNDEFINED.
            return !ApCmdU16.UNDEFINED.equals(getExtraInfo());
        }

        @Override
        public String getExtraInfoText() {
            // Debug events skip the code's own extra-info transformation and use debugText
            // instead.
            if (getEventCode().isDebugEvent()) {
                PapStringBuilder sb = new PapStringBuilder();
                // The result has the form "<event> <level> (<debug text>)", with single spaces
                // between the parts.
                return sb.append(getEventCode()).addSpace().append(getEventCode().getDebugLevel())
                         .addSpace().addParentheses(debugText()).toString();
            }
            return getEventCode().getCode().getTransformedExtraInfoText(getExtraInfo());
        }

        private String debugText() {
            // At ARGUMENT level, the hex of the event log code and the hex of the extra info are
            // joined with no separator. Any other level reads the code as a file and the extra
            // info as a line number.
            if (LockEventCode.DebugLevel.ARGUMENT.equals(getEventCode().getDebugLevel())) {
                return getEventCode().getEventLogCode().toHex() + getExtraInfo().toHex();
            }
            return "file: " + getEventCode().getEventLogCode() + ", line number: " + getExtraInfo();
        }
    }

    public static class IpComHubLog extends ApCmdEventLog<IpHubEventCode> {

        public IpComHubLog(ReadAperioCommand readAperioCommand, ApCmdTimeStamp timeStamp) throws ServiceException {
            super(readAperioCommand, timeStamp, new IpHubEventCode(readAperioCommand.readU16()));
        }

        /**
         * IP hub events carry an extra-info U16 on the wire; only the DHCP event's is shown, as
         * the network state it holds.
         */
        @Override
        public boolean hasExtraInfo() {
            return getEventCode().getCode() == IpHubEventCode.EventCode.ELC_DHCP_EVENT;
        }

        @Override
        public String getExtraInfoText() {
            // Non-DHCP events get an empty string, never null.
            return hasExtraInfo() ? NetworkEventLog.describe(getExtraInfo()) : "";
        }
    }
}
