/*
 * Maps one byte to a sensor type bit with a short label, plus UNDEFINED. ApCmdConfSecureSensor
 * displays this value and tests it in isUndefined. Lookup by code goes through ApCmdEnumHelper,
 * and toApCmd turns the code back into a command.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.securearea;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ApCmdSensorTypeMask")
public enum  ApCmdSensorTypeMask implements ApCmdDataType, ApCmdEnumHelper.BaseEnum {
    /**
     * Codes are single bits from 0x01 to 0x20, and the bits 0x40 and 0x80 have no constant.
     */
    BOLT_OUT_BIT_MASK(new ApCmdU8(0x01), "DX"),
    DOOR_BIT_MASK(new ApCmdU8(0x02),"DPS"),
    HANDLE_BIT_MASK(new ApCmdU8(0x04),"RX"),
    KEY_CYLINDER_BIT_MASK(new ApCmdU8(0x08),"CX"),
    /**
     * Shares the label "DX" with BOLT_OUT_BIT_MASK, so toString and the displayed value pair show
     * the same text for both. Only the codes 0x10 and 0x01 differ.
     */
    BOLT_IN_BIT_MASK(new ApCmdU8(0x10),"DX"),
    LATCH_BOLT_BIT_MASK(new ApCmdU8(0x20),"LX"),
    UNDEFINED(ApCmdU8.UNDEFINED, "UNDEFINED");

    private final ApCmdU8 codeU8;
    private final String description;

    ApCmdSensorTypeMask(ApCmdU8 codeU8, String description) {
        this.codeU8 = codeU8;
        this.description = description;
    }

    public static ApCmdSensorTypeMask valueOf(ApCmdU8 codeU8) {
        return ApCmdEnumHelper.getValueByCode(ApCmdSensorTypeMask.values(), codeU8);
    }

    @Override
    public ApCmdU8 getCode() {
        return codeU8;
    }

    @Override
    public String toString() {
        return description;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(codeU8);
    }
}
