/*
 * Base for Mifare read-key commands, pairing a key type with a key value that subclasses supply
 * through getKeyValue. The public-facing constructor rejects APCMD_MIFARE_INVALID, while the
 * no-argument constructor sets exactly that value. Both toString and toApCmd call getKeyValue, so
 * a subclass must return a non-null key before either is used.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare;

import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;

public abstract class AbstractApCmdMifareReadKey
        extends ApCmd
        implements ApCmdDataType {
    private final ApCmdMifareKeyType mifareKeyType;

    protected AbstractApCmdMifareReadKey(final ApCmdMifareKeyType mifareKeyType) {
        // Validate.isTrue throws IllegalArgumentException, so an invalid key type is stopped
        // before the field is set.
        Validate.isTrue(
                mifareKeyType != ApCmdMifareKeyType.APCMD_MIFARE_INVALID,
                "Use of invalid Mifare key type is not allowed");
        this.mifareKeyType = mifareKeyType;
    }

    protected AbstractApCmdMifareReadKey() {
        // This path skips the check above and leaves the key type as APCMD_MIFARE_INVALID.
        mifareKeyType = ApCmdMifareKeyType.APCMD_MIFARE_INVALID;
    }

    public ApCmdMifareKeyType getMifareKeyType() {
        return mifareKeyType;
    }

    public abstract MifareReadKey getKeyValue();

    @Override
    public String toString() {
        return new PapStringBuilder()
                .appendTitleAndText("rfid-configuration.mifare.auth-key", mifareKeyType)
                .addBlankLine()
                .appendTitleAndText("rfid-configuration.mifare.readkey", getKeyValue().getKeyInHexString())
                .toString();
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // The encoding is the key type followed by the raw key bytes from getKeyValue.
        return ConvertToApCmd
                .create(
                        mifareKeyType
                )
                .addArrays(
                        getKeyValue().getKey()
                );
    }
}
