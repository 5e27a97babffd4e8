/*
 * Maps the one-byte application circuit code of a LEGIC version reply to a named constant with a
 * translated label. The codes are not contiguous: 0x01, 0x10 and 0x12. fromCode delegates the
 * lookup over values() to ApCmdEnumHelper, and toString returns the translated label for display.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.legic;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper.BaseEnum;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

enum ApplicationCircuit implements BaseEnum, ApCmdDataType {

    STANDARD_READER(0x01, "legic.version.application-circuit.standard-reader"),
    BATTERY_POWERED_READER(0x10, "legic.version.application-circuit.battery-powered-reader"),
    BATTERY_POWERED_READER_WITH_POWER_SUPPLY(
            0x12,
            "legic.version.application-circuit.battery-powered-reader-with-power-supply"
    );

    private final ApCmdU8 code;
    private final String label;

    ApplicationCircuit(final int code, final String label) {
        // The int constructor wraps the code in ApCmdU8, so both constructors store the same type.
        this(new ApCmdU8(code), label);
    }

    ApplicationCircuit(final ApCmdU8 code, final String label) {
        this.code = code;
        // Translation happens once, when the enum is initialized. Later changes to the
        // translator's locale do not alter the stored labels.
        this.label = ResourceBundlePAP.TRANSLATOR.translate(label);
    }

    public static ApplicationCircuit fromCode(final ApCmdU8 code) {
        return ApCmdEnumHelper.getValueByCode(ApplicationCircuit.values(), code);
    }

    public ApCmdU8 getCode() {
        return this.code;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(this.code);
    }

    @Override
    public String toString() {
        return this.label;
    }

    @Override
    public ApCmdUBaseValue getCodeValue() {
        return getCode();
    }
}
