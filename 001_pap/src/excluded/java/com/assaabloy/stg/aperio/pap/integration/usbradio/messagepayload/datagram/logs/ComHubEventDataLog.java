/*
 * Decodes a communication-hub log record that ends in a variable-length byte block, and describes
 * it through its ComHubEventType. The reader is consumed in a fixed order: the event code, the raw
 * code inside the EventLog constructor, the length, that many bytes, and finally the all-read
 * check. The byte block is exposed as trimmed text decoded with the default charset.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.common.UiConstants;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.Arrays;

public class ComHubEventDataLog extends EventLog<ComHubEventCode> {

    private static final long VERSION_ID = -474373948537256866L;
    private final ApCmdU16 dataLength;
    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] data;

    public ComHubEventDataLog(ReadAperioCommand command, ApCmdTimeStamp timeStamp) throws ServiceException{
        // The event code argument is evaluated before the superclass constructor runs, so it is
        // the first 16-bit value; EventLog then reads the raw code as the second.
        super(command, timeStamp, new ComHubEventCode(command.readU16()));
        this.dataLength = command.readU16();
        // The length read just above decides how many bytes are taken, so these two reads must
        // stay in this order.
        this.data = command.readToU8Array(dataLength.toInt());
        // Runs last, so the check covers every field read above.
        command.checkAllIsRead(this.getClass());
    }

    @Override
    public boolean isValid() {
        return !ApCmdU16.NO_COMHUB_EVENT.equals(getRawCode());
    }

    @Override
    public boolean hasTextData() {
        // Text counts as present only if at least one byte is positive; an all-zero or empty block
        // reports no text.
        return Arrays.stream(data).anyMatch(ApCmdBaseValue::isPositive);
    }

    @Override
    public String getFullText() {
        return new String(ApCmdHelper.toByteArray(data), UiConstants.DEFAULT_CHARSET).trim();
    }

    @Override
    public String getDescription() {
        // A reportable event whose raw code is not 0xFFFF shows the raw code as a counter. For
        // example, raw 0x0005 gives the bracketed hex, the translated counter label and 5. DHCP
        // events are described by NetworkEventLog, and all others by the bracketed hex alone.
        if (getEventCode().getEventType().isReportable() &&
                getRawCode().toLong() != 0xFFFF) {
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
