/*
 * Reports a fixed key length of 48 to KeyConfig users. Rejects any key array whose length differs
 * from getMaxDataLength().
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

public abstract class AbstractMifareAuthKey implements KeyConfig {
    
    public static final int KEY_LENGTH = 48;
    public static final int MAX_DATA_LENGTH = 48;
    
    @Override
    public int getKeyLength() {
        return KEY_LENGTH;
    }

    /**
     * Validates a MIFARE key array.
     * 
     * @param key read key as array of bytes
     */
    @Override
    public void validate(final ApCmdU8... key) {
        // Requires an exact length match, so a shorter key is rejected rather than padded. A null
        // array throws NullPointerException on key.length.
        Validate.isTrue(key.length == getMaxDataLength(), "MIFARE authentication key" + " must be " + getMaxDataLength() + " long");
    }
    
}
