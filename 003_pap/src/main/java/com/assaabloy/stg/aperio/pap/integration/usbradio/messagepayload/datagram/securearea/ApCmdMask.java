/*
 * Maps one byte to a single pin bit, PX0 to PX7, plus UNDEFINED. Each constant holds its byte code
 * and a display label. valueOf looks a constant up by code through ApCmdEnumHelper, and toApCmd
 * turns the code back into a command.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.securearea;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ApCmdMask")
public enum  ApCmdMask implements ApCmdDataType, ApCmdEnumHelper.BaseEnum {
    /**
     * Each code is one bit, 1 shifted left by the pin index, so PX3 is 1<<3 = 0x08 and PX7 is
     * 0x80. A byte with more than one bit set, such as 0x03, matches none of these codes.
     */
    PX0(new ApCmdU8(0x01), "Px0"),
    PX1(new ApCmdU8(0x02), "Px1"),
    PX2(new ApCmdU8(0x04), "Px2"),
    PX3(new ApCmdU8(0x08), "Px3"),
    PX4(new ApCmdU8(0x10), "Px4"),
    PX5(new ApCmdU8(0x20), "Px5"),
    PX6(new ApCmdU8(0x40), "Px6"),
    PX7(new ApCmdU8(0x80), "Px7"),
    UNDEFINED(ApCmdU8.UNDEFINED,"UNDEFINED");

    private final ApCmdU8 codeU8;
    private final String description;

    ApCmdMask(ApCmdU8 codeU8, String description) {
        this.codeU8 = codeU8;
        this.description = description;
    }

    public static ApCmdMask valueOf(ApCmdU8 codeU8) {
        return ApCmdEnumHelper.getValueByCode(ApCmdMask.values(), codeU8);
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
