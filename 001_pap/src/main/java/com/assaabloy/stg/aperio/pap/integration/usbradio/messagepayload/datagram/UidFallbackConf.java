/*
 * Encodes the UID fallback setting as code 0 (DISABLED) or 1 (ENABLED), with a description
 * translated when the class initializes. fromCommand takes the next U8 from a ReadAperioCommand
 * and resolves it through ApCmdEnumHelper. toApCmd and getValue give the code back for encoding,
 * and isEnabled offers it as a boolean. For display the enum supplies a title key and one value
 * pair of the translated description, and XStream aliases name the type and its fields in XML.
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

@XStreamAlias("ApCmdExtendedUidFallback")
public enum UidFallbackConf implements Presentable, ApCmdEnumHelper.BaseEnum, ApCmdDataType {

    DISABLED(new ApCmdU8(0L), "extended.conf.uid.fallback.disabled"),
    ENABLED(new ApCmdU8(1L), "extended.conf.uid.fallback.enabled");

    @XStreamAlias("code")
    private final ApCmdU8 code;

    @XStreamAlias("description")
    private final String description;

    UidFallbackConf(ApCmdU8 code, String description) {
        this.code = code;
        this.description = ResourceBundlePAP.TRANSLATOR.translate(description);
    }

    public static UidFallbackConf fromCommand(ReadAperioCommand command) throws ServiceException{
        // Consumes exactly one U8, so the reader must be positioned at this field; the bytes after
        // it are left for the next parser.
        ApCmdU8 commandCode = command.readU8();
        return ApCmdEnumHelper.getValueByCode(UidFallbackConf.values(), commandCode);
    }

    public boolean isEnabled() {
        return this == ENABLED;
    }

    public ApCmdU8 getCode() {
        return code;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(code);
    }

    @Override
    public String getTitleTranslationKey() {
        // Delegates to the static getTitle, so code with no instance and the Presentable interface
        // get the same key.
        return getTitle();
    }

    public static String getTitle() {
        return "extended.conf.uid.fallback.title";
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
        // Always false, because neither constant represents an unknown value.
        return false;
    }

    public ApCmdUBaseValue getValue() {
        return getCode();
    }
}
