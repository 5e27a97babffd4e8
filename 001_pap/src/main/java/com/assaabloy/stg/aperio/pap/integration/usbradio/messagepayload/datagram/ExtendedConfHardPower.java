/*
 * Models the hard-power setting as one byte read from or written to a device: 0x00 disabled, 0x01
 * enabled, and ApCmdU8.UNKNOWN when the device does not support it. Each constant translates its
 * description key once, when the class initializes. The GUI side gets a fixed title key and a
 * single value pair from it. The command side gets the byte through toApCmd and getCode. The
 * XStream aliases fix the element names used when the enum is serialized.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.hardpower.HardPowerConfigurationModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias(value = "ApCmdExtendedConfHardPower")
public enum ExtendedConfHardPower implements Presentable, ApCmdEnumHelper.BaseEnum, ApCmdDataType {
    DISABLED(new ApCmdU8(0x00), "extended.conf.hard-power.disabled"),
    ENABLED(new ApCmdU8(0x01), "extended.conf.hard-power.enabled"),
    /**
     * NOT_SUPPORTED pairs the UNKNOWN code with the generic unknown-command text; isSupported and
     * isUnknown are both decided by this one constant.
     */
    NOT_SUPPORTED(ApCmdU8.UNKNOWN, "command.status.unknown-command");

    /**
     * Created once at class initialization with the disabled configuration and shared by every
     * user of this field.
     */
    public static final HardPowerConfigurationModel wizardStep = HardPowerConfigurationModel.disabled();
    private static final String titleKey = "extended.conf.hard-power.title";

    @XStreamAlias(value = "code")
    private final ApCmdU8 code;

    @XStreamAlias(value = "description")
    private final String description;

    ExtendedConfHardPower(ApCmdU8 code, String descriptionKey) {
        this.code = code;
        // Translated once, when the enum class initializes; the final field keeps that text
        // afterwards.
        this.description = ResourceBundlePAP.TRANSLATOR.translate(descriptionKey);
    }

    /**
     * Reads one byte from the command and so moves its read position forward; the result for a
     * byte that matches no constant depends on ApCmdEnumHelper.findEnum.
     */
    public static ExtendedConfHardPower fromCommand(ReadAperioCommand command) throws ServiceException{
        return ApCmdEnumHelper.getValueByCode(values(), command.readU8());
    }

    public boolean isEnabled() {
        return this == ENABLED;
    }

    public boolean isSupported() {
        // Equivalent to !isUnknown(); ENABLED and DISABLED both count as supported.
        return this != NOT_SUPPORTED;
    }

    public ApCmdU8 getHardPowerCode() {
        return code;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(this.code);
    }

    @Override
    public String getTitleTranslationKey() {
        return getTitleKey();
    }

    public static String getTitleKey() {
        return titleKey;
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // Returns an immutable one-element list holding the translated description as a single
        // value pair.
        return Collections.singletonList(ValuePairFactory.createSingleValuePair(description));
    }

    public String getDescription() {
        return description;
    }

    @Override
    public boolean isUnknown() {
        return this == NOT_SUPPORTED;
    }

    @Override
    public ApCmdUBaseValue getCode() {
        return getHardPowerCode();
    }
}
