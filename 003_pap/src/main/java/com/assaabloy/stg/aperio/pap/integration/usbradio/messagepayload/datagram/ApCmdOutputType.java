/*
 * Lists the four output formats with their one-byte codes and writes the chosen code through
 * toApCmd.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

@SuppressWarnings("UnusedReturnValue")
public enum ApCmdOutputType implements ApCmdDataType {
    /**
     * Codes 0 to 3 match the declaration order, but toApCmd sends the stored code, so reordering
     * the constants leaves the wire values unchanged.
     */
    SDRCONFIGURE_OUTPUT_RAW(0),
    SDRCONFIGURE_OUTPUT_WIEGAND(1),
    SDRCONFIGURE_OUTPUT_CLOCKANDDATA(2),
    SDRCONFIGURE_OUTPUT_ASCII(3);
    private final ApCmdU8 code;

    ApCmdOutputType(int code) {
        this.code = new ApCmdU8(code);
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(code);
    }
}
