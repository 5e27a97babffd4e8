/*
 * Models the ignore-REX setting as one byte read from or written to a device: 0x00 disabled, 0x01
 * enabled, and ApCmdU8.UNKNOWN when it is not supported. Descriptions are translated once, at
 * class initialization. The title and value pair serve the GUI, while toApCmd and getCode serve
 * commands. Unlike the hard-power enum, NOT_SUPPORTED is declared first here, so it is ordinal 0
 * and comes first in values().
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

@XStreamAlias(value = "ApCmdExtendedConfIgnoreRex")
public enum ExtendedConfIgnoreRex implements Presentable, ApCmdEnumHelper.BaseEnum, ApCmdDataType {
    NOT_SUPPORTED(ApCmdU8.UNKNOWN, "command.status.unknown-command"),
    DISABLED(new ApCmdU8(0x00), "extended.conf.ignore-rex.disabled"),
    ENABLED(new ApCmdU8(0x01), "extended.conf.ignore-rex.enabled");

    @XStreamAlias(value = "code")
    private final ApCmdU8 code;

    @XStreamAlias(value = "description")
    private final String description;

    ExtendedConfIgnoreRex(ApCmdU8 code, String descriptionKey) {
        this.code = code;
        this.description = ResourceBundlePAP.TRANSLATOR.translate(descriptionKey);
    }

    /**
     * Consumes one byte from the command, advancing its read position. A failed read surfaces as
     * ServiceException.
     */
    public static ExtendedConfIgnoreRex fromCommand(ReadAperioCommand command) throws ServiceException{
        return ApCmdEnumHelper.getValueByCode(values(), command.readU8());
    }

    public boolean isEnabled() {
        return this == ENABLED;
    }

    public boolean isSupported() {
        // Equivalent to !isUnknown(); only NOT_SUPPORTED is unsupported.
        return this != NOT_SUPPORTED;
    }

    public ApCmdU8 getIgnoreRexCode() {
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
        // Returns the title key literal on each call rather than keeping it in a static field.
        return "extended.conf.ignore-rex.title";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // An immutable one-element list holding the translated description.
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
        return getIgnoreRexCode();
    }
}
