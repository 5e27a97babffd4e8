/*
 * Describes which source powers a device: battery (code 0) or emergency power (code 1), plus an
 * UNKNOWN constant that carries the shared ApCmdU8.UNKNOWN code. Both constructors store the code
 * and translate the description key once, when the class initializes. fromCode resolves a received
 * code through ApCmdEnumHelper, and toApCmd or getValue hand the code back for sending. The
 * XStreamAlias sets the name XStream uses for this type in XML.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.EnumUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ApCmdExtendedStatusVoltageSource")
public enum VoltageSourceStatus implements EnumUtils.CodedValue, ApCmdDataType {
    /**
     * UNKNOWN uses the shared ApCmdU8.UNKNOWN code and its description key is translated,
     * like the other constants whose keys are translated in the long constructor.
     */
    UNKNOWN(ApCmdU8.UNKNOWN, "text.unknown"),
    BATTERY(0L, "device-info.text.battery-voltage-source.battery"),
    EMERGENCY_POWER(1L, "device-info.text.battery-voltage-source.emergency-power");

    private final ApCmdU8 code;
    private final String description;

    VoltageSourceStatus(long code, String descriptionKey) {
        // The long form lets BATTERY and EMERGENCY_POWER be written as plain numbers, so 0L
        // becomes an ApCmdU8 code of 0.
        this.code = new ApCmdU8(code);
        description = ResourceBundlePAP.TRANSLATOR.translate(descriptionKey);
    }

    VoltageSourceStatus(ApCmdU8 code, String description) {
        this.code = code;
        this.description = ResourceBundlePAP.TRANSLATOR.translate(description);
    }

    public static VoltageSourceStatus fromCode(ApCmdU8 code) {
        // Passes the code first and the array second, the opposite order from the fromCommand
        // lookups in the sibling enums.
        return ApCmdEnumHelper.getValueByCode(code, VoltageSourceStatus.values());
    }

    public String getDescription() {
        return description;
    }

    public ApCmdU8 getCode() {
        return code;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(code);
    }

    @Override
    public String toString() {
        return description;
    }

    @Override
    public ApCmdUBaseValue getValue() {
        return getCode();
    }
}
