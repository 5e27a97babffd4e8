/*
 * Maps the keypad PIN data format to its one-byte wire code and a display label, in the same
 * pattern as OperatingMode. Labels for the three real formats are translated once when the enum is
 * initialised. UNKNOWN carries the shared unknown code and gets no looked-up label. fromCode
 * resolves a byte through EnumUtils.findEnum across all constants.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.wiegandkeypad;

import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.EnumUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.EnumUtils.CodedValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public enum PinDataFormat implements CodedValue, Encodable {
    ASCII(0, "wiegand.keypad.pin-data-format.ascii"),
    FACILITY_CODE_AND_DATA(1, "wiegand.keypad.pin-data-format.facility-code-and-data"),
    BINARY(2, "wiegand.keypad.pin-data-format.binary"),
    /**
     * Uses the single-argument constructor, so it has no translation key and its label is not
     * looked up.
     */
    UNKNOWN(ApCmdU8.UNKNOWN);

    private final ApCmdU8 code;
    private final String label;

    /**
     * Codes are ASCII 0, FACILITY_CODE_AND_DATA 1 and BINARY 2.
     */
    PinDataFormat(int code, String labelKey) {
        this.code = ApCmdU8.of(code);
        this.label = Messages.INSTANCE.getMessage(labelKey);
    }

    PinDataFormat(ApCmdU8 value) {
        this.code = value;
        this.label = "";
    }

    /**
     * Returns a fresh array without UNKNOWN, ordered ASCII, BINARY, FACILITY_CODE_AND_DATA, which
     * is not code order.
     */
    public static PinDataFormat[] knownValues() {
        return new PinDataFormat[]{ASCII, BINARY, FACILITY_CODE_AND_DATA};
    }

    public static PinDataFormat fromCode(ApCmdU8 code) {
        return EnumUtils.findEnum(code, values());
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(code);
    }

    @Override
    public String toString() {
        // Gives the translated label for real formats. For UNKNOWN it gives the label that was
        // left empty in its constructor.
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
