/*
 * Represents the device compatibility mode, carried as one byte: UNKNOWN, MODE_V3 or MODE_V3N.
 * fromCommand reads the byte and leaves choosing the constant to ApCmdEnumHelper.getValueByCode,
 * and toApCmd writes the code back. The description is translated once when the enum loads.
 * getDescription returns it, and it is also shown as the single value pair.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdConfDeviceCompatibilityMode")
public enum CompatibilityMode implements Presentable, ApCmdEnumHelper.BaseEnum,
        ApCmdDataType {
    /**
     * Uses the ApCmdU8.UNKNOWN marker as its code and is the only constant for which isUnknown
     * returns true.
     */
    UNKNOWN(ApCmdU8.UNKNOWN, "device.compatibility.mode.unknown"),
    MODE_V3(new ApCmdU8( 0x00L), "device.compatibility.mode.v3"),
    MODE_V3N(new ApCmdU8( 0x01L), "device.compatibility.mode.v3n");


    /**
     * The XStream aliases fix the XML element names of both fields, so renaming the fields leaves
     * the serialized form unchanged.
     */
    @XStreamAlias("code")
    private final ApCmdU8 code;

    @XStreamAlias("description")
    private final String description;

    CompatibilityMode(final ApCmdU8 c, final String descriptionKey) {
        code = c;
        description = ResourceBundlePAP.TRANSLATOR.translate(descriptionKey);
    }

    /**
     * Consumes one byte from the command, so the reader's position moves past this field.
     */
    public static CompatibilityMode fromCommand(final ReadAperioCommand command) throws ServiceException{
        return ApCmdEnumHelper.getValueByCode(values(), command.readU8());
    }

    public ApCmdU8 getU8Code() {
        return code;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(code);
    }

    @Override
    public String getTitleTranslationKey() {
        return getTitleKey();
    }

    /**
     * Static, so the title key can be read without a constant; getTitleTranslationKey returns the
     * same key.
     */
    public static String getTitleKey () {
        return "device.compatibility.mode.title";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        return Collections.singletonList(ValuePairFactory.createSingleValuePair(description));
    }

    public String getDescription() {
        return description;
    }

    @Override
    public boolean isUnknown() {
        return this == UNKNOWN;
    }

    @Override
    public ApCmdUBaseValue getCode() {
        return getU8Code();
    }
}
