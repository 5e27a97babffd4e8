/*
 * Builds the request for one block of debug data, identified by an index encoded as a single
 * unsigned 32-bit field.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.debuglog;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public class ApCmdDebugDataGet extends ApCmd implements ApCmdDataType {

    /**
     * The caller's long is wrapped in an ApCmdU32, and that wrapper sets the range an index may
     * take.
     */
    public ApCmdDebugDataGet(long index) {
        this.index = new ApCmdU32(index);
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // The payload is just the index, so the request is four bytes of data.
        return ConvertToApCmd.create(new ApCmdUBaseValue[]{index});
    }

    private final ApCmdU32 index;

}
