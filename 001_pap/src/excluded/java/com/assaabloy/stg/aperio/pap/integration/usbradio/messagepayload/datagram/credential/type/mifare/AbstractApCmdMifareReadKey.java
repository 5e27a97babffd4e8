package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare;

import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.common.TranslatedStringBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;

/**
 * Base datagram for a Mifare key type followed by the encoded read key supplied by the subclass.
 */
public abstract class AbstractApCmdMifareReadKey
        extends ApCmdDatagram
        implements Encodable {
    private final MifareKeyType mifareKeyType;

    protected AbstractApCmdMifareReadKey(final MifareKeyType mifareKeyType) {
        // The INVALID type is refused here but set by the no-argument constructor, so that
        // constructor is the only path to it.
        Preconditions.requireCondition(
                !mifareKeyType.getValue().equals(
                        MifareKeyType.APCMD_MIFARE_INVALID.getValue()
                ),
                () -> "Use of invalid Mifare key type is not allowed");
        this.mifareKeyType = mifareKeyType;
    }

    /**
     * Leaves the key type as APCMD_MIFARE_INVALID; toBytes still encodes that value.
     */
    protected AbstractApCmdMifareReadKey() {
        mifareKeyType = MifareKeyType.APCMD_MIFARE_INVALID;
    }

    public MifareKeyType getMifareKeyType() {
        return mifareKeyType;
    }

    public abstract MifareKeySpecBase getReadKey();

    @Override
    public String toString() {
        // Calls getReadKey, so a subclass must return a non-null key before this is used.
        return new TranslatedStringBuilder()
                .appendLabeled("rfid-configuration.mifare.auth-key", mifareKeyType)
                .newLine2()
                .appendLabeled("rfid-configuration.mifare.readkey", getReadKey().getDisplayValue())
                .toString();
    }

    @Override
    public ApCmdPayload toBytes() {
        // Key type comes first, then the key's encodable groups, in that order.
        return ApCmdPayload
                .fromDatagrams(
                        mifareKeyType
                )
                .appendDatagramGroups(
                        getReadKey().toEncodables()
                );
    }
}
