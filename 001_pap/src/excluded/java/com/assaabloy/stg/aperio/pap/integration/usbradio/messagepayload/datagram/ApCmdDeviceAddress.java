/*
 * Defines the reset operations as one-byte codes, each wrapped once in an ApCmdU8 when the enum
 * class loads. A per-constant flag marks which resets need confirmation: only APCMD_RESET_REBOOT
 * and APCMD_RESET_LOAD_FW_AS_PERMANENT set it. fromValue maps a received number back to a
 * constant, and toApCmd wraps the code for sending.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.EnumUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public enum ApCmdDeviceAddress implements EnumUtils.CodedValue, ApCmdDataType {

    /**
     * The second argument sets requiresConfirmation; constants given only a code fall through to
     * the one-argument constructor and get false.
     */
    APCMD_RESET_REBOOT(0, true),
    APCMD_RESET_LOAD_FW_AS_TEMPORARY(1),
    APCMD_RESET_LOAD_FW_AS_PERMANENT(2, true),
    APCMD_RESET_RELOAD_FW_COPY(3),
    APCMD_RESET_PARAM_COUNTERS(0x41),
    APCMD_RESET_PARAM_EVENT_LOG(0x42),
    APCMD_RESET_PARAM_AUDIT_LOG(0x44),
    APCMD_RESET_PARAM_DEBUG_DATA(0x45),
    APCMD_RESET_PARAM_FACTORY_DEFAULT(0x48),
    APCMD_RESET_PARAM_V3N_CONFIG(0x50),
    APCMD_RESET_RESTART_UHF_MODULE(0x81);

    private final ApCmdU8 code;
    private final boolean requiresConfirmation;

    /**
     * Delegates with false, so adding a constant with just a code never makes it require
     * confirmation.
     */
    ApCmdDeviceAddress(int value) {
        this(value, false);
    }

    ApCmdDeviceAddress(int value, boolean requiresConfirmation) {
        this.code = ApCmdU8.valueOf(value);
        this.requiresConfirmation = requiresConfirmation;
    }

    public boolean requiresConfirmation() {
        return requiresConfirmation;
    }

    public boolean isFactoryDefault() {
        return this == APCMD_RESET_PARAM_FACTORY_DEFAULT;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(this.code);
    }

    /**
     * Wraps the number as a U8 and lets ApCmdEnumHelper match it against every constant's code, so
     * fromValue(0x48) should give the same constant as
     * APCMD_RESET_PARAM_FACTORY_DEFAULT.getCodeU8() identifies.
     */
    public static ApCmdDeviceAddress fromValue(long value) {
        return ApCmdEnumHelper.getValueByCode(ApCmdU8.valueOf(value), ApCmdDeviceAddress.values());
    }

    public ApCmdU8 getCodeU8() {
        return code;
    }

    /**
     * Returns the same ApCmdU8 as getCodeU8, widened to the base value type the shared lookup and
     * interfaces use.
     */
    @Override
    public ApCmdUBaseValue getCode() {
        return getCodeU8();
    }
}
