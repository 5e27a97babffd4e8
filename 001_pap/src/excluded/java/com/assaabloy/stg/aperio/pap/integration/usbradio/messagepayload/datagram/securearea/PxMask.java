/*
 * Names the eight pins of a sensor port by single-bit mask values, plus an undefined marker, and
 * converts between those masks and one-byte codes; the secure sensor datagram reads and writes one
 * for each of its two sensors.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.securearea;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * APCMD Secure Area sensor pin mask
 *
 */
@XStreamAlias("ApCmdMask")
public enum PxMask implements ApCmdEnumHelper.BaseEnum, ApCmdDataType {

    /**
     * Each value is 1 shifted left by the pin number, e.g. PX5 = 1 << 5 = 32, so one byte has a
     * distinct bit per pin.
     */
    PX0(new ApCmdU8(1), "Px0"),
    PX1(new ApCmdU8(2), "Px1"),
    PX2(new ApCmdU8(4), "Px2"),
    PX3(new ApCmdU8(8), "Px3"),
    PX4(new ApCmdU8(16), "Px4"),
    PX5(new ApCmdU8(32), "Px5"),
    PX6(new ApCmdU8(64), "Px6"),
    PX7(new ApCmdU8(128), "Px7"),
    UNDEFINED(ApCmdU8.UNDEFINED, "UNDEFINED");

    private final ApCmdU8 code;
    private final String label;

    PxMask(ApCmdU8 code, String label) {
        this.code = code;
        this.label = label;
    }

    public static PxMask fromU8(ApCmdU8 value) {
        // Looks up by whole byte value, so only an exact single-bit code matches a named pin; a
        // byte such as 3 with two bits set equals no pin constant.
        return ApCmdEnumHelper.getValueByCode(values(), value);
    }

    public ApCmdU8 getU8() {
        return code;
    }

    @Override
    public String toString() {
        return label;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(new ApCmdBaseValue[]{code});
    }

    @Override
    public ApCmdUBaseValue getCode() {
        return getU8();
    }
}
