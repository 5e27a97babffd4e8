/*
 * Lists the four modulation types with their one-byte codes and writes the chosen code through
 * toApCmd.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

@SuppressWarnings("UnusedReturnValue")
public enum ApCmdModulationType implements ApCmdDataType {
    SDRMODULATIONSENABLED_ASK(1),
    SDRMODULATIONSENABLED_FSK(2),
    SDRMODULATIONSENABLED_PSK(3),
    /**
     * The codes are not contiguous (RAW is 128), so toApCmd sends the stored code and never the
     * ordinal.
     */
    SDRMODULATIONSENABLED_RAW(128);
    private final ApCmdU8 code;

    ApCmdModulationType(int code) {
        this.code = new ApCmdU8(code);
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(code);
    }
}
