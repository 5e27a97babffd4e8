package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

/**
 * Lists the two escape-and-return mode codes, 0 for disabled and 1 for enabled, each paired with a
 * label that is translated once when the enum is initialized. It offers lookup by byte code,
 * conversion to an outgoing command value, and a test for the disabled code.
 */
public enum EscapeReturnMode implements ApCmdEnumHelper.BaseEnum, ApCmdDataType {
    DISABLED(0, "boolean.field.description.disabled"),
    ENABLED(1, "boolean.field.description.enabled");

    private final ApCmdU8 code;
    private final String label;

    EscapeReturnMode(long value, String key) {
        this.code = new ApCmdU8(value);
        // The label is translated here, so the field holds translated text, and
        // getTitleTranslationKey returns that text.
        this.label = ResourceBundlePAP.TRANSLATOR.translate(key);
    }

    public static EscapeReturnMode fromCode(ApCmdU8 code) {
        return ApCmdEnumHelper.getValueByCode(values(), code);
    }

    public String getTitleTranslationKey() {
        return label;
    }

    public ApCmdU8 getU8Code() {
        return code;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(code);
    }

    public static boolean isDisabledCode(ApCmdU8 value) {
        // Only code 0 counts as disabled; any other byte, including one with no matching constant,
        // does not.
        return value.equals(DISABLED.getU8Code());
    }

    @Override
    public ApCmdUBaseValue getCode() {
        return getU8Code();
    }
}
