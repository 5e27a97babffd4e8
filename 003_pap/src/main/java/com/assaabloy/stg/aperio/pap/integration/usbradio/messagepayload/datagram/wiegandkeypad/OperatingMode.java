/*
 * Maps the wire codes 0, 1 and 2 to the card, PIN and card-and-PIN keypad modes; UNKNOWN carries
 * ApCmdU8.UNKNOWN as its code. Each constant translates its description key once, when the enum is
 * initialised, and toString returns that text for display. valueOf(ApCmdU8) finds the constant for
 * a received code, and toApCmd writes the code back as a single value.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.wiegandkeypad;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

public enum OperatingMode implements ApCmdDataType, ApCmdEnumHelper.BaseEnum {
    CARD(0, "wiegand.keypad.operating-mode.card"),
    PIN(1, "wiegand.keypad.operating-mode.pin"),
    CARD_AND_PIN(2, "wiegand.keypad.operating-mode.card-pin"),
    UNKNOWN(ApCmdU8.UNKNOWN, "text.unknown");

    /**
     * Leaves out UNKNOWN, so the GUI can offer only the three real modes.
     */
    public static OperatingMode[] valuesForGui() {
        return new OperatingMode[]{CARD, PIN, CARD_AND_PIN};
    }

    private final ApCmdU8 code;
    private final String description;

    /**
     * Wraps the plain int in an ApCmdU8 and delegates to the other constructor, which lets UNKNOWN
     * pass its ready-made code directly.
     */
    OperatingMode(int code, String descriptionTranslationKey) {
        this(new ApCmdU8(code), descriptionTranslationKey);
    }

    OperatingMode(ApCmdU8 code, String descriptionTranslationKey) {
        this.code = code;
        this.description = ResourceBundlePAP.TRANSLATOR.translate(descriptionTranslationKey);
    }

    /**
     * Overload of the generated valueOf(String); the lookup by code is left to ApCmdEnumHelper
     * over all four constants.
     */
    public static OperatingMode valueOf(ApCmdU8 codeU8) {
        return ApCmdEnumHelper.getValueByCode(OperatingMode.values(), codeU8);
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(new ApCmdUBaseValue[]{code});
    }

    @Override
    public String toString() {
        return description;
    }

    @Override
    public ApCmdU8 getCode() {
        return code;
    }

}
