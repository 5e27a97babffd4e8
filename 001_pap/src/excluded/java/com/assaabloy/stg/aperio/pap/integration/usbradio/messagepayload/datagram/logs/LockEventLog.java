/*
 * Decodes a lock event log record made of an event code followed by a raw code, and turns it into
 * text and a severity. Debug events are described by their debug level and a location built from
 * both codes. All other events pass the raw code to their EventLogCode for both description and
 * severity.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

public class LockEventLog extends EventLog<LockEventCode> {

    private static final long VERSION_ID = -5699834211519951133L;

    public LockEventLog(ReadAperioCommand command, ApCmdTimeStamp timeStamp) throws ServiceException{
        // The event code is read before the superclass reads the raw code, so the all-read check
        // runs after both values are consumed.
        super(command, timeStamp, new LockEventCode(command.readU16()));
        command.checkAllIsRead(this.getClass());
    }

    @Override
    public boolean isValid() {
        return !ApCmdU16.NO_LOCK_EVENT.equals(getRawCode());
    }

    @Override
    public boolean hasTextData() {
        return false;
    }

    @Override
    public String getFullText() {
        throw new UnsupportedOperationException("Full event text is not supported for ApCmdComHubEventLog");
    }

    @Override
    public String getDescription() {
        if (getEventCode().isDebugEvent()) {
            return new PapStringBuilder()
                    .append(getEventCode())
                    .appendSpace()
                    .append(getEventCode().getDebugLevel())
                    .appendSpace()
                    .appendParentheses(getLocation())
                    .toString();

        } else {
            return getEventCode().getEventCode().describe((ApCmdBaseValue) getRawCode());
        }
    }

    private String getLocation() {

        // At the ARGUMENT level, the log code and the raw code are joined as hex. At any other
        // level they are shown as a file and a line number, with the raw code as the line.
        if (DebugLevel.ARGUMENT == getEventCode().getDebugLevel()) {
            return getEventCode().getEventLogCode().toHex() + getRawCode().toHex();
        } else {
            return "file: " + getEventCode().getEventLogCode() + ", line number: " + getRawCode();
        }
    }

    @Override
    public Severity getSeverity() {
        return getEventCode().getEventCode().getSeverity(getRawCode());
    }

}
