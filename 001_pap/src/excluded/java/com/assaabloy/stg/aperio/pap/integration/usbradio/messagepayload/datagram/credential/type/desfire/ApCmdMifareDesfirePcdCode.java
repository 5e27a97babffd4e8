package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire;

import com.assaabloy.stg.aperio.pap.common.Condition;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;

/**
 * PCD codes are the consecutive bytes 0x22 to 0x31, one for each hex digit 0 to F; UNKNOWN uses
 * ApCmdU8.UNKNOWN.
 */
public enum ApCmdMifareDesfirePcdCode implements Condition, Encodable {

    DESFIRE_PCD_0(ApCmdU8.of(0x22)),
    DESFIRE_PCD_1(ApCmdU8.of(0x23)),
    DESFIRE_PCD_2(ApCmdU8.of(0x24)),
    DESFIRE_PCD_3(ApCmdU8.of(0x25)),
    DESFIRE_PCD_4(ApCmdU8.of(0x26)),
    DESFIRE_PCD_5(ApCmdU8.of(0x27)),
    DESFIRE_PCD_6(ApCmdU8.of(0x28)),
    DESFIRE_PCD_7(ApCmdU8.of(0x29)),
    DESFIRE_PCD_8(ApCmdU8.of(0x2A)),
    DESFIRE_PCD_9(ApCmdU8.of(0x2B)),
    DESFIRE_PCD_A(ApCmdU8.of(0x2C)),
    DESFIRE_PCD_B(ApCmdU8.of(0x2D)),
    DESFIRE_PCD_C(ApCmdU8.of(0x2E)),
    DESFIRE_PCD_D(ApCmdU8.of(0x2F)),
    DESFIRE_PCD_E(ApCmdU8.of(0x30)),
    DESFIRE_PCD_F(ApCmdU8.of(0x31)),
    UNKNOWN(ApCmdU8.UNKNOWN);

    private final ApCmdU8 code;

    ApCmdMifareDesfirePcdCode(final ApCmdU8 code) {
        this.code = code;
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(this.code);
    }

    /**
     * The condition holds only for UNKNOWN; every concrete PCD code reports false.
     */
    @Override
    public boolean isSatisfied() {
        return UNKNOWN == this;
    }

}
