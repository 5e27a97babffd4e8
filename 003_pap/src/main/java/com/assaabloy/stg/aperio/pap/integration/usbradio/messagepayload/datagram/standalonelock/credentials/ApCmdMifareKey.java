/*
 * Carries a MIFARE Classic key type and six key bytes from the program to a standalone lock. The
 * public constructor checks the length and copies the bytes, toApCmd writes the type and then the
 * bytes, and getValuePairs shows them to the GUI through a secret value pair. There is no reading
 * constructor. UNKNOWN, with an invalid type and no bytes, is the placeholder that isUnknown
 * compares against.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials;

import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdMifareKeyType;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * The MIFARE Classic key with which a standalone lock reads its sectors: key type then the six
 * key bytes. The key is write-only on the lock, so it is never read back.
 */
@XStreamAlias("ApCmdMifareKey")
public class ApCmdMifareKey extends ApCmd implements ApCmdDataType, Presentable {

    public static final int MIFARE_KEY_LENGTH = 6;

    public static final ApCmdMifareKey UNKNOWN = new ApCmdMifareKey();

    private final ApCmdMifareKeyType keyType;

    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] key;

    /**
     * Only used for UNKNOWN; its empty key array never passes through the six-byte check of the
     * public constructor.
     */
    private ApCmdMifareKey() {
        this.keyType = ApCmdMifareKeyType.APCMD_MIFARE_INVALID;
        this.key = new ApCmdU8[0];
    }

    public ApCmdMifareKey(ApCmdMifareKeyType keyType, ApCmdU8... key) {
        // Validate.isTrue throws IllegalArgumentException on a wrong length; for example, five
        // bytes gives "MIFARE key must be 6 bytes, was 5". A null array already fails on
        // key.length with a NullPointerException.
        Validate.isTrue(key.length == MIFARE_KEY_LENGTH, "MIFARE key must be " + MIFARE_KEY_LENGTH + " bytes, was " + key.length);
        this.keyType = keyType;
        // The array is copied here, and getKey returns a copy too, so callers can't change the
        // stored key through an array they hold.
        this.key = key.clone();
    }

    public ApCmdMifareKeyType getKeyType() {
        return keyType;
    }

    public ApCmdU8[] getKey() {
        return key.clone();
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(keyType).add(key);
    }

    @Override
    public boolean isUnknown() {
        return UNKNOWN.equals(this);
    }

    @Override
    public String getTitleTranslationKey() {
        return "rfid-configuration.mifare.offline.key.b";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        return Arrays.asList(new ValuePair("rfid-configuration.mifare.auth-key", keyType),
                ValuePairFactory.createSecretValuePair("rfid-configuration.mifare.offline.key.b", ApCmdHelper.toHex(key)));
    }

    @Override
    public String toString() {
        // Returns only the key type, so the key bytes don't appear where the object is turned into
        // a string.
        return keyType.toString();
    }
}
