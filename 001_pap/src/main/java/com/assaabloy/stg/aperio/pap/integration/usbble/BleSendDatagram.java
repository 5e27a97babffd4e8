/*
 * Builds the datagram that sends a payload to one BLE device address as a BLE_SEND_MESSAGE
 * command. The payload is stored as ApCmdU8 values with the capabilities byte prepended, and the
 * two-byte length field is taken from that stored array. toApCmd writes the message id, the
 * address, the length, and then the payload bytes.
 */
package com.assaabloy.stg.aperio.pap.integration.usbble;

import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfRequestResponseId;
import com.assaabloy.stg.aperio.pap.integration.CapabilitiesBytePrepender;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
public class BleSendDatagram implements ApCmdDataType {

    private static final long serialVersionUID = -3953928419911717571L;

    private final ApCmdU8 deviceAddress;
    private final ApCmdU16 payloadLength;
    private final ApCmdU8[] payload;

    public BleSendDatagram(ApCmdU8 deviceId, byte[] payload ) {
        this.deviceAddress = deviceId;
        // The caller's array is cloned before the capabilities byte is prepended, and each
        // resulting byte becomes one ApCmdU8.
        this.payload = ApCmdHelper.toU8Array(CapabilitiesBytePrepender.prependCapabilitiesByte(payload.clone()));
        // Measured after prepending, so the length includes the prefix as well as the caller's
        // bytes.
        this.payloadLength = new ApCmdU16(this.payload.length);
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(UhfRequestResponseId.BLE_SEND_MESSAGE, deviceAddress, payloadLength)
                .addArrays(payload);
    }

}
