/*
 * Models the privacy mode as three states: not supported, disabled (byte 0) and enabled (byte 1).
 * create reads one U8 and looks up the matching constant by code, and toApCmd writes that
 * constant's code back. The boolean queries compare constants by identity, so isUnknown and
 * isSupported are exact opposites.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdConfPrivacyMode")
public enum ApCmdConfPrivacyMode implements ApCmdDataType, ApCmdEnumHelper.BaseEnum, Presentable {

    /**
     * Uses ApCmdU8.UNKNOWN as its code rather than a byte value, so it is not confused with 0 or
     * 1.
     */
    NOT_SUPPORTED(ApCmdU8.UNKNOWN, "command.status.unknown-command"),
    DISABLED(new ApCmdU8(0L), "boolean.field.description.disabled"),
    ENABLED(new ApCmdU8(1L), "boolean.field.description.enabled");

    private final ApCmdU8 code;
    private final String description;

    ApCmdConfPrivacyMode(ApCmdU8 code, String descriptionTranslationKey) {
        this.code = code;
        description = ResourceBundlePAP.TRANSLATOR.translate(descriptionTranslationKey);
    }

    public static ApCmdConfPrivacyMode create(ReadAperioCommand data) throws ServiceException {
        return ApCmdEnumHelper.getValueByCode(values(), data.readU8());
    }

    /**
     * A reference comparison is enough here because each enum constant exists only once.
     */
    public boolean isEnabled() {
        return this == ENABLED;
    }

    public boolean isSupported() {
        return this != NOT_SUPPORTED;
    }

    @Override
    public ApCmdU8 getCode() {
        return code;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(new ApCmdUBaseValue[]{code});
    }

    @Override
    public String getTitleTranslationKey() {
        return "privacy.mode.label";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        return Collections.singletonList(ValuePairFactory.createSingleValuePair(description));
    }

    @Override
    public boolean isUnknown() {
        // Returns the opposite of isSupported: only NOT_SUPPORTED counts as unknown.
        return this == NOT_SUPPORTED;
    }
}
