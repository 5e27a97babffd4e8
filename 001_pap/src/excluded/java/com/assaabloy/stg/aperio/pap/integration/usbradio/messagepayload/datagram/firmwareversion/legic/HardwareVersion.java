/*
 * Maps the one-byte hardware version code of a LEGIC version reply to a constant with a translated
 * label, looked up through ApCmdEnumHelper over values(). The codes run from 0x01 to 0x07 without
 * gaps.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.legic;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper.BaseEnum;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

enum HardwareVersion implements BaseEnum, ApCmdDataType {

    HARDWARE_VERSION_V_01(0x01, "legic.version.hardware-version.01"),
    HARDWARE_VERSION_V_02(0x02, "legic.version.hardware-version.02"),
    HARDWARE_VERSION_V_03(0x03, "legic.version.hardware-version.03"),
    /**
     * From this constant on, the number in the constant name and label key differs from the wire
     * code: code 0x04 means version 09, up to 0x07 for version 12. Match on the code, not the
     * name.
     */
    HARDWARE_VERSION_V_09(0x04, "legic.version.hardware-version.09"),
    HARDWARE_VERSION_V_10(0x05, "legic.version.hardware-version.10"),
    HARDWARE_VERSION_V_11(0x06, "legic.version.hardware-version.11"),
    HARDWARE_VERSION_V_12(0x07, "legic.version.hardware-version.12")
    ;

    private final ApCmdU8 code;
    private final String label;

    HardwareVersion(final int code, final String label) {
        this(new ApCmdU8(code), label);
    }

    HardwareVersion(final ApCmdU8 code, final String label) {
        this.code = code;
        // The label is translated once, at enum initialization, and toString returns that stored
        // text.
        this.label = ResourceBundlePAP.TRANSLATOR.translate(label);
    }

    public static HardwareVersion fromCode(final ApCmdU8 code) {
        return ApCmdEnumHelper.getValueByCode(HardwareVersion.values(), code);
    }

    public ApCmdU8 getCode() {
        return this.code;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // Converts back to the wire form using the stored one-byte code.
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
