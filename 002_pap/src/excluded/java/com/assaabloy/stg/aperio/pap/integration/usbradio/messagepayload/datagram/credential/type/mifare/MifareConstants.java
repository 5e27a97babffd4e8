package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DesfireAuthMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DesfireCommMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DesfireDiversification;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DesfireKeyType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DesfirePcdMode;

public class MifareConstants {
    /**
     * This is the largest value that fits in 24 bits: 0xFFFFFF = 16777215.
     */
    public static final int MAX_24_BIT = 0xFFFFFF;
    public static final int RETRY_LIMIT = 3;
    public static final int MAX_BUFFER_SIZE = 8096;
    public static final int BLOCK_SIZE = 16;
    /**
     * A key occupies exactly one block, so a 16-byte key string selects the MIFARE Plus read key
     * in MifareReadKeyFactory.
     */
    public static final int KEY_SIZE = BLOCK_SIZE;
    public static final int DESFIRE_PCD_ORDINAL = DesfirePcdMode.DESFIRE_PCD_D.ordinal();
    public static final DesfireKeyType[] DES_KEY_TYPES = {
            DesfireKeyType.KTDES1,
            DesfireKeyType.KTDES2,
            DesfireKeyType.KTDES3,
            DesfireKeyType.AES128,
    };

    /**
     * This list holds the same entries as DES_KEY_TYPES with CMAC added at the end.
     */
    public static final DesfireKeyType[] DES_KEY_TYPES_WITH_CMAC = {
            DesfireKeyType.KTDES1,
            DesfireKeyType.KTDES2,
            DesfireKeyType.KTDES3,
            DesfireKeyType.AES128,
            DesfireKeyType.CMAC,
    };

    public static final DesfireKeyType[] SMART_MAX_KEY_TYPES = {
            DesfireKeyType.SMART_MAX,
    };
    public static final DesfireAuthMode[] NATIVE_FORMATS = {
            DesfireAuthMode.NATIVE,
    };
    public static final DesfireDiversification[] NXP_LEVELS = {
            DesfireDiversification.NONE,
            DesfireDiversification.NXP,
    };
    public final static int APCMD_VALUE = 0x040404;
    public final static int KEY_DATA_LENGTH = 20;
    public final static int UID_LENGTH = 8;
    /**
     * 0x040404 fits in 24 bits, so it is below MAX_24_BIT, and is widened to an unsigned 32-bit
     * wire value.
     */
    public final static ApCmdU32 APCMD_VALUE_U32 = new ApCmdU32(APCMD_VALUE);
    public final static ApCmdU8 ZERO_BYTE = ApCmdU8.ZERO;
    /**
     * The lengths are sent as unsigned 16-bit values: 8 for a UID and 20 for key data.
     */
    public final static ApCmdU16 SHORT_LENGTH = new ApCmdU16(UID_LENGTH);
    public final static ApCmdU16 LONG_LENGTH = new ApCmdU16(KEY_DATA_LENGTH);

    public static final DesfireAuthMode[] ALL_KEY_FORMATS = {
            DesfireAuthMode.DES,
            DesfireAuthMode.DES_2K,
            DesfireAuthMode.DES_3K,
            DesfireAuthMode.AES_128
    };

    public static final DesfireAuthMode[] MULTI_KEY_FORMATS = {
            DesfireAuthMode.DES_2K,
            DesfireAuthMode.DES_3K,
            DesfireAuthMode.AES_128
    };


    public static final DesfireAuthMode[] FREE_ACCESS_FORMATS = {
            DesfireAuthMode.DES_2K,
            DesfireAuthMode.DES_3K,
            DesfireAuthMode.AES_128,
            DesfireAuthMode.FREE_ACCESS
    };

    public static final DesfireCommMode[] COMM_MODES = {
            DesfireCommMode.MAC_DATA,
            DesfireCommMode.PLAIN,
            DesfireCommMode.ENCRYPTED
    };
}
