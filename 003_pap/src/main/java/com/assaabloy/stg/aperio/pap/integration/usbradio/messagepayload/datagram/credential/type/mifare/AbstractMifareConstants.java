package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

import org.apache.commons.lang.Validate;

/**
 * Limits shared by the MIFARE card families; each family gives its own key length.
 */
public abstract class AbstractMifareConstants implements InterfaceMifareConstants {

    /** At most 48 bytes (three blocks) of sector data are read. */
    public static final int MAX_DATA_LENGTH = 48;

    @Override
    public int getMaxLength() {
        // 48 for every family; only the key length differs between families.
        return MAX_DATA_LENGTH;
    }

    @Override
    public void validateKeyValueLength(ApCmdU8... mifareReadKey) {
        // The length must match exactly: with a family key length of 6, keys of 5 or 7 bytes throw
        // IllegalArgumentException.
        Validate.isTrue(mifareReadKey.length == getMifareKeyLength(),
                "Illegal MIFARE key length: " + mifareReadKey.length + ", should be " + getMifareKeyLength());
    }
}
