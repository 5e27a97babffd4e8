/*
 * Lists sixteen DESFire PCD codes, DESFIRE_PCD_0 to DESFIRE_PCD_F, on the consecutive byte values
 * 0x22 to 0x31, plus UNKNOWN, which carries the ApCmdU8.UNKNOWN sentinel. toApCmd wraps a
 * constant's code for encoding, and isUnknown marks only the sentinel. No lookup from a byte back
 * to a constant is defined here.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire;

import com.assaabloy.stg.aperio.pap.util.UnknownInterface;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;

public enum ApCmdMifareDesfirePcdCode implements UnknownInterface, ApCmdDataType {

    /**
     * Codes run 0x22 plus the hex digit in the name, so DESFIRE_PCD_A is 0x22 + 10 = 0x2C and
     * DESFIRE_PCD_F is 0x31.
     */
    DESFIRE_PCD_0(new ApCmdU8(0x22)),
    DESFIRE_PCD_1(new ApCmdU8(0x23)),
    DESFIRE_PCD_2(new ApCmdU8(0x24)),
    DESFIRE_PCD_3(new ApCmdU8(0x25)),
    DESFIRE_PCD_4(new ApCmdU8(0x26)),
    DESFIRE_PCD_5(new ApCmdU8(0x27)),
    DESFIRE_PCD_6(new ApCmdU8(0x28)),
    DESFIRE_PCD_7(new ApCmdU8(0x29)),
    DESFIRE_PCD_8(new ApCmdU8(0x2A)),
    DESFIRE_PCD_9(new ApCmdU8(0x2B)),
    DESFIRE_PCD_A(new ApCmdU8(0x2C)),
    DESFIRE_PCD_B(new ApCmdU8(0x2D)),
    DESFIRE_PCD_C(new ApCmdU8(0x2E)),
    DESFIRE_PCD_D(new ApCmdU8(0x2F)),
    DESFIRE_PCD_E(new ApCmdU8(0x30)),
    DESFIRE_PCD_F(new ApCmdU8(0x31)),
    UNKNOWN(ApCmdU8.UNKNOWN);

    private final ApCmdU8 code;

    ApCmdMifareDesfirePcdCode(final ApCmdU8 code) {
        this.code = code;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(this.code);
    }

    @Override
    public boolean isUnknown() {
        // Identity comparison works because enum constants are singletons, so only UNKNOWN returns
        // true.
        return UNKNOWN == this;
    }

}
