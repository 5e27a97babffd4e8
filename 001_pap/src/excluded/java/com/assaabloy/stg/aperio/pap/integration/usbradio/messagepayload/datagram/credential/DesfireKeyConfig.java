package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

/**
 * A single-byte key configuration code that is written into the command payload.
 */
public enum DesfireKeyConfig implements Encodable {

    APCMD_MIFARE_DESFIRE_KEY_CFG(0),
    /**
     * The illegal value reuses ApCmdU8.ILLEGAL directly rather than taking a plain int, which is
     * why a second constructor exists.
     */
    APCMD_MIFARE_ILLEGAL_KEY_CFG(ApCmdU8.ILLEGAL);

    private final ApCmdU8 code;

    DesfireKeyConfig(final int code) {
        this.code = ApCmdU8.of(code);
    }

    DesfireKeyConfig(final ApCmdU8 code) {
        this.code = code;
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(this.code);
    }

}
