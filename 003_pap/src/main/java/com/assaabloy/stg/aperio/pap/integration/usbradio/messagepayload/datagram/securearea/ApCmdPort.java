/*
 * Maps one byte to a port selector, PB, PC or PD, plus UNDEFINED, and is used for both the nc and
 * no ports of ApCmdConfSecureSensor. valueOf looks a constant up by code through ApCmdEnumHelper,
 * toString gives the display label, and toApCmd turns the code back into a command.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.securearea;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ApCmdPort")
public enum  ApCmdPort implements ApCmdDataType, ApCmdEnumHelper.BaseEnum {
    /**
     * Codes are consecutive indices, not bits: PB is 0, PC is 1 and PD is 2. Unlike ApCmdMask, a
     * zero byte is a valid value here.
     */
    PB(ApCmdU8.ZERO, "port PB"),
    PC(new ApCmdU8(0x01), "port PC"),
    PD(new ApCmdU8(0x02), "port PD"),
    UNDEFINED(ApCmdU8.UNDEFINED, "UNDEFINED");

    private final ApCmdU8 codeU8;
    private final String description;

    ApCmdPort(ApCmdU8 codeU8, String description) {
        this.codeU8 = codeU8;
        this.description = description;
    }

    public static ApCmdPort valueOf(ApCmdU8 codeU8) {
        return ApCmdEnumHelper.getValueByCode(ApCmdPort.values(), codeU8);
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
