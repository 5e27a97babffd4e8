/*
 * Lists SDR output formats, each encoded as a single U8 code from 0 to 3.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

public enum SdrOutput implements Encodable {
    SDRCONFIGURE_OUTPUT_RAW(0),
    SDRCONFIGURE_OUTPUT_WIEGAND(1),
    SDRCONFIGURE_OUTPUT_CLOCKANDDATA(2),
    SDRCONFIGURE_OUTPUT_ASCII(3);

    private final ApCmdU8 code;

    SdrOutput(int code) {
        this.code = ApCmdU8.valueOf(code);
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(this.code);
    }
}
