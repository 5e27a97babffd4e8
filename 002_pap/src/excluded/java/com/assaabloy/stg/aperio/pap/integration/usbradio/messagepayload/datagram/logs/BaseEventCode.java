/*
 * Common base for decoded log event codes: a datagram payload that also hands out its decoded enum
 * constant through getCode, so ComHub and lock codes can be handled as one type.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumUtil;

public abstract class BaseEventCode extends ApCmdDatagram implements ApCmdPayload {
    public abstract ApCmdEnumUtil.ApCmdCodeHolder getCode();
}
