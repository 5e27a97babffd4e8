/*
 * Selects which module port a secure area sensor is wired to, as a one-byte code, and converts
 * between codes and members; the secure sensor datagram holds one for the NC sensor and one for
 * the NO sensor.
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
 * APCMD Secure Area sensor port selection
 *
 */
@XStreamAlias("ApCmdPort")
public enum SensorPort implements ApCmdEnumHelper.BaseEnum, ApCmdDataType {

    /**
     * Codes run 0, 1, 2 for PB, PC, PD; PB uses the shared ApCmdU8.ZERO instance rather than a new
     * ApCmdU8.
     */
    PB(ApCmdU8.ZERO, "port PB"),
    PC(new ApCmdU8(1), "port PC"),
    PD(new ApCmdU8(2), "port PD"),
    UNDEFINED(ApCmdU8.UNDEFINED, "UNDEFINED");

    private final ApCmdU8 code;
    private final String label;

    SensorPort(ApCmdU8 code, String label) {
        this.code = code;
        this.label = label;
    }

    public static SensorPort fromU8(ApCmdU8 value) {
        // Matches on the whole code, so reading byte 2 yields PD.
        return ApCmdEnumHelper.getValueByCode(values(), value);
    }

    public ApCmdU8 getU8() {
        return code;
    }

    @Override
    public String toString() {
        // Fixed text, not a resource key, so it is the same in every language.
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
