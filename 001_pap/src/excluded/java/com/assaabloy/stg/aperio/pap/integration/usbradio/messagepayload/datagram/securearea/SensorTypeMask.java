/*
 * Names the kinds of secure area sensor as single-bit codes in one byte, with an undefined marker,
 * and converts between codes and members; the secure sensor datagram shows this type's label as
 * its text and treats UNDEFINED as an unconfigured sensor.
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
 * APCMD Secure Area sensor type selection
 *
 */
@XStreamAlias("ApCmdSensorTypeMask")
public enum SensorTypeMask implements ApCmdEnumHelper.BaseEnum, ApCmdDataType {
    /**
     * Bits 0 to 5 in order, e.g. LATCH_BOLT_BIT_MASK is 1 << 5 = 32.
     */
    BOLT_OUT_BIT_MASK(new ApCmdU8(1), "DX"),
    DOOR_BIT_MASK(new ApCmdU8(2), "DPS"),
    HANDLE_BIT_MASK(new ApCmdU8(4), "RX"),
    KEY_CYLINDER_BIT_MASK(new ApCmdU8(8), "CX"),
    /**
     * Shares the label DX with BOLT_OUT_BIT_MASK, so toString cannot tell them apart; compare
     * getU8 instead, 16 here against 1.
     */
    BOLT_IN_BIT_MASK(new ApCmdU8(16), "DX"),
    LATCH_BOLT_BIT_MASK(new ApCmdU8(32), "LX"),
    UNDEFINED(ApCmdU8.UNDEFINED, "UNDEFINED");

    private final ApCmdU8 code;
    private final String label;

    SensorTypeMask(ApCmdU8 code, String label) {
        this.code = code;
        this.label = label;
    }

    public static SensorTypeMask fromU8(ApCmdU8 value) {
        // Exact byte match, so combined bits such as 3 map to no single type.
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
