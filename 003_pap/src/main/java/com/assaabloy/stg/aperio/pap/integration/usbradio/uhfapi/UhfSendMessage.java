package com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

/**
 * UHF send message request: the message for the device at the address, with the handle its send
 * message callback will carry: request id, address, handle, payload length, payload.
 */
public class UhfSendMessage implements ApCmdDataType {

    private final ApCmdU16 address;
    private final ApCmdU8 handle;
    private final ApCmdU8[] payload;

    public UhfSendMessage(ApCmdU16 address, ApCmdU8 handle, byte[] payload) {
        this.address = address;
        this.handle = handle;
        this.payload = ApCmdHelper.toU8Array(payload.clone());
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(UhfRequestResponseId.UHF_SEND_MESSAGE)
                .add(address, handle, ApCmdHelper.createU8FromArrayLength(payload))
                .add(payload);
    }
}
