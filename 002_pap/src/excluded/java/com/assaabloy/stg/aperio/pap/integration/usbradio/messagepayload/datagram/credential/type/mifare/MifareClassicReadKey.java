package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

/**
 * The {@link MifareReadKey} for MIFARE Classic credentials.
 */
public class MifareClassicReadKey extends AbstractMifareReadKey {
    private static final long serialVersionUID = -7618516393684436829L;

    /**
     * Creates a new instance of this class.
     */
    public MifareClassicReadKey() {
        // The blank key is sized by MifareClassicCredentialType's maximum data length.
        super(new MifareClassicCredentialType());
    }

    /**
     * Creates a new instance of this class.
     * 
     * @param keyValue the byte array representing the key
     */
    public MifareClassicReadKey(ApCmdU8... keyValue) {
        super(new MifareClassicCredentialType(), keyValue);
    }
}
