/*
 * Lists the two escape-and-return mode values, each holding its code as an unsigned byte and a
 * translated description. The same byte is the datagram value, the code fromValue looks up and the
 * value isDisabledValue compares against.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;

public enum EscapeReturnToggle implements ApCmdEnumHelper.BaseEnum, ApCmdDataType {
    DISABLED(0, "boolean.field.description.disabled"),
    ENABLED(1, "boolean.field.description.enabled");

    private final ApCmdU8 value;
    private final String description;

    EscapeReturnToggle(long value, String descriptionKey) {
        this.value = new ApCmdU8(value);
        // The key is translated once, when the enum constants are created, so the descriptions
        // keep the language in effect at class load.
        this.description = ResourceBundlePAP.TRANSLATOR.translate(descriptionKey);
    }

    public static EscapeReturnToggle fromValue(ApCmdU8 value) {
        // Looks up, through ApCmdEnumHelper, the constant whose getCode matches the given byte.
        return ApCmdEnumHelper.getValueByCode(values(), value);
    }

    public String getDescription() {
        return description;
    }

    public ApCmdU8 getValue() {
        return value;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(new ApCmdBaseValue[]{value});
    }

    public static boolean isDisabledValue(ApCmdU8 value) {
        // Only DISABLED's code counts as disabled; ApCmdConfEscapeReturn.isEnabled treats every
        // other mode byte as enabled.
        return value.equals(DISABLED.getValue());
    }

    @Override
    public ApCmdUBaseValue getCode() {
        return getValue();
    }
}
