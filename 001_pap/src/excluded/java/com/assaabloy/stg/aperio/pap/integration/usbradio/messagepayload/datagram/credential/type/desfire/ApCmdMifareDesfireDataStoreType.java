/*
 * Maps the DESFire data store modes to their one-byte wire codes: plain 0, MAC 1 and encrypted 2,
 * plus INVALID, which carries the ApCmdU8.INVALID sentinel. Each constant keeps an ApCmdU8 code
 * for encoding and a label translated once, when the enum class is initialised. fromCode maps a
 * decoded byte back to a constant, toApCmd wraps the code for writing, and toString gives the
 * display label. The XStreamAlias sets the element name used when this type is stored through
 * XStream.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("DataStoreType")
public enum ApCmdMifareDesfireDataStoreType implements ApCmdEnumHelper.BaseEnum, ApCmdDataType {

    PLAIN(0, "data.store.type.plain"),
    MAC_DATA(1, "data.store.type.data-authenticity"),
    ENCRYPTED(2, "data.store.type.full-encryption"),
    INVALID(ApCmdU8.INVALID, "text.unknown");

    private final ApCmdU8 code;
    private final String label;

    /**
     * Wraps the plain int in an ApCmdU8 and delegates, so only INVALID needs the second
     * constructor to pass its prebuilt sentinel value.
     */
    ApCmdMifareDesfireDataStoreType(final int code, final String labelKey) {
        this(new ApCmdU8(code), labelKey);
    }

    ApCmdMifareDesfireDataStoreType(final ApCmdU8 code, final String labelKey) {
        this.code = code;
        // Translation happens in the constructor, which runs once per constant, so the label keeps
        // the translator's text from class initialisation.
        this.label = ResourceBundlePAP.TRANSLATOR.translate(labelKey);
    }

    /**
     * Looks up the constant whose code matches, using ApCmdEnumHelper.findEnum over all values, INVALID
     * included.
     */
    public static ApCmdMifareDesfireDataStoreType fromCode(final ApCmdU8 code) {
        // The array passed in is values(), so the INVALID sentinel is one of the candidates a code
        // can match.
        return ApCmdEnumHelper.getValueByCode(ApCmdMifareDesfireDataStoreType.values(), code);
    }

    @Override
    public String toString() {
        // Returns the translated label, not the constant name, so use name() where a stable
        // identifier is needed.
        return this.label;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(this.code);
    }

    public ApCmdU8 getU8Code() {
        return this.code;
    }

    /**
     * Returns the same object as getU8Code, typed as the base value that ApCmdEnumHelper's generic
     * lookup compares against.
     */
    @Override
    public ApCmdUBaseValue getCode() {
        return this.getU8Code();
    }

}
