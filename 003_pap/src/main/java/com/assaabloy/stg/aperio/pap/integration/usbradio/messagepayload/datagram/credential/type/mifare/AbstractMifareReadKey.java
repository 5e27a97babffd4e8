/*
 * Stores the raw bytes of a MIFARE read key, sized by the InterfaceMifareConstants a subclass
 * passes in. The bytes are copied on construction and again by getKey, so neither the caller's
 * array nor the returned one shares storage with the field. toApCmd writes the bytes with no
 * length prefix, and toString equals getKeyInHexString.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamConverter;

/**
 * The bytes of a MIFARE read key, checked against the key length of the card family.
 */
public abstract class AbstractMifareReadKey extends ApCmd implements MifareReadKey, ApCmdDataType {

    /**
     * XStream persists this array through ApCmdU8ArrayConverter instead of its default array
     * handling.
     */
    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] key;

    /**
     * An empty key of the family's length, for configurations without a read key.
     */
    protected AbstractMifareReadKey(InterfaceMifareConstants mifareConstants) {
        // Only the length is set here, from the family constants; the element values come from
        // ApCmdHelper.createEmptyArray.
        this.key = ApCmdHelper.createEmptyArray(mifareConstants.getMifareKeyLength());
    }

    protected AbstractMifareReadKey(InterfaceMifareConstants mifareConstants, ApCmdU8... key) {
        // The length is checked before the copy, so a wrong-sized key throws and no instance is
        // made. For example, if a family's key length is 6, passing 5 bytes fails.
        mifareConstants.validateKeyValueLength(key);
        this.key = key.clone();
    }

    @Override
    public ApCmdU8[] getKey() {
        return key.clone();
    }

    @Override
    public String getKeyInHexString() {
        return ApCmdHelper.toHex(key);
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(key);
    }

    @Override
    public String toString() {
        return getKeyInHexString();
    }
}
