/*
 * Pairs a chosen MIFARE key type with a Classic read key. Built without arguments, it holds the
 * invalid key type and an empty Classic key instead.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ApCmdMifareClassicReadKey")
public class ApCmdMifareClassicReadKey extends AbstractApCmdMifareReadKey {
    @XStreamAlias("keyValue")
    private final MifareClassicReadKey keyValue;

    /**
     * Leaves the key type invalid and holds an empty Classic key.
     */
    public ApCmdMifareClassicReadKey() {
        keyValue = new MifareClassicReadKey();
    }

    public ApCmdMifareClassicReadKey(ApCmdMifareKeyType mifareKeyType, final ApCmdU8... mifareReadKey) {
        super(mifareKeyType);
        // By this point super has already rejected APCMD_MIFARE_INVALID, and the read key receives
        // a copy of the caller's bytes.
        keyValue = new MifareClassicReadKey(mifareReadKey.clone());
    }

    @Override
    public MifareReadKey getKeyValue() {
        return keyValue;
    }
}
