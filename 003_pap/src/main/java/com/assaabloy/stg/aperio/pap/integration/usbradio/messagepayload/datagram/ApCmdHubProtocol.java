/*
 * Enumerates hub protocol codes 0 to 4, each sent as one byte; the unknown protocol here uses the
 * plain code 0x00 rather than an unknown marker.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public enum ApCmdHubProtocol implements ApCmdDataType, ApCmdEnumHelper.BaseEnum {
    APCMD_HUB_PROT_UNKNOWN(0x00, "text.unknown"),
    APCMD_HUB_PROT_APERIO(0x01, "protocol.aperio"),
    APCMD_HUB_PROT_MERCURY(0x02, "protocol.mercury"),
    APCMD_HUB_PROT_MERCURY_HONEYWELL(0x03, "protocol.honeywell"),
    APCMD_HUB_PROT_HID(0x04, "protocol.hidVertX");

    private final ApCmdU8 code;
    private final String description;

    ApCmdHubProtocol(int code, String descriptionTranslationKey) {
        this.code = new ApCmdU8(code);
        // The display text is built by ApCmdEnumHelper from the key and the "protocol" argument,
        // once, when the enum is initialised.
        this.description = ApCmdEnumHelper.getCompleteDescriptionString(descriptionTranslationKey, "protocol");
    }

    @Override
    public ApCmdU8 getCode() {
        return code;
    }

    public static ApCmdHubProtocol valueOf(ApCmdU8 codeU8) {
        // Delegates code matching to ApCmdEnumHelper; this overload is called without an explicit
        // fallback constant, unlike ApCmdJammedInd.valueOf.
        return ApCmdEnumHelper.getValueByCode(values(), codeU8);
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(code);
    }

    @Override
    public String toString() {
        return description;
    }
}
