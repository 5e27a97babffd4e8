/*
 * Pairs a MIFARE key type with a MifareClassicReadKey. The no-argument constructor leaves the
 * inherited key type at the invalid marker and uses a default key. The inactive configuration and
 * the UID/SE configurations rely on that placeholder.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.service.storage.converter.MifareCredentialConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

/** 
 *  Read key datagram for MIFARE Classic credentials.
 */
@XStreamAlias("ApCmdMifareClassicReadKey")
public class ApCmdMifareClassicReadKey extends AbstractApCmdMifareReadKey {
    private static final long serialVersionUID = 6148999854657493936L;

    @XStreamAlias("keyValue")
    @XStreamConverter(MifareCredentialConverter.class)
    private final MifareClassicReadKey keyValue;

    public ApCmdMifareClassicReadKey() {
        this.keyValue = new MifareClassicReadKey();
    }

    public ApCmdMifareClassicReadKey(MifareKeyType keyType, ApCmdU8... keyValue) {
        super(keyType);
        // The key-type check in super runs first; MifareClassicReadKey validates the key values
        // after it.
        this.keyValue = new MifareClassicReadKey(keyValue.clone());
    }

    @Override
    public MifareReadKey getReadKey() {
        return keyValue;
    }
}
