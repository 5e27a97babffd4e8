/*
 * Represents whether local REX decisions are enabled, as code 0 (DISABLED) or 1 (ENABLED), with a
 * description translated when the class initializes. fromCommand consumes the next U8 of a
 * ReadAperioCommand and maps it to a constant. toApCmd and getValue return the stored code for
 * encoding, and isEnabled gives the boolean view. Presentable support is a fixed title key plus
 * one value pair holding the translated description, and the field aliases give XStream short
 * element names.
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

@XStreamAlias("ApCmdExtendedConfLocalRexDecision")
public enum LocalRexConf implements Presentable, ApCmdEnumHelper.BaseEnum, ApCmdDataType {

    DISABLED(new ApCmdU8(0L), "extended.conf.local-rex.disabled"),
    ENABLED(new ApCmdU8(1L), "extended.conf.local-rex.enabled");

    /**
     * XStream writes this field as a code element; changing the alias changes the XML it writes
     * and expects to read.
     */
    @XStreamAlias("code")
    private final ApCmdU8 code;

    @XStreamAlias("description")
    private final String description;

    LocalRexConf(ApCmdU8 code, String description) {
        this.code = code;
        this.description = ResourceBundlePAP.TRANSLATOR.translate(description);
    }

    public boolean isEnabled() {
        // Identity comparison is enough because enum constants are singletons, and DISABLED is the
        // only other value.
        return this == ENABLED;
    }

    /**
     * Consumes exactly one byte from the command; what happens for a code other than 0 or 1 is
     * left to ApCmdEnumHelper.findEnum.
     */
    public static LocalRexConf fromCommand(ReadAperioCommand command) throws ServiceException{
        ApCmdU8 commandCode = command.readU8();
        return ApCmdEnumHelper.getValueByCode(LocalRexConf.values(), commandCode);
    }

    public ApCmdU8 getCode() {
        return code;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(code);
    }

    public static String getTitle() {
        return "extended.conf.local-rex.title";
    }

    @Override
    public String getTitleTranslationKey() {
        return getTitle();
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // Uses the description already translated in the constructor, so no lookup happens here.
        return Collections.singletonList(ValuePairFactory.createSingleValuePair(description));
    }

    public String getDescription() {
        return description;
    }

    @Override
    public boolean isUnknown() {
        // Always false, because both constants are known settings.
        return false;
    }

    public ApCmdUBaseValue getValue() {
        return getCode();
    }
}
