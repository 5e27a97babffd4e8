/*
 * Lists the LEGIC application circuit values that can appear as one byte in a version reply, each
 * pairing an ApCmdU8 code with a translated description. valueOf picks the constant whose code
 * matches a byte read from the device. toApCmd encodes the constant back as a single-byte payload,
 * and toString gives the description shown to users.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.legic;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

enum ApCmdLegicApplicationCircuit implements ApCmdDataType, ApCmdEnumHelper.BaseEnum {

    /**
     * The codes are not consecutive: 0x01, 0x10 and 0x12 are the only assigned values, so a byte
     * such as 0x11 matches none of them.
     */
    STANDARD_READER                             (0x01, "legic.version.application-circuit.standard-reader"),
    BATTERY_POWERED_READER                      (0x10, "legic.version.application-circuit.battery-powered-reader"),
    BATTERY_POWERED_READER_WITH_POWER_SUPPLY    (0x12, "legic.version.application-circuit.battery-powered-reader-with-power-supply");

    public static ApCmdLegicApplicationCircuit valueOf(ApCmdU8 codeU8) {
        // Matching is by the ApCmdU8 code, not by constant name, which is why this overloads the
        // generated valueOf(String).
        return ApCmdEnumHelper.getValueByCode(values(), codeU8);
    }

    private final ApCmdU8 code;
    private final String description;

    ApCmdLegicApplicationCircuit(int code, String descriptionTranslationKey) {
        // The int form wraps the raw number and delegates, so both constructors end with the same
        // translated description.
        this(new ApCmdU8(code), descriptionTranslationKey);
    }

    ApCmdLegicApplicationCircuit(ApCmdU8 code, String descriptionTranslationKey) {
        this.code = code;
        // The key is translated once, when the constant is created, and the stored text is what
        // toString returns afterwards.
        this.description = ResourceBundlePAP.TRANSLATOR.translate(descriptionTranslationKey);
    }

    @Override
    public ApCmdU8 getCode() {
        return code;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // The array has one element, so the encoded form is exactly the single code byte.
        return ConvertToApCmd.create(new ApCmdUBaseValue[]{code});
    }

    @Override
    public String toString() {
        return description;
    }
}
