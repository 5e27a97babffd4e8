/*
 * Lists the reset actions that can be sent to a device, each as a one-byte code, and records
 * whether the action also restarts the communication hub. toApCmd writes the code alone, and
 * valueOf(long) maps a received code back to its constant.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

public enum ApCmdReset implements ApCmdDataType, ApCmdEnumHelper.BaseEnum {

    /**
     * Only this entry and APCMD_RESET_LOAD_FW_AS_PERMANENT set the restart flag. The one-argument
     * constructor defaults it to false.
     */
    APCMD_RESET_REBOOT(0, true),
    APCMD_RESET_LOAD_FW_AS_TEMPORARY(1),
    APCMD_RESET_LOAD_FW_AS_PERMANENT(2, true),
    APCMD_RESET_RELOAD_FW_COPY(3),
    APCMD_RESET_PARAM_COUNTERS(65),
    APCMD_RESET_PARAM_EVENT_LOG(66),
    APCMD_RESET_PARAM_AUDIT_LOG(68),
    APCMD_RESET_PARAM_DEBUG_DATA(69),
    APCMD_RESET_PARAM_FACTORY_DEFAULT(72),
    APCMD_RESET_RESTART_UHF_MODULE(0x81, false);

    private final ApCmdU8 code;
    private final boolean comHubIsRestarted;

    ApCmdReset(int code) {
        this(code, false);
    }

    ApCmdReset(int code, boolean comHubIsRestarted) {
        this.code = new ApCmdU8(code);
        this.comHubIsRestarted = comHubIsRestarted;
    }

    public boolean isComHubRestarted() {
        return comHubIsRestarted;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(code);
    }

    /**
     * Overloads the enum's built-in valueOf(String). The code is wrapped in an ApCmdU8 and looked
     * up among values() by ApCmdEnumHelper.
     */
    public static ApCmdReset valueOf(long code) {
        return ApCmdEnumHelper.getValueByCode(values(), new ApCmdU8(code));
    }

    @Override
    public ApCmdU8 getCode() {
        return code;
    }
}
