/*
 * Maps the three keypad modes to their one-byte wire codes 0, 1 and 2, and gives each a
 * translation key for display. Decoding goes through valueOf(ApCmdU8), which hands all constants
 * and the received code to ApCmdEnumHelper. Encoding goes through toApCmd, which writes the stored
 * code.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

@SuppressWarnings("UnusedReturnValue")
public enum ApCmdKeypadMode implements ApCmdDataType, ApCmdEnumHelper.BaseEnum {
    APCMD_KEYPAD_DISABLED(0, "boolean.field.description.disabled"),
    APCMD_KEYPAD_USE_END_CHAR(1, "keypad.mode.endcharacter"),
    APCMD_KEYPAD_USE_FIXED_LENGTH(2, "keypad.mode.fixedlength");
    private final ApCmdU8 code;
    private final String translationKey;

    ApCmdKeypadMode(int code, String translationKey) {
        this.code = new ApCmdU8(code);
        this.translationKey = translationKey;
    }

    public static ApCmdKeypadMode valueOf(ApCmdU8 code) {
        return ApCmdEnumHelper.getValueByCode(values(), code);
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(code);
    }

    @Override
    public ApCmdU8 getCode() {
        return code;
    }

    public String getTranslationKey() {
        return translationKey;
    }

    @Override
    public String toString() {
        // Display text is the translated key, not the constant name. For example,
        // APCMD_KEYPAD_USE_END_CHAR shows whatever the resource bundle holds for
        // keypad.mode.endcharacter.
        return ResourceBundlePAP.TRANSLATOR.translate(getTranslationKey());
    }
}
