/*
 * Maps the one-byte power source code of an extended status to a described constant, with UNKNOWN
 * carrying the ApCmdU8 unknown marker instead of a numeric code. Lookup from a code goes through
 * ApCmdEnumHelper, and toApCmd writes the code back as a single byte.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ApCmdExtendedStatusVoltageSource")
public enum ApCmdExtendedStatusVoltageSource implements ApCmdDataType, ApCmdEnumHelper.BaseEnum {

    UNKNOWN(ApCmdU8.UNKNOWN, "text.unknown"),
    BATTERY(0, "device-info.text.battery-voltage-source.battery"),
    EMERGENCY_POWER(1, "device-info.text.battery-voltage-source.emergency-power");

    private final ApCmdU8 code;
    private final String description;

    /**
     * Used only by UNKNOWN: takes a ready code object and keeps the text exactly as passed,
     * without translating it.
     */
    ApCmdExtendedStatusVoltageSource(ApCmdU8 code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Wraps the numeric code and translates the key once, when the enum is initialised.
     */
    ApCmdExtendedStatusVoltageSource(long code, String descriptionTranslationKey) {
        this.code = new ApCmdU8(code);
        this.description = ResourceBundlePAP.TRANSLATOR.translate(descriptionTranslationKey);
    }

    /**
     * Passes all constants, UNKNOWN included, to ApCmdEnumHelper to be matched by code.
     */
    public static ApCmdExtendedStatusVoltageSource valueOf(ApCmdU8 code) {
        return ApCmdEnumHelper.getValueByCode(values(), code);
    }

    public String getDescription() {
        return description;
    }

    @Override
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
}
