/*
 * Enum for the one-byte association status: NONE is 0, PERMANENT is 1, TEMPORARY is 2, plus an
 * UNKNOWN sentinel. valueOf(ApCmdU8) finds the constant by its code through ApCmdEnumHelper. It
 * sits beside the generated valueOf(String), which matches by name. toApCmd and getCode both
 * expose the same stored byte.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

public enum ApCmdAssocStatus implements ApCmdDataType, ApCmdEnumHelper.BaseEnum {
    UNKNOWN(ApCmdU8.UNKNOWN),
    AP_CMD_ASSOC_STATUS_NONE(0x00),
    AP_CMD_ASSOC_STATUS_PERMANENT(0x01),
    AP_CMD_ASSOC_STATUS_TEMPORARY(0x02),
    ;

    private final ApCmdU8 codeU8;

    ApCmdAssocStatus(int code) {
        this.codeU8 = new ApCmdU8(code);
    }

    ApCmdAssocStatus(final ApCmdU8 codeU8) {
        this.codeU8 = codeU8;
    }

    public static ApCmdAssocStatus valueOf(final ApCmdU8 codeU8) {
        return ApCmdEnumHelper.getValueByCode(ApCmdAssocStatus.values(), codeU8);
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(this.codeU8);
    }

    @Override
    public ApCmdU8 getCode() {
        return this.codeU8;
    }
}
