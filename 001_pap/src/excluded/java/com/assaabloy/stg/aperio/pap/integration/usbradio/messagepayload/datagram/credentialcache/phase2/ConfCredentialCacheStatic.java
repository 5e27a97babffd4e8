/*
 * Maps the static cache on/off setting between a one-byte code and a constant: 0 for DISABLED and
 * 1 for ENABLED. fromCommand reads a single byte and resolves it with findEnum, and getCode and
 * toApCmd return the same byte for encoding. getValuePairs pairs the static-cache title key with
 * the translated state text, and toString returns that same text.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.CodedValues.findEnum;

import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.CodedValues.CodedValue;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdConfCredentialCacheStatic")
public enum ConfCredentialCacheStatic implements Presentable, CodedValue, ApCmdDataType {

    DISABLED(new ApCmdU8(0L), "boolean.field.description.disabled"),
    ENABLED(new ApCmdU8(1L), "boolean.field.description.enabled");

    private final ApCmdU8 value;
    private final String titleKey;

    /**
     * The byte is stored as given, with no range check.
     */
    ConfCredentialCacheStatic(final ApCmdU8 initialValue, final String titleKey) {
        value = initialValue;
        this.titleKey = titleKey;
    }

    /**
     * Consumes exactly one byte, so the command must be positioned at the static-cache byte.
     */
    public static ConfCredentialCacheStatic fromCommand(final ReadAperioCommand command) throws ServiceException{
        return findEnum(command.readU8(), values());
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(new ApCmdBaseValue[]{value});
    }

    @Override
    public ApCmdUBaseValue getCode() {
        return value;
    }

    @Override
    public String getTitleTranslationKey() {
        return getTitleKey();
    }

    public static String getTitleKey() {
        // One field title shared by both constants; the per-constant titleKey supplies the value
        // text.
        return "smart-credential-cache.static-cache";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // Gives one pair, so ENABLED yields the static-cache title key with the translated enabled
        // text.
        return Collections.singletonList(new ValuePair(getTitleTranslationKey(), getDisplayName()));
    }

    @Override
    public boolean isUnknown() {
        // Always false, because the enum has no unknown constant.
        return false;
    }

    @Override
    public String toString() {
        return getDisplayName();
    }

    public String getDisplayName() {
        // Translates on every call, and toString and getValuePairs both use its result.
        return ResourceBundlePAP.TRANSLATOR.translate(titleKey);
    }
}
