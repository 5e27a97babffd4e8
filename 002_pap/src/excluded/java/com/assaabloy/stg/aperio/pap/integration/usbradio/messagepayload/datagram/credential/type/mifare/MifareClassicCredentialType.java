/*
 * Gives MIFARE Classic authentication keys a fixed length of six bytes, exposed through
 * getKeyLength.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare;

public class MifareClassicCredentialType
        extends AbstractMifareAuthKey {
    public static final int CLASSIC_KEY_LENGTH = 6;

    @Override
    public int getKeyLength() {
        return CLASSIC_KEY_LENGTH;
    }
}
