/*
 * Holds a six-byte SID read from a device reply and writes those same bytes back unchanged.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ApCmdSid")
public class ApCmdSid extends ApCmdDatagram implements Encodable {

    private static final long serialVersionUID = -5554355724330562559L;

    private final ApCmdU8[] sid;

    /**
     * Fixed count the constructor reads; the reader is never asked how many bytes it holds.
     */
    public static final int SID_LENGTH = 6;

    public ApCmdSid(ReadAperioCommand readAperioCommand) {
        // Always takes six U8 values, then traces any bytes the reader still holds, so trailing
        // data is reported rather than parsed.
        this.sid = readAperioCommand.readU8s(SID_LENGTH);
        readAperioCommand.traceRemainingBytes(this.getClass());
    }

    @Override
    public ApCmdPayload toBytes() {
        // Emits the six stored bytes in their read order.
        return ApCmdPayload.fromValues(sid);
    }

}
