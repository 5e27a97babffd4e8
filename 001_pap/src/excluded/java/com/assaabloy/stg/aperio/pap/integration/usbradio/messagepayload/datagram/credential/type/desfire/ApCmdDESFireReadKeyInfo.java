/*
 * Pairs a DESFire key type with a key number and supplies the static rules for key length and
 * key-number parsing. A static table maps each configurable key type to its length in bytes, and
 * getKeyLength answers only for types in CONFIGURABLE_KEY_TYPES. ApCmdDESFireReadKeyCfg relies on
 * that table to validate keys. DEFAULT, which uses OTHER_KEY and an UNKNOWN key number, is built
 * last in the static block, after the table is filled.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire;

import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.common.ConfigValue;
import com.assaabloy.stg.aperio.pap.common.Checks;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.gui.util.ApCmdToStringStyle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class ApCmdDESFireReadKeyInfo extends ApCmdDatagram implements ConfigValue, Encodable {
    /**
     * Only these types have an entry in KEY_LENGTHS; getKeyLength refuses any other type, such as
     * OTHER_KEY, before it looks the type up.
     */
    private static final DesfireKeyType[] CONFIGURABLE_KEY_TYPES = new DesfireKeyType[] {
            DesfireKeyType.DES,
            DesfireKeyType.DES_2K,
            DesfireKeyType.DES_3K,
            DesfireKeyType.AES_128,
            DesfireKeyType.FREE_ACCESS,
            DesfireKeyType.NATIVE
    };
    public static final int NATIVE_KEY_LENGTH = 8;
    public static final int DOUBLE_KEY_LENGTH = 16;
    public static final int TRIPLE_KEY_LENGTH = 24;
    private static final int APCMD_CONST_DESFIRE_KEY_LENGTH_0 = 0;
    private static final Map<DesfireKeyType, Integer> KEY_LENGTHS = new ConcurrentHashMap<>();
    private static final long serialVersionUID = 1355190810418597486L;
    public static final ApCmdDESFireReadKeyInfo DEFAULT;
    private final DesfireKeyType keyType;
    private final ApCmdMifareDesfirePcdCode desfireKeyNumber;

    static {
        KEY_LENGTHS.put(DesfireKeyType.NATIVE, NATIVE_KEY_LENGTH);
        KEY_LENGTHS.put(DesfireKeyType.DES, DOUBLE_KEY_LENGTH);
        KEY_LENGTHS.put(DesfireKeyType.DES_2K, DOUBLE_KEY_LENGTH);
        KEY_LENGTHS.put(DesfireKeyType.DES_3K, TRIPLE_KEY_LENGTH);
        KEY_LENGTHS.put(DesfireKeyType.AES_128, DOUBLE_KEY_LENGTH);
        // FREE_ACCESS maps to length 0, so its key must be empty.
        KEY_LENGTHS.put(DesfireKeyType.FREE_ACCESS, APCMD_CONST_DESFIRE_KEY_LENGTH_0);
        DEFAULT = new ApCmdDESFireReadKeyInfo(DesfireKeyType.OTHER_KEY, ApCmdMifareDesfirePcdCode.UNKNOWN);
    }

    public ApCmdDESFireReadKeyInfo(DesfireKeyType keyType, ApCmdMifareDesfirePcdCode keyNumber) {
        this.desfireKeyNumber = keyNumber;
        this.keyType = keyType;
    }

    public ApCmdMifareDesfirePcdCode getKeyNumber() {
        return desfireKeyNumber;
    }

    public DesfireKeyType getKeyType() {
        return keyType;
    }

    /**
     * The membership check runs first, so the unboxing of KEY_LENGTHS.get never meets a missing
     * entry for a rejected type. DES_2K gives 16, and NATIVE gives 8.
     */
    public static int getKeyLength(DesfireKeyType keyType) {
        Checks.requireCondition(ArrayUtils.contains(CONFIGURABLE_KEY_TYPES, keyType),
                () -> "Length for key type " + keyType.name() + " cannot be determined");
        return KEY_LENGTHS.get(keyType);
    }

    /**
     * An empty string selects DESFIRE_PCD_0. Any other value is used as an index into the enum's
     * declaration order, so "3" picks the fourth constant. A non-numeric string throws
     * NumberFormatException, an index past the last constant throws
     * ArrayIndexOutOfBoundsException, and null fails on isEmpty.
     */
    public static ApCmdMifareDesfirePcdCode parseKeyNumber(String keyNumber) {
        if (keyNumber.isEmpty()) {
            return ApCmdMifareDesfirePcdCode.DESFIRE_PCD_0;
        } else {
            return ApCmdMifareDesfirePcdCode.values()[Integer.parseInt(keyNumber)];
        }
    }

    @Override
    public ApCmdPayload toBytes() {
        // The key type is encoded before the key number.
        return ApCmdPayload.fromEncodables(keyType, desfireKeyNumber);
    }

    @Override
    public boolean isSatisfied() {
        return DEFAULT.equals(this);
    }

    @Override
    public String toString() {
        ToStringBuilder sb = new ToStringBuilder(this, ApCmdToStringStyle.STYLE);
        sb.append(Messages.INSTANCE.getMessage("rfid-configuration.desfire.key.type"), keyType.toString());
        // Shows the key number as its ordinal, the same index that parseKeyNumber takes.
        sb.append(Messages.INSTANCE.getMessage("rfid-configuration.desfire.key.number"), desfireKeyNumber.ordinal());
        return sb.toString();
    }

}
