/*
 * Pairs a DESFire read key with its key info, which holds the key type and key number. The key is
 * accepted as a hex string or as bytes. Its length is checked against the byte count required by
 * the key type, and it is stored as U8 values. For the command, the key info is written first,
 * then the key padded to a fixed 24-byte field. A shared UNKNOWN instance, with an empty key and
 * unknown key info, marks an unset configuration.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire;

import com.assaabloy.stg.aperio.pap.gui.util.CustomToStringStyle;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.util.UnknownInterface;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.ToStringBuilder;

public class ApCmdDESFireReadKeyCfg extends ApCmd implements ApCmdDataType, UnknownInterface  {
    /**
     * 24 equals the largest length in the key-length table (3K3DES), so every valid key fits the
     * padded field.
     */
    private static final int MAX_KEY_LENGTH_BYTES = 24;

    private final ApCmdDESFireReadKeyInfo desFireReadKeyInfo;
    private String mifareReadKey;
    @XStreamAlias("key")
    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] keyU8;
    /**
     * isUnknown compares against this shared sentinel through equals.
     */
    public static final ApCmdDESFireReadKeyCfg UNKNOWN = new ApCmdDESFireReadKeyCfg();

    @Override
    public boolean isUnknown() {
        return UNKNOWN.equals(this);
    }

    /**
     * Builds the sentinel directly, bypassing key-length validation.
     */
    protected ApCmdDESFireReadKeyCfg() {
        this.keyU8 = new ApCmdU8[0];
        this.desFireReadKeyInfo = ApCmdDESFireReadKeyInfo.UNKNOWN;
    }

    /**
     * The bytes are turned into hex and passed to the string constructor, so the same length check
     * applies. That check expects two hex characters per byte.
     */
    public ApCmdDESFireReadKeyCfg(ApCmdDESFireReadKeyInfo readKeyInfo, ApCmdU8... key) {
        this(readKeyInfo, ApCmdHelper.toHex(key));
    }


    public ApCmdDESFireReadKeyCfg(ApCmdDESFireReadKeyInfo desFireReadKeyInfo, String mifareReadKey) {
        // Validation runs before any field is set, so a wrong length fails with
        // IllegalArgumentException and creates no object.
        validateKeyLength(mifareReadKey, desFireReadKeyInfo.getKeyType());
        this.desFireReadKeyInfo = desFireReadKeyInfo;
        this.keyU8 = ApCmdHelper.toU8Array(mifareReadKey);
    }

    public ApCmdDESFireReadKeyInfo getDesFireReadKeyInfo() {
        return desFireReadKeyInfo;
    }

    public ApCmdU8[] getKey() {
        return keyU8.clone();
    }

    public String getKeyHexValue() {
        return ApCmdHelper.toHex(keyU8);
    }

    @Override
    public String toString() {
        ToStringBuilder builder = new ToStringBuilder(this, CustomToStringStyle.MULTILINE_NOID_STYLE);
        builder.append(desFireReadKeyInfo);
        builder.append(ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.desfire.key.value"), getKeyHexValue());
        return builder.toString();
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // The key info bytes come first, then the key filled out to 24 positions. For example, a
        // 16-byte AES key takes 16 key positions plus 8 filled ones.
        return ConvertToApCmd.create(desFireReadKeyInfo)
                .addArrayAndFillOutUndefined(keyU8, MAX_KEY_LENGTH_BYTES);
    }

    public static void validateKeyLength(String mifareReadKey, ApCmdDESFireReadKeyInfo.KEY_TYPE keyType){
        // The message halves the string length to report the length in bytes. For example, a
        // 30-character key reports 15 bytes where 16 is expected.
        Validate.isTrue(isValidKeyLength(mifareReadKey, keyType), "Wrong key length " + mifareReadKey.length()/2 + " should be " + ApCmdDESFireReadKeyInfo.getKeyLengthForKeyType(keyType));
    }

    /**
     * A null key or null type returns false. Any other type outside the configurable list throws
     * from getKeyLengthForKeyType. For example, AES_128 needs 16 bytes, so the string must be 32
     * characters long, and FREE_ACCESS accepts only an empty string.
     */
    public static boolean isValidKeyLength(CharSequence mifareReadKey, ApCmdDESFireReadKeyInfo.KEY_TYPE keyType){
        if (mifareReadKey == null || keyType == null) {
            return false;
        }
        int requiredKeyLength = ApCmdDESFireReadKeyInfo.getKeyLengthForKeyType(keyType);
        return mifareReadKey.length() == requiredKeyLength*2;
    }
}
