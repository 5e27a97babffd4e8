package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.securearea;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.EnumUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * APCMD Secure Area sensor pin mask
 *
 */
@XStreamAlias("ApCmdMask")
public enum PxMask implements EnumUtils.CodedValue, Encodable {

    /**
     * Each constant is a single pin bit, with PXn equal to 1 << n, e.g. PX3 = 8. Only one pin can
     * be represented at a time, not a combination of bits.
     */
    PX0(ApCmdU8.of(1), "Px0"),
    PX1(ApCmdU8.of(2), "Px1"),
    PX2(ApCmdU8.of(4), "Px2"),
    PX3(ApCmdU8.of(8), "Px3"),
    PX4(ApCmdU8.of(16), "Px4"),
    PX5(ApCmdU8.of(32), "Px5"),
    PX6(ApCmdU8.of(64), "Px6"),
    PX7(ApCmdU8.of(128), "Px7"),
    /**
     * Placeholder used by ApCmdConfSecureSensor.undefined().
     */
    UNDEFINED(ApCmdU8.UNDEFINED, "UNDEFINED");

    private final ApCmdU8 code;
    private final String label;

    PxMask(ApCmdU8 code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * Looks up a constant by code; a byte with more than one bit set matches none of the
     * single-pin constants.
     */
    public static PxMask fromU8(ApCmdU8 value) {
        return EnumUtils.findEnum(value, values());
    }

    public ApCmdU8 getU8() {
        return code;
    }

    @Override
    public String toString() {
        return label;
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(new ApCmdBaseValue[]{code});
    }

    @Override
    public ApCmdUBaseValue getCode() {
        return getU8();
    }
}
