/*
 * Builds the request payload that asks for ADL entries starting at a given index; the payload is
 * just that index as one unsigned byte.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.adl;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public class ApCmdAdlGet extends ApCmd implements ApCmdDataType {
    private final ApCmdU8 startIndex;

    public ApCmdAdlGet(int startIndex) {
        this.startIndex = new ApCmdU8(startIndex);
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // Wrapping the single value in an array lets ConvertToApCmd encode it like a multi-field
        // payload.
        return ConvertToApCmd.create(new ApCmdUBaseValue[]{startIndex});
    }
}
