/*
 * Builds the UHF_SEND_MESSAGE request from a destination address, a message type and a payload.
 * The payload gets a prefix from SecureCommandUtil before it is stored as U8 values.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi;

import com.assaabloy.stg.aperio.pap.integration.SecureCommandUtil;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdArrays;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

public class UhfSendMessage implements ApCmdPayload {

    private static final long serialVersionUID = 972449231704149274L;

    private final ApCmdU16 address;
    private final ApCmdU8 messageType;
    private final ApCmdU8 payloadLength;
    private final ApCmdU8[] payload;


    public UhfSendMessage(ApCmdU16 address, ApCmdU8 messageType, byte[] payload){
        this.address = address;
        this.messageType = messageType;

        // The caller's array is cloned before prefixing, so later changes to it don't reach this
        // message. A null payload fails here with NullPointerException.
        this.payload = ApCmdArrays.toU8Array(SecureCommandUtil.withPrefix(payload.clone()));

        // Counted after prefixing, so the length sent includes the prefix bytes and not only the
        // caller's payload.
        this.payloadLength = ApCmdU8.of(this.payload.length);
    }

    @Override
    public ApCmdDatagram toDatagram() {
        // Wire order: command id, address, message type, length, then the payload bytes appended
        // last.
        return ApCmdDatagram.of(UhfCommandId.UHF_SEND_MESSAGE, address, messageType, payloadLength)
                .append(payload);
    }

}
