/*
 * Maps the one-byte LEGIC hardware identifier from a version reply to constants that each hold an
 * ApCmdU8 code and a description translated from a key. Reading uses valueOf on the raw byte, and
 * writing uses toApCmd to emit the code alone. toString supplies the text for display.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.legic;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

enum ApCmdLegicHardwareId implements ApCmdDataType, ApCmdEnumHelper.BaseEnum {

    HARDWARE_VERSION_V_01   (0x01, "legic.version.hardware-version.01"),
    HARDWARE_VERSION_V_02   (0x02, "legic.version.hardware-version.02"),
    HARDWARE_VERSION_V_03   (0x03, "legic.version.hardware-version.03"),
    /**
     * Codes run consecutively from 0x01 to 0x07 while the version labels jump from 03 to 09, so
     * code 0x04 yields HARDWARE_VERSION_V_09 and the key ending in ".09".
     */
    HARDWARE_VERSION_V_09   (0x04, "legic.version.hardware-version.09"),
    HARDWARE_VERSION_V_10   (0x05, "legic.version.hardware-version.10"),
    HARDWARE_VERSION_V_11   (0x06, "legic.version.hardware-version.11"),
    HARDWARE_VERSION_V_12   (0x07, "legic.version.hardware-version.12");


    private final ApCmdU8 code;
    private final String description;

    ApCmdLegicHardwareId(int code, String descriptionTranslationKey) {
        this(new ApCmdU8(code), descriptionTranslationKey);
    }

    ApCmdLegicHardwareId(ApCmdU8 code, String descriptionTranslationKey) {
        this.code = code;
        // Translation happens during enum initialization, so the description stays fixed for the
        // life of the constant.
        this.description = ResourceBundlePAP.TRANSLATOR.translate(descriptionTranslationKey);
    }

    public static ApCmdLegicHardwareId valueOf(ApCmdU8 codeU8) {
        // Looks up by code across all constants through the shared helper; the ApCmdU8 parameter
        // keeps it apart from the generated valueOf(String).
        return ApCmdEnumHelper.getValueByCode(values(), codeU8);
    }

    @Override
    public ApCmdU8 getCode() {
        return code;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // The code is wrapped in a one-element array, so the payload is that single byte.
        return ConvertToApCmd.create(new ApCmdUBaseValue[]{code});
    }

    @Override
    public String toString() {
        return description;
    }
}
