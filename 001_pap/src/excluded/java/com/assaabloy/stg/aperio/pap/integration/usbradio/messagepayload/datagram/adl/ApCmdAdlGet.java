/*
 * Request datagram for reading the ADL from a given index; its payload is that index as a single
 * U8 value.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.adl;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

public class ApCmdAdlGet extends ApCmdDatagram implements Encodable {
    private static final long serialVersionUID = -8720277409714566733L;
    private final ApCmdU8 startIndex;

    public ApCmdAdlGet(int startIndex) {
        // The int is converted to a U8 once, here, so whatever rules ApCmdU8.fromInt applies take
        // effect at construction rather than at encoding.
        this.startIndex = ApCmdU8.fromInt(startIndex);
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(new ApCmdBaseValue[]{startIndex});
    }

}
