/*
 * Maps the keypad operating mode to its one-byte wire code and to a translated display label.
 * Labels are looked up once, through Messages, when the enum is initialised, and toString returns
 * that stored text. Decoding goes through EnumUtils.findEnum over all constants, including
 * UNKNOWN.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.wiegandkeypad;

import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.EnumUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.EnumUtils.CodedValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public enum OperatingMode implements CodedValue, Encodable {
    CARD(0, "wiegand.keypad.operating-mode.card"),
    PIN(1, "wiegand.keypad.operating-mode.pin"),
    CARD_AND_PIN(2, "wiegand.keypad.operating-mode.card-pin"),
    /**
     * Uses the shared ApCmdU8.UNKNOWN marker as its code instead of a small integer.
     */
    UNKNOWN(ApCmdU8.UNKNOWN, "text.unknown");

    private final ApCmdU8 code;
    private final String label;

    /**
     * Wraps the integer in ApCmdU8.of, so CARD encodes as byte 0, PIN as 1 and CARD_AND_PIN as 2.
     */
    OperatingMode(int code, String labelKey) {
        this(ApCmdU8.of(code), labelKey);
    }

    OperatingMode(ApCmdU8 value, String labelKey) {
        this.code = value;
        // Translation happens at class initialisation, so the label reflects whatever Messages
        // returns at that moment and is not refreshed later.
        this.label = Messages.INSTANCE.getMessage(labelKey);
    }

    /**
     * Returns a fresh array on each call that leaves out UNKNOWN, for callers that offer only real
     * choices.
     */
    public static OperatingMode[] knownValues() {
        return new OperatingMode[]{CARD, PIN, CARD_AND_PIN};
    }

    public static OperatingMode fromCode(ApCmdU8 code) {
        return EnumUtils.findEnum(code, values());
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(code);
    }

    @Override
    public String toString() {
        return label;
    }

    public ApCmdU8 getCodeU8() {
        return code;
    }

    @Override
    public ApCmdUBaseValue getCode() {
        return getCodeU8();
    }
}
