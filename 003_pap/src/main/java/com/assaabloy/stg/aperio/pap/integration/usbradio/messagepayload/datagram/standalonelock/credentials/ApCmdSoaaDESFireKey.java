/*
 * Carries the 16-byte OSS DESFire key from the program to a standalone lock. The public
 * constructor checks the length and copies the bytes, toApCmd writes the bytes alone with no type
 * or length before them, and getValuePairs shows them through a secret value pair. There is no
 * reading constructor. UNKNOWN, with no bytes, is the placeholder that isUnknown compares against.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * The 16 byte key with which a standalone lock in OSS mode reads the DESFire application. The key
 * is write-only on the lock, so it is never read back.
 */
@XStreamAlias("ApCmdSoaaDESFireKey")
public class ApCmdSoaaDESFireKey extends ApCmd implements ApCmdDataType, Presentable {

    public static final int KEY_LENGTH = 16;

    public static final ApCmdSoaaDESFireKey UNKNOWN = new ApCmdSoaaDESFireKey();

    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] key;

    /**
     * Only used for UNKNOWN, whose empty array never passes through the length check.
     */
    private ApCmdSoaaDESFireKey() {
        this.key = new ApCmdU8[0];
    }

    public ApCmdSoaaDESFireKey(ApCmdU8... key) {
        // For example, 15 bytes throws IllegalArgumentException with "OSS DESFire key must be 16
        // bytes, was 15".
        Validate.isTrue(key.length == KEY_LENGTH, "OSS DESFire key must be " + KEY_LENGTH + " bytes, was " + key.length);
        this.key = key.clone();
    }

    public ApCmdU8[] getKey() {
        // Returns a copy, so the stored key can't be changed through the returned array.
        return key.clone();
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(key);
    }

    @Override
    public boolean isUnknown() {
        return UNKNOWN.equals(this);
    }

    @Override
    public String getTitleTranslationKey() {
        return "soaa.desfire.key";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        return Collections.singletonList(ValuePairFactory.createSecretValuePair("soaa.desfire.key", ApCmdHelper.toHex(key)));
    }
}
