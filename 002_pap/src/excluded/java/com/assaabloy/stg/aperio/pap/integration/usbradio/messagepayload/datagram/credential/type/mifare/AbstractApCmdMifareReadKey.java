/*
 * Models a MIFARE read-key datagram as a key type paired with a read key that each subclass
 * supplies. toBuilder writes the type, followed by the key's values. A constructor given a type
 * rejects the invalid marker. The no-argument constructor stores that marker on purpose, for
 * placeholder keys.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare;

import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.common.TextBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.DatagramBuilder;

/**
 * Parent class to MIFARE read key classes.
 */
public abstract class AbstractApCmdMifareReadKey extends ApCmdDatagram implements ApCmdPayload {
    private final MifareKeyType mifareKeyType;
    
    /** Creates a new instance of this class.
     * 
     */
    protected AbstractApCmdMifareReadKey(MifareKeyType mifareKeyType) {
       // Compares by getValue() rather than by identity. A null type throws NullPointerException
       // here before the check can run.
       Preconditions.checkArgument(!mifareKeyType.getValue().equals(MifareKeyType.APCMD_MIFARE_INVALID.getValue()), () -> "Use of invalid Mifare key type is not allowed");
       this.mifareKeyType = mifareKeyType;
    }

    /** Creates a new instance of this class.
     * 
     */
    protected AbstractApCmdMifareReadKey() {
        // This is the only path that leaves the invalid marker in place.
        this.mifareKeyType = MifareKeyType.APCMD_MIFARE_INVALID;
    }
    
    public MifareKeyType getMifareKeyType() {
        return mifareKeyType;
    }

    public abstract MifareReadKey getReadKey();


    /** {@inheritDoc} */
    @Override
    public String toString() {
        return new TextBuilder().append("rfid-configuration.mifare.auth-key", mifareKeyType).appendLine()
                                .append("rfid-configuration.mifare.readkey", getReadKey().getDisplayValue()).toString();
    }

    @Override
    public DatagramBuilder toBuilder() {
        // getReadKey() must not return null here, and toString dereferences it in the same way.
        return DatagramBuilder.of(this.mifareKeyType).appendArrays(new ApCmdPayload[][]{getReadKey().getKeyValues()});
    }
}
