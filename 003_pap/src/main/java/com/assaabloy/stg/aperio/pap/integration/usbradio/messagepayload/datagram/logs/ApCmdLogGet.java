/*
 * Request payload that asks for one log entry by index. The int index is wrapped as a U16 when the
 * object is built. toApCmd then emits that U16 as the only value.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public class ApCmdLogGet extends ApCmd implements ApCmdDataType {

    private final ApCmdU16 index;

    public ApCmdLogGet(int indexInteger) {
        index = new ApCmdU16(indexInteger);
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // A one-element array, so the request body holds just the index.
        return ConvertToApCmd.create(new ApCmdUBaseValue[]{index});
    }
}
