/*
 * Maps the wire codes 0, 1 and 2 to the ASCII, facility-code-and-data and binary PIN formats;
 * UNKNOWN carries ApCmdU8.UNKNOWN and has an empty description. Descriptions are translated once,
 * when the enum is initialised, and toString returns them for display. valueOf(ApCmdU8) decodes a
 * received code, and toApCmd writes the single code value back.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.wiegandkeypad;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

public enum PinDataFormat implements ApCmdDataType, ApCmdEnumHelper.BaseEnum {
    ASCII(0, "wiegand.keypad.pin-data-format.ascii"),
    FACILITY_CODE_AND_DATA(1, "wiegand.keypad.pin-data-format.facility-code-and-data"),
    BINARY(2, "wiegand.keypad.pin-data-format.binary"),
    UNKNOWN(ApCmdU8.UNKNOWN);

    /**
     * GUI order is ASCII, BINARY, FACILITY_CODE_AND_DATA, which differs from the code order 0, 2,
     * 1; UNKNOWN is left out.
     */
    public static PinDataFormat[] valuesForGui() {
        return new PinDataFormat[]{ASCII, BINARY, FACILITY_CODE_AND_DATA};
    }

    private final ApCmdU8 code;
    private final String description;

    PinDataFormat(int code, String descriptionTranslationKey) {
        this.code = new ApCmdU8(code);
        this.description = ResourceBundlePAP.TRANSLATOR.translate(descriptionTranslationKey);
    }

    /**
     * Used only by UNKNOWN: it takes the code unchanged and skips translation, so toString gives
     * an empty string.
     */
    PinDataFormat(ApCmdU8 code) {
        this.code = code;
        this.description = "";
    }

    /**
     * Overload of the generated valueOf(String); ApCmdEnumHelper resolves the code against every
     * constant, UNKNOWN included.
     */
    public static PinDataFormat valueOf(ApCmdU8 codeU8) {
        return ApCmdEnumHelper.getValueByCode(PinDataFormat.values(), codeU8);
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
