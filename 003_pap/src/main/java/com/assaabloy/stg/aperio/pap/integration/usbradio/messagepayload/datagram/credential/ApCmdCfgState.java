/*
 * Two-value on/off configuration state encoded as a one-byte code, 1 for not active and 2 for
 * active, with conversion from and to a boolean and a lookup from a raw code.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public enum ApCmdCfgState implements ApCmdDataType, ApCmdEnumHelper.BaseEnum {

    APCMD_CFG_NO_ACTIVE(1),
    APCMD_CFG_ACTIVE(2);

    private final ApCmdU8 codeU8;

    ApCmdCfgState(int codeU8) {
        this.codeU8 = new ApCmdU8(codeU8);
    }

    @Override
    public ApCmdU8 getCode() {
        return codeU8;
    }

    /**
     * Maps true to code 2 and false to code 1.
     */
    public static ApCmdCfgState setEnabled(boolean isEnabled) {
        if (isEnabled) {
            return APCMD_CFG_ACTIVE;
        }
        return APCMD_CFG_NO_ACTIVE;
    }

    public boolean isEnabled() {
        // Goes through the code lookup; for these constants it is true only for APCMD_CFG_ACTIVE.
        return valueOf(codeU8) == APCMD_CFG_ACTIVE;
    }

    public static ApCmdCfgState valueOf(ApCmdU8 codeU8) {
        // Hands APCMD_CFG_NO_ACTIVE to the helper as the default result.
        return ApCmdEnumHelper.getValueByCode(values(), codeU8, APCMD_CFG_NO_ACTIVE);
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(codeU8);
    }

}
