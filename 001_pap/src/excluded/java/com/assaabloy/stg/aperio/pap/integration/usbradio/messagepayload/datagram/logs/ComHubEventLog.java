/*
 * Decodes a communication-hub log record that holds only an event code and a raw code, and
 * describes it from the matching ComHubEventType. It also keeps a time zone passed in by the
 * caller, which is not read from the record.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

import java.util.TimeZone;

public class ComHubEventLog extends EventLog<ComHubEventCode> {

    private static final long VERSION_ID = -7198776060373733754L;
    final TimeZone timeZone;

    public ComHubEventLog(ReadAperioCommand command, ApCmdTimeStamp timeStamp, TimeZone timezone) throws ServiceException{
        // The first 16-bit value becomes the event code, and the EventLog constructor reads the
        // second as the raw code before the all-read check below runs.
        super(command, timeStamp, new ComHubEventCode(command.readU16()));
        command.checkAllIsRead(this.getClass());
        this.timeZone = timezone;
    }

    @Override
    public boolean isValid() {
        return !ApCmdU16.NO_COMHUB_EVENT.equals(getRawCode());
    }

    @Override
    public boolean hasTextData() {
        // These records carry no text block, so callers must check this before calling
        // getFullText, which always throws here.
        return false;
    }

    @Override
    public String getFullText() {
        throw new UnsupportedOperationException("Full event text is not supported for ApCmdComHubEventLog");
    }

    @Override
    public String getDescription() {
        // 65535 equals 0xFFFF, the value ComHubEventDataLog tests at the same point. A reportable
        // event with that raw code falls through to the DHCP branch or the plain-hex branch.
        if (getEventCode().getEventType().isReportable() && getRawCode().toLong() != 65535) {
            return TextUtils.bracket((Object) getRawCode().toHexExtended()) +
                    " " + ResourceBundlePAP.TRANSLATOR.translate("comhub.event.log.extra_info.counter") +
                    " " + getRawCode().toInt();
        } else if (getEventCode().getEventType().isDhcpEvent()) {
            return NetworkEventLog.describe(this);
        } else {
            return TextUtils.bracket((Object) getRawCode().toHexExtended());
        }
    }

    @Override
    public Severity getSeverity() {
        return getEventCode().getEventType().getSeverity();
    }

}
