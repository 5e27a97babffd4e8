package com.assaabloy.stg.aperio.pap.integration.usbble;

import com.assaabloy.stg.aperio.pap.integration.ByteUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdValueUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfCommandId;

/**
 * Wire order is the command id, the device address, the 16-bit length and then the payload bytes.
 */
public class BleSendDatagram implements Encodable {

    private static final long serialVersionUID = -3953928419911717571L;

    private final ApCmdU8 deviceAddress;
    private final ApCmdU16 payloadLength;
    private final ApCmdU8[] payload;

    public BleSendDatagram(ApCmdU8 deviceId, byte[] payload ) {
        this.deviceAddress = deviceId;
        // The length is taken after ByteUtils.encode, so it counts the encoded bytes and not the
        // raw input.
        this.payload = ApCmdValueUtils.fromBytesU8(ByteUtils.encode(payload.clone()));
        this.payloadLength = ApCmdU16.of(this.payload.length);
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(UhfCommandId.BLE_SEND_MESSAGE, deviceAddress, payloadLength)
                .appendDatagramGroups(payload);
    }

}
