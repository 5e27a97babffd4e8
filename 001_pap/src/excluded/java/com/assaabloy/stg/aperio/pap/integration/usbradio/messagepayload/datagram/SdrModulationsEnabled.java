/*
 * Lists the SDR modulation selections with their byte codes (0, 1, 2, 3, 7 and 128) and encodes
 * the chosen constant as a single-byte payload.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

public enum SdrModulationsEnabled implements Encodable {

    SDRMODULATIONSENABLED_NO_MODULATION(0),
    SDRMODULATIONSENABLED_ASK(1),
    SDRMODULATIONSENABLED_FSK(2),
    SDRMODULATIONSENABLED_PSK(3),
    SDRMODULATIONSENABLED_ASK_FSK_PSK(7),
    SDRMODULATIONSENABLED_RAW(128);

    private final ApCmdU8 value;

    SdrModulationsEnabled(int i) {
        // Each int code becomes an unsigned byte value; 128 is the largest code here.
        value = ApCmdU8.of(i);
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(value);
    }

}
