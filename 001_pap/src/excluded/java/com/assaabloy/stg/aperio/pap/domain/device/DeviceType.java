/*
 * Enumerates device kinds, each tied to a one-byte code that can be looked up and encoded as a
 * payload.
 */
package com.assaabloy.stg.aperio.pap.domain.device;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.EnumUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public enum DeviceType implements EnumUtils.CodedValue, Encodable {
    PAP(0x00),
    COMHUB(0x10),
    USB_RADIO(0x20),
    GLU(0x40),

    /**
     * Uses 0xFF, the top of the unsigned byte range that every code here stays within.
     */
    APCMD_DEVTYPE_UNDEFINED (0xFF);

    private final ApCmdU8 code;
    DeviceType(int v) {
        code = ApCmdU8.of(v);
    }

    /**
     * Delegates the search to EnumUtils.findEnum, handing it every constant of this enum together
     * with the code to match.
     */
    public static DeviceType fromCode(ApCmdU8 v) {
        return EnumUtils.findEnum(v, values());
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(code);
    }

    public ApCmdU8 getCode() {
        return code;
    }

    /**
     * Exposes the same ApCmdU8 under the wider ApCmdUBaseValue type required by the overridden
     * interface method.
     */
    @Override
    public ApCmdUBaseValue getCode2() {
        return getCode();
    }
}
