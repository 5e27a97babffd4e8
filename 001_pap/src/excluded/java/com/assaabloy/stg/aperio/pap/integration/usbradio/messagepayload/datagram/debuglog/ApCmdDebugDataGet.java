/*
 * Builds an outgoing command whose payload is one unsigned 32-bit index; the long is wrapped once
 * at construction and encoded on demand.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.debuglog;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;

public class ApCmdDebugDataGet extends ApCmdDatagram implements Encodable {

    private static final long serialVersionUID = -1685327612750257972L;

    private final ApCmdU32 index;

    public ApCmdDebugDataGet(long index) {
        this.index = ApCmdU32.valueOf(index);
    }

    @Override
    public ApCmdPayload toBytes() {
        // The payload holds only the index, so the encoded command carries no other field.
        return ApCmdPayload.fromValues(index);
    }
}
