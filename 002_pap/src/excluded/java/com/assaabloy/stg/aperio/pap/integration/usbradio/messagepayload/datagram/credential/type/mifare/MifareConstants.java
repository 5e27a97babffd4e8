/*
 * Holds shared numeric limits, wire-format values and fixed sets of enum choices for MIFARE and
 * DESFire credential handling. Most values are plain literals. The ApCmd wrappers further down are
 * built once from the integer lengths above them, so changing UID_LENGTH or KEY_DATA_LENGTH
 * changes the wrapped values too. The arrays group enum constants; for example,
 * DES_KEY_TYPES_WITH_CMAC is DES_KEY_TYPES followed by CMAC.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DesfireKeyType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DataStoreType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DiversificationAlgorithm;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdMifareDesfireKeyDiversificationType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdMifareDesfirePcdCode;

public class MifareConstants {
    /**
     * Largest value that fits in 24 bits, 16777215.
     */
    public static final int MAX_24_BIT = 0xFFFFFF;
    public static final int RETRY_LIMIT = 3;
    public static final int MAX_BUFFER_SIZE = 8096;
    public static final int BLOCK_SIZE = 16;
    /**
     * Keys are one block long, so KEY_SIZE is 16; MifareReadKeyFactory treats a 16-byte key as a
     * MIFARE Plus key.
     */
    public static final int KEY_SIZE = BLOCK_SIZE;
    /**
     * Taken from the enum's declaration order, so reordering the ApCmdMifareDesfirePcdCode
     * constants changes this number.
     */
    public static final int DESFIRE_PCD_ORDINAL = ApCmdMifareDesfirePcdCode.DESFIRE_PCD_D.ordinal();
    /**
     * Four diversification types; the CMAC variant below holds the same four followed by CMAC.
     */
    public static final ApCmdMifareDesfireKeyDiversificationType[] DES_KEY_TYPES = {
            ApCmdMifareDesfireKeyDiversificationType.KTDES1,
            ApCmdMifareDesfireKeyDiversificationType.KTDES2,
            ApCmdMifareDesfireKeyDiversificationType.KTDES3,
            ApCmdMifareDesfireKeyDiversificationType.AES128,
    };

    public static final ApCmdMifareDesfireKeyDiversificationType[] DES_KEY_TYPES_WITH_CMAC = {
            ApCmdMifareDesfireKeyDiversificationType.KTDES1,
            ApCmdMifareDesfireKeyDiversificationType.KTDES2,
            ApCmdMifareDesfireKeyDiversificationType.KTDES3,
            ApCmdMifareDesfireKeyDiversificationType.AES128,
            ApCmdMifareDesfireKeyDiversificationType.CMAC,
    };

    public static final ApCmdMifareDesfireKeyDiversificationType[] SMART_MAX_KEY_TYPES = {
            ApCmdMifareDesfireKeyDiversificationType.SMART_MAX,
    };
    public static final DesfireKeyType[] NATIVE_FORMATS = {
            DesfireKeyType.NATIVE,
    };
    public static final DiversificationAlgorithm[] NXP_LEVELS = {
            DiversificationAlgorithm.NONE,
            DiversificationAlgorithm.NXP,
    };
    /**
     * Also wrapped as a 32-bit ApCmd value in APCMD_VALUE_U32.
     */
    public final static int APCMD_VALUE = 0x040404;
    public final static int KEY_DATA_LENGTH = 20;
    public final static int UID_LENGTH = 8;
    public final static ApCmdU32 APCMD_VALUE_U32 = new ApCmdU32(APCMD_VALUE);
    public final static ApCmdU8 ZERO_BYTE = ApCmdU8.ZERO;
    /**
     * 16-bit wrapper of UID_LENGTH, value 8; LONG_LENGTH below wraps KEY_DATA_LENGTH, value 20.
     */
    public final static ApCmdU16 SHORT_LENGTH = new ApCmdU16(UID_LENGTH);
    public final static ApCmdU16 LONG_LENGTH = new ApCmdU16(KEY_DATA_LENGTH);

    /**
     * Holds all four keyed formats; MULTI_KEY_FORMATS drops DES, and FREE_ACCESS_FORMATS drops DES
     * and adds FREE_ACCESS at the end.
     */
    public static final DesfireKeyType[] ALL_KEY_FORMATS = {
            DesfireKeyType.DES,
            DesfireKeyType.DES_2K,
            DesfireKeyType.DES_3K,
            DesfireKeyType.AES_128
    };

    public static final DesfireKeyType[] MULTI_KEY_FORMATS = {
            DesfireKeyType.DES_2K,
            DesfireKeyType.DES_3K,
            DesfireKeyType.AES_128
    };


    public static final DesfireKeyType[] FREE_ACCESS_FORMATS = {
            DesfireKeyType.DES_2K,
            DesfireKeyType.DES_3K,
            DesfireKeyType.AES_128,
            DesfireKeyType.FREE_ACCESS
    };

    /**
     * Three communication modes, in the order MAC, plain, encrypted.
     */
    public static final DataStoreType[] COMM_MODES = {
            DataStoreType.MAC_DATA,
            DataStoreType.PLAIN,
            DataStoreType.ENCRYPTED
    };
}
