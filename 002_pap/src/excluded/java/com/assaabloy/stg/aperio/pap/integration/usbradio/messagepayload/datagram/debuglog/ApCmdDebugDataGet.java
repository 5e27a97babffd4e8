/*
 * Builds the outgoing request for one debug data entry, picked by an index. The index is wrapped
 * as an unsigned 32-bit value once, at construction, and toDatagram makes it the only element of
 * the datagram.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.debuglog;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.AbstractApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPayload;

public class ApCmdDebugDataGet extends AbstractApCmd implements ApCmdPayload {

    private static final long serialVersionUID = -1685327612750257972L;

    private final ApCmdU32 index;

    /**
     * The index is stored already converted, so every toDatagram call reuses the same value.
     */
    public ApCmdDebugDataGet(long index) {
        this.index = ApCmdU32.of(index);
    }

    @Override
    public ApCmdDatagram toDatagram() {
        return ApCmdDatagram.of(new ApCmdBaseValue[]{
                index
        });
    }
}
