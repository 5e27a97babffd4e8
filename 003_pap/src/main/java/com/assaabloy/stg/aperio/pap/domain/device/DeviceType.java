/*
 * Maps each device kind to the one-byte code used in ApCmd datagrams. Constants built from an int
 * wrap it in an ApCmdU8, and the undefined constant reuses ApCmdU8.UNDEFINED. toApCmd encodes the
 * code as a single value.
 */
package com.assaabloy.stg.aperio.pap.domain.device;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public enum DeviceType implements ApCmdDataType, ApCmdEnumHelper.BaseEnum {

    PAP(0x00),
    COMHUB(0x10),
    USB_RADIO(0x20),
    GLU(0x40),
    APCMD_DEVTYPE_UNDEFINED(ApCmdU8.UNDEFINED);

    private final ApCmdU8 codeU8;

    DeviceType(final int code) {
        codeU8 = new ApCmdU8(code);
    }

    DeviceType(final ApCmdU8 codeU8) {
        this.codeU8 = codeU8;
    }

    /**
     * Overloads the compiler-generated valueOf(String): this one finds the constant by its numeric
     * code through ApCmdEnumHelper, not by name.
     */
    public static DeviceType valueOf(final ApCmdU8 codeU8) {
        return ApCmdEnumHelper.getValueByCode(values(), codeU8);
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(new ApCmdUBaseValue[]{codeU8});
    }

    @Override
    public ApCmdU8 getCode() {
        return codeU8;
    }
}
