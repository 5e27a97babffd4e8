/*
 * Lists the modes of the dynamic credential cache, each tied to a one-byte code and a translation
 * key. fromValue maps a decoded byte to a constant through findEnum. getCode and toApCmd give the
 * same byte back for encoding, and toString returns translated text for display.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.CodedValues.findEnum;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.CodedValues.CodedValue;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ApCmdConfCredentialCacheDynamicMode")
public enum ConfCredentialCacheDynamicMode implements CodedValue, ApCmdDataType {

    /**
     * Uses ApCmdU8.UNDEFINED instead of a number, which is why a second constructor takes an
     * ApCmdU8 directly.
     */
    UNKNOWN(ApCmdU8.UNDEFINED, "text.unknown"),
    DISABLED(0, "boolean.field.description.disabled"),
    ENABLED(1, "boolean.field.description.enabled");

    private final ApCmdU8 value;
    private final String titleKey;

    /**
     * Wraps a plain number in a new ApCmdU8, for example 1 for ENABLED.
     */
    ConfCredentialCacheDynamicMode(final int rawValue, final String titleKey) {
        this.value = new ApCmdU8(rawValue);
        this.titleKey = titleKey;
    }

    ConfCredentialCacheDynamicMode(final ApCmdU8 value, final String titleKey) {
        this.value = value;
        this.titleKey = titleKey;
    }

    public static ConfCredentialCacheDynamicMode fromValue(ApCmdU8 value) {
        // Looks the byte up among all three constants, including UNKNOWN.
        return findEnum(value, values());
    }

    @Override
    public ApCmdUBaseValue getCode() {
        return value;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(new ApCmdBaseValue[]{value});
    }

    @Override
    public String toString() {
        // Translation runs on every call, so the text is whatever the translator returns at that
        // moment.
        return ResourceBundlePAP.TRANSLATOR.translate(titleKey);
    }

}
