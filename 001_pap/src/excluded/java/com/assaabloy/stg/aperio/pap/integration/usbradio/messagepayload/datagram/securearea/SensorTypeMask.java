package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.securearea;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.EnumUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * APCMD Secure Area sensor type selection
 *
 */
@XStreamAlias("ApCmdSensorTypeMask")
public enum SensorTypeMask implements EnumUtils.CodedValue, Encodable {
    /**
     * Each constant is one bit of the sensor type byte. The combined values are not listed, so a
     * byte with several bits set matches no constant here.
     */
    BOLT_OUT_BIT_MASK(ApCmdU8.of(1), "DX"),
    DOOR_BIT_MASK(ApCmdU8.of(2), "DPS"),
    HANDLE_BIT_MASK(ApCmdU8.of(4), "RX"),
    KEY_CYLINDER_BIT_MASK(ApCmdU8.of(8), "CX"),
    /**
     * Shares the label "DX" with BOLT_OUT_BIT_MASK, so the two cannot be told apart in the display
     * text.
     */
    BOLT_IN_BIT_MASK(ApCmdU8.of(16), "DX"),
    LATCH_BOLT_BIT_MASK(ApCmdU8.of(32), "LX"),
    /**
     * ApCmdConfSecureSensor.isUndefined() compares against this constant.
     */
    UNDEFINED(ApCmdU8.UNDEFINED, "UNDEFINED");

    private final ApCmdU8 code;
    private final String label;

    SensorTypeMask(ApCmdU8 code, String label) {
        this.code = code;
        this.label = label;
    }

    public static SensorTypeMask fromU8(ApCmdU8 value) {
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
