/*
 * Supplies the fixed 16-unit key length that the shared Mifare authentication key base class asks
 * for through getKeyLength.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.AbstractMifareAuthKey;

public class MifarePlusKey extends AbstractMifareAuthKey {

    public static final int KEY_LENGTH = 16;

    @Override
    public int getKeyLength() {
        return KEY_LENGTH;
    }
}
