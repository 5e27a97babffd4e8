/*
 * Enumerates association states by one-byte code, with UNKNOWN holding the ApCmdU8.UNKNOWN_VALUE
 * sentinel rather than a number. fromCode resolves a received code through ApCmdEnumHelper, and
 * toApCmd wraps the stored code for output.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.EnumUtils.CodedValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public enum AssociationStatus implements CodedValue, ApCmdDataType {
    UNKNOWN(ApCmdU8.UNKNOWN_VALUE),
    AP_CMD_ASSOC_STATUS_NONE(0),
    AP_CMD_ASSOC_STATUS_PERMANENT(1),
    AP_CMD_ASSOC_STATUS_TEMPORARY(2);

    private final ApCmdU8 code;

    /**
     * Used by the three numbered states, whose codes 0, 1 and 2 become ApCmdU8 values through
     * valueOf.
     */
    AssociationStatus(int value) {
        this.code = ApCmdU8.valueOf(value);
    }

    AssociationStatus(ApCmdU8 value) {
        this.code = value;
    }

    /**
     * ApCmdEnumHelper does the whole lookup over values(), so it decides what an unmatched code
     * yields.
     */
    public static AssociationStatus fromCode(ApCmdU8 code) {
        return ApCmdEnumHelper.getValueByCode(code, AssociationStatus.values());
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(code);
    }

    public ApCmdU8 getCodeU8() {
        return code;
    }

    @Override
    public ApCmdUBaseValue getCode() {
        return getCodeU8();
    }
}
