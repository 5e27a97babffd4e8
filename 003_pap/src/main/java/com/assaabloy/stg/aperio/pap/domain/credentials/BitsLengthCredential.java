/*
 * Holds a credential's raw bytes together with its length in bits, and checks at construction that
 * the two agree and that the length is non-zero and under a limit. The base constructor validates
 * first and then copies the byte array. The nested DataLengthU8 and DataLengthU16 variants fix the
 * type of the length value and the limit (18 or 48 bytes' worth of bits), and add constructors
 * that parse strings. Their static isValid methods run the same validation and turn an
 * IllegalArgumentException into false, so callers can test input before constructing.
 */
package com.assaabloy.stg.aperio.pap.domain.credentials;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialData;

import java.util.Arrays;

import org.apache.commons.lang.Validate;

/**
 * A credential with data length in bits. The length can be 8 or 16 bit so this
 * generic base class handles both cases.
 */
public abstract class BitsLengthCredential<T extends ApCmdUBaseValue, U extends ApCmdCredentialData> extends AbstractCredential<U> {
    /**
     * Holds a copy of the validated bytes, and getData also returns a copy, so no caller can
     * change the bytes after validation.
     */
    private final ApCmdU8[] data;
    private final T dataLen;

    /**
     * maxDataLengthAllowed is in bits: the U8 variant passes 144 and the U16 variant passes 384.
     */
    protected BitsLengthCredential(ApCmdU8[] data, T dataLen, int maxDataLengthAllowed) {
        validateDataAndLen(data, dataLen, maxDataLengthAllowed);
        this.data = data.clone();
        this.dataLen = dataLen;
    }

    public ApCmdU8[] getData() {
        return data.clone();
    }

    public T getDataLen() {
        return dataLen;
    }

    private static void validateDataAndLen(ApCmdU8[] data, ApCmdUBaseValue dataLen, int maxAllowedValue) {
        Validate.notNull(data, "Data is null");
        // Runs after the null check on data and hands the zero and upper-bound check to the length
        // value type itself.
        dataLen.validateNotZeroAndMaxValue(maxAllowedValue);

        Validate.isTrue(
                isDataMatchesNumberOfBits(dataLen.toLong(), data),
                "Data " + Arrays.toString(data) + " does not match the bit length " + dataLen);
    }

    /**
     * The byte count must equal the bit count rounded up to whole bytes. For 26 bits, 26/8 gives
     * 3, and the remainder of 2 adds 1, so exactly 4 bytes are needed; 16 bits needs exactly 2.
     * Any extra or missing byte fails.
     */
    private static boolean isDataMatchesNumberOfBits(long numberOfBits, ApCmdU8... data) {
        long bitsSetInLastByte = numberOfBits / 8;
        if (numberOfBits % 8 != 0)
            bitsSetInLastByte++;

        return data.length == bitsSetInLastByte;
    }

    public static abstract class DataLengthU8<T extends ApCmdCredentialData> extends BitsLengthCredential<ApCmdU8, T> {
        public DataLengthU8(String byteString, String dataLenInBits) {
            this(ApCmdHelper.toU8Array(byteString), new ApCmdU8(Integer.parseInt(dataLenInBits)));
        }

        public DataLengthU8(ApCmdU8[] data, ApCmdU8 dataLen) {
            super(data, dataLen, 18 * 8);
        }

        /**
         * Runs the constructor's checks without building an object. A non-numeric length makes
         * parseInt throw NumberFormatException, which is an IllegalArgumentException, so that case
         * also returns false.
         */
        public static boolean isValid(String byteString, String dataLenInBits) {
            try {
                validateDataAndLen(ApCmdHelper.toU8Array(byteString), new ApCmdU8(Integer.parseInt(dataLenInBits)), 18 * 8);
            } catch (IllegalArgumentException e) {
                return false;
            }
            return true;
        }
    }

    public static abstract class DataLengthU16<T extends ApCmdCredentialData> extends BitsLengthCredential<ApCmdU16, T> {
        public DataLengthU16(String byteString, String dataLenInBits) {
            this(ApCmdHelper.toU8Array(byteString), new ApCmdU16(Integer.parseInt(dataLenInBits)));
        }

        public DataLengthU16(ApCmdU8[] data, ApCmdU16 dataLen) {
            super(data, dataLen, 48 * 8);
        }

        public static boolean isValid(String byteString, String dataLenInBits) {
            try {
                validateDataAndLen(ApCmdHelper.toU8Array(byteString), new ApCmdU16(Integer.parseInt(dataLenInBits)), 48 * 8);
            } catch (IllegalArgumentException e) {
                return false;
            }
            return true;
        }
    }
}
