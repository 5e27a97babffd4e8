/*
 * Pairs a MIFARE key type with a MIFARE Plus key value for SL3 reads; XStream serializes it under
 * fixed alias names.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.AbstractApCmdMifareReadKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.MifareKeyType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.MifareReadKey;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ApCmdMifarePlusSL3ReadKey")
public class ApCmdMifarePlusSL3ReadKey extends AbstractApCmdMifareReadKey {
    private static final long serialVersionUID = -5661546873807531622L;

    @XStreamAlias("keyValue")
    private final MifarePlusReadKey keyValue;

    /**
     * Leaves the key type to the superclass default and holds an empty MifarePlusReadKey, the form
     * used for UID-only configurations.
     */
    public ApCmdMifarePlusSL3ReadKey() {
        keyValue = new MifarePlusReadKey();
    }

    public ApCmdMifarePlusSL3ReadKey(MifareKeyType keyType, ApCmdU8... keyBytes) {
        super(keyType);
        // The byte array is cloned, so later writes to the caller's array do not reach the stored
        // key.
        this.keyValue = new MifarePlusReadKey(keyBytes.clone());
    }

    @Override
    public MifareReadKey getReadKey() {
        return keyValue;
    }
}
