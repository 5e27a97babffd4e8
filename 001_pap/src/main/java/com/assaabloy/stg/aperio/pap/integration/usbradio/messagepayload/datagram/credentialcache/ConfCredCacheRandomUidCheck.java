/*
 * Represents whether the credential cache confirms random UIDs, as a one-byte code: 0 for
 * disabled, 1 for enabled, and NOT_SUPPORTED for an undefined code. fromCommand reads one byte and
 * resolves it through getValueByCode. isEnabled, isSupported and isUnknown answer what callers
 * need to know about the result. Each constant translates its description once, when the enum is
 * initialised, and getValuePairs reuses that stored text under a fixed title key.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper.getValueByCode;

import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper.BaseEnum;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdExtendedConfCredCacheConfirmRandomUidState")
public enum ConfCredCacheRandomUidCheck implements Presentable, BaseEnum, ApCmdDataType {

    /**
     * Carries ApCmdU8.UNDEFINED; this is the only constant for which isSupported is false and
     * isUnknown is true.
     */
    NOT_SUPPORTED(ApCmdU8.UNDEFINED, "command.status.unknown-command"),
    DISABLED(new ApCmdU8(0L), "boolean.field.description.disabled"),
    ENABLED(new ApCmdU8(1L), "boolean.field.description.enabled");

    /**
     * Used as the title both by getTitleKey and directly in getValuePairs.
     */
    private static final String TITLE_KEY = "smart-credential-cache.random.uid.check";

    private final ApCmdU8 value;
    private final String description;

    ConfCredCacheRandomUidCheck(final ApCmdU8 value, final String descriptionKey) {
        this.value = value;
        // Translation happens here, once per constant during enum initialisation, so later calls
        // return the text produced at that time.
        this.description = ResourceBundlePAP.TRANSLATOR.translate(descriptionKey);
    }

    public static ConfCredCacheRandomUidCheck fromCommand(final ReadAperioCommand command) throws ServiceException{
        // Consumes exactly one byte from the command.
        return getValueByCode(values(), command.readU8());
    }

    public boolean isEnabled() {
        // Only ENABLED counts; NOT_SUPPORTED is neither enabled nor supported.
        return this == ENABLED;
    }

    public boolean isSupported() {
        return this != NOT_SUPPORTED;
    }

    @Override
    public ApCmdUBaseValue getCode() {
        // Returns the same ApCmdU8 that getUnsignedValue returns.
        return getUnsignedValue();
    }

    public ApCmdU8 getUnsignedValue() {
        return value;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // Passes the single value directly rather than wrapping it in an array.
        return ConvertToApCmd.create(value);
    }

    @Override
    public String getTitleTranslationKey() {
        return getTitleKey();
    }

    public static String getTitleKey() {
        return TITLE_KEY;
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // Uses the description translated at initialisation, so ENABLED yields the random-UID
        // title key with its stored enabled text.
        return Collections.singletonList(new ValuePair(TITLE_KEY, description));
    }

    @Override
    public boolean isUnknown() {
        // Matches the complement of isSupported.
        return this == NOT_SUPPORTED;
    }

}
