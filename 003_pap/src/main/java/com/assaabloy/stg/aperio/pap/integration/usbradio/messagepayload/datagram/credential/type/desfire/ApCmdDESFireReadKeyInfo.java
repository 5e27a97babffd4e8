/*
 * Describes which DESFire key is used for reading: a key type and a key number, each encoded as
 * one byte. The class holds the table of required key lengths per type that ApCmdDESFireReadKeyCfg
 * validates against. It also converts a decimal key-number string into a key-number constant. A
 * shared UNKNOWN instance marks an unset value.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire;

import com.assaabloy.stg.aperio.pap.gui.util.CustomToStringStyle;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.util.UnknownInterface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.ToStringBuilder;

public class ApCmdDESFireReadKeyInfo extends ApCmd implements ApCmdDataType, UnknownInterface {
    public static final int APCMD_CONST_DESFIRE_KEY_LENGTH_16 = 16;
    public static final int APCMD_CONST_DESFIRE_KEY_LENGTH_24 = 24;
    private static final int APCMD_CONST_DESFIRE_KEY_LENGTH_0 = 0;
    /**
     * These are exactly the types that have entries in KEY_LENGTHS. getKeyLengthForKeyType checks
     * this list first, so the map lookup never returns null for an unboxed result.
     */
    private static final KEY_TYPE[] CONFIGURABLE_KEY_TYPES = {KEY_TYPE.DES, KEY_TYPE.DES_2K, KEY_TYPE.DES_3K, KEY_TYPE.AES_128, KEY_TYPE.FREE_ACCESS};
    /**
     * The lengths are in bytes. The double-brace initializer fills the map once, when the class
     * loads.
     */
    private static final Map<KEY_TYPE, Integer> KEY_LENGTHS = new ConcurrentHashMap<KEY_TYPE, Integer>() {{
        put(ApCmdDESFireReadKeyInfo.KEY_TYPE.DES,    APCMD_CONST_DESFIRE_KEY_LENGTH_16);
        put(ApCmdDESFireReadKeyInfo.KEY_TYPE.DES_2K, APCMD_CONST_DESFIRE_KEY_LENGTH_16);
        put(ApCmdDESFireReadKeyInfo.KEY_TYPE.DES_3K, APCMD_CONST_DESFIRE_KEY_LENGTH_24);
        put(ApCmdDESFireReadKeyInfo.KEY_TYPE.AES_128,APCMD_CONST_DESFIRE_KEY_LENGTH_16);
        // Free access reads without a key, so the only valid key is the empty one.
        put(ApCmdDESFireReadKeyInfo.KEY_TYPE.FREE_ACCESS, APCMD_CONST_DESFIRE_KEY_LENGTH_0);
    }};

    /**
     * code is the byte sent in commands, while name is the display text returned by toString. Enum
     * name(), used in validation messages, is a different value.
     */
    public enum KEY_TYPE implements ApCmdDataType {
          DES(0, "DES")
        , DES_2K(1, "2K3DES")
        , DES_3K(2, "3K3DES")
        , AES_128(3, "AES-128")
        , AES_192(4, "AES-192")
        , NATIVE(5, "NATIVE")
        , OTHER_KEY(6, "OTHER_KEY")
        , FREE_ACCESS(7, "FREE ACCESS");

        private final ApCmdU8 codeU8;
        private final String name;

        KEY_TYPE( int code, String name) {
            this.codeU8 = new ApCmdU8(code);
            this.name = name;
        }

        public String toString() {
            return name;
        }

        /**
         * Encodes the type as its single code byte.
         */
        @Override
        public ConvertToApCmd toApCmd() {
            return ConvertToApCmd.create(new ApCmdUBaseValue[]{codeU8});
        }
    }

    /* ********************************************************************************************
    Key numbers start at 0x22 (34) for DESFIRE_PCD_0
    ******************************************************************************************** */
    public enum DESFIRE_PCD_KEY implements ApCmdDataType {
          DESFIRE_PCD_0( 34 )
        , DESFIRE_PCD_1( 35 )
        , DESFIRE_PCD_2( 36 )
        , DESFIRE_PCD_3( 37 )
        , DESFIRE_PCD_4( 38 )
        , DESFIRE_PCD_5( 39 )
        , DESFIRE_PCD_6( 40 )
        , DESFIRE_PCD_7( 41 )
        , DESFIRE_PCD_8( 42 )
        , DESFIRE_PCD_9( 43 )
        , DESFIRE_PCD_A( 44 )
        , DESFIRE_PCD_B( 45 )
        , DESFIRE_PCD_C( 46 )
        , DESFIRE_PCD_D( 47 )
        , DESFIRE_PCD_E( 48 )
        , DESFIRE_PCD_F( 49 );

        /**
         * The wire value is 34 plus the ordinal. For example, DESFIRE_PCD_A has ordinal 10 and is
         * sent as 44.
         */
        private final ApCmdU8 value;

        DESFIRE_PCD_KEY(int value) {
            this.value = new ApCmdU8(value);
        }

        @Override
        public ConvertToApCmd toApCmd() {
            return ConvertToApCmd.create(new ApCmdUBaseValue[]{value});
        }
    }

    /**
     * OTHER_KEY is not a configurable type, so asking for the key length of the sentinel's type
     * throws.
     */
    public static final ApCmdDESFireReadKeyInfo UNKNOWN = new ApCmdDESFireReadKeyInfo(KEY_TYPE.OTHER_KEY, DESFIRE_PCD_KEY.DESFIRE_PCD_0);

    private final KEY_TYPE keyType;
    private final DESFIRE_PCD_KEY desfireKeyNumber;

    /**
     * The arguments are stored as given, without null checks.
     */
    public ApCmdDESFireReadKeyInfo(KEY_TYPE keyType, DESFIRE_PCD_KEY desfireKeyNumber) {
        this.desfireKeyNumber = desfireKeyNumber;
        this.keyType = keyType;
    }

    public DESFIRE_PCD_KEY getDesfireKeyNumber() {
        return desfireKeyNumber;
    }

    public KEY_TYPE getKeyType() {
        return keyType;
    }

    public static int getKeyLengthForKeyType(KEY_TYPE keyType){
        // Types outside the configurable list throw IllegalArgumentException. A null type throws
        // NullPointerException while the message is being built.
        Validate.isTrue(ArrayUtils.contains(CONFIGURABLE_KEY_TYPES,keyType), "Length for keytype " + keyType.name() + " cannot be determined");
        return KEY_LENGTHS.get(keyType);
    }

    /**
     * The string is a decimal index into the constants, and an empty string means key 0. For
     * example, "10" gives DESFIRE_PCD_A, which is sent as 44. Text that is not a number throws
     * NumberFormatException, and an index above 15 throws ArrayIndexOutOfBoundsException.
     */
    public static DESFIRE_PCD_KEY convertKeyStringToApCmdDESFireReadKeyInfo(String desfireKeyString) {
        if (desfireKeyString.isEmpty()) {
            return DESFIRE_PCD_KEY.DESFIRE_PCD_0;
        } else {
            return DESFIRE_PCD_KEY.values()[Integer.parseInt(desfireKeyString)];
        }
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // Writes the key-type byte, then the key-number byte.
        return ConvertToApCmd.create(keyType, desfireKeyNumber);
    }

    @Override
    public boolean isUnknown() {
        return UNKNOWN.equals(this);
    }

    @Override
    public String toString(){
        ToStringBuilder builder = new ToStringBuilder(this, CustomToStringStyle.MULTILINE_NOID_STYLE);
        builder.append(ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.desfire.key.type"),keyType.toString());
        // Shows the ordinal (0 to 15), not the wire value that starts at 34.
        builder.append(ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.desfire.key.number"), desfireKeyNumber.ordinal());
        return builder.toString();
    }
}
