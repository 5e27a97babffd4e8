/*
 * Lists four communicator kinds, each with a one-byte code and a display text. The codes are
 * distinct single bits: 0x01, 0x02, 0x04 and 0x08. toApCmd wraps the stored ApCmdU8 as a
 * one-element value array for the command encoder, and toString gives the text. isCoordinator is
 * true only for CONFIGURATOR_COORDINATOR, so COMHUB returns false.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public enum CommunicatorType implements ApCmdDataType {
    CONFIGURATOR_END_DEVICE(0x01, "USB radio acting as an end device"),
    CONFIGURATOR_COORDINATOR(0x02, "USB radio acting as a coordinator"),
    GECU(0x04, "Generic GLU unit acting as an end device"),
    COMHUB(0x08, "Comhub acting as a coordinator");


    private final ApCmdU8 codeU8;

    private final String text;


    CommunicatorType(int code, String text) {

        this.text = text;

        // The code is wrapped once per constant here, so toApCmd reuses the same ApCmdU8 on every
        // call.
        this.codeU8 = new ApCmdU8(code);
    }


    public boolean isCoordinator() {
        return CONFIGURATOR_COORDINATOR == this;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(new ApCmdUBaseValue[]{codeU8});
    }

    @Override
    public String toString() {
        return text;
    }

}
