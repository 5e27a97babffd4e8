/*
 * Builds an outgoing log-request datagram that carries one 16-bit index and encodes it as a
 * payload holding only that value.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;

public class ApCmdLogGet extends ApCmdDatagram implements Encodable {

    private static final long serialVersionUID = 5548272057150158876L;
    private final ApCmdU16 index;


    public ApCmdLogGet(int index) {
        // ApCmdU16.of turns the int into the 16-bit wire value once, in the constructor, so
        // toBytes only has to wrap the stored value.
        this.index = ApCmdU16.of(index);
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(new ApCmdBaseValue[]{index});
    }
}
