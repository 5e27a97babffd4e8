package com.assaabloy.stg.aperio.pap.domain.credential;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialData;

import java.util.Arrays;

/**
 * Credentials that contains data with a bit length.
 * <p>
 * Some {@link ApCmdCredentialData} types wraps a data array. For these types
 * regard the data array as a bit string of a certain specified length.
 * </p>
 * @param <T> the bit length type
 * @param <U> the {@link ApCmdCredentialData} type
 */
public abstract class DataBoundCredential<T extends ApCmdUBaseValue, U extends ApCmdCredentialData>
        extends DescribedCredential<U> {

    private final ApCmdU8[] data;
    private final T dataLen;

    /**
     * Constructor
     * @param data the data array
     * @param dataLen the bit length type instance
     * @param bitLengthLimit the maximum bit length
     */
    protected DataBoundCredential(ApCmdU8[] data, T dataLen, int bitLengthLimit) {
        // Validation runs before any field is assigned, so a rejected argument leaves no
        // half-built credential.
        checkData(data, dataLen, bitLengthLimit);
        // The array is cloned on the way in and out so callers cannot alter the stored bytes.
        this.data = data.clone();
        this.dataLen = dataLen;
    }

    public ApCmdU8[] getData() {
        return data.clone();
    }

    public T getDataLen() {
        return dataLen;
    }

    private static void checkData(ApCmdU8[] data, ApCmdUBaseValue dataLen, int bitLengthLimit) {

        Validate.notNull(data, "Data is null");

        // Throws when the bit length exceeds the limit for this subclass.
        dataLen.checkMaxValue(bitLengthLimit);

        Validate.isTrue(matchesBitLength(dataLen.getValue(), data), "Data " + Arrays.toString(data) + " does not match the bit length " + dataLen);
    }

    /**
     * The byte count must be the bit length rounded up to whole bytes, e.g. 12 bits needs 2 bytes
     * and 16 bits needs exactly 2, not 3.
     */
    private static boolean matchesBitLength(long bitLength, ApCmdU8... bytes) {

        long byteLength = bitLength / 8;
        if (bitLength % 8 != 0) {
            byteLength++;
        }

        return bytes.length == byteLength;
    }

    /**
     * Credentials having a maximum data length of 144 bits.
     * @param <T> the {@link ApCmdCredentialData} type
     */
    public static abstract class Bits8Data<T extends ApCmdCredentialData> extends DataBoundCredential<ApCmdU8, T> {

        /**
         * Constructor
         * @param data the data hex string
         * @param dataLen the data bit length
         */
        public Bits8Data(String data, String dataLen) {
            this(
                    ApCmdHelper.toU8Array(data),
                    new ApCmdU8(Integer.parseInt(dataLen)));
        }

        /**
         * Constructor
         * @param data the data array
         * @param dataLen the data bit length size type
         */
        public Bits8Data(ApCmdU8[] data, ApCmdU8 dataLen) {
            // The limit is 9 * 16 = 144 bits, i.e. at most 18 data bytes.
            super(data, dataLen, 9 * 16);
        }

        /**
         * Checks if the data is valid.
         * @param data the data hex string
         * @param dataLen the data bit length
         * @return {@code true}, if the credential is valid
         */
        public static boolean isValid(String data, String dataLen) {
            // Any IllegalArgumentException from parsing or checking yields false;
            // NumberFormatException is a subclass, so a non-numeric length is also false.
            try {
                checkData(
                        ApCmdHelper.toU8Array(data),
                        new ApCmdU8(Integer.parseInt(dataLen)),
                        9 * 16);
                return true;
            } catch (IllegalArgumentException ex) {
                return false;
            }
        }
    }

    /**
     * Credentials having a maximum data length of 384 bits.
     * @param <T> the {@link ApCmdCredentialData} type
     */
    public static abstract class Bits16Data<T extends ApCmdCredentialData> extends DataBoundCredential<ApCmdU16, T> {

        /**
         * Constructor
         * @param data the data hex string
         * @param dataLen the data bit length
         */
        public Bits16Data(String data, String dataLen) {
            this(
                    ApCmdHelper.toU8Array(data),
                    new ApCmdU16(Integer.parseInt(dataLen)));
        }

        /**
         * Constructor
         * @param data the data array
         * @param dataLen the data bit length size type
         */
        public Bits16Data(ApCmdU8[] data, ApCmdU16 dataLen) {
            // The limit is 24 * 16 = 384 bits, i.e. at most 48 data bytes.
            super(data, dataLen, 24 * 16);
        }

        /**
         * Checks if the data is valid.
         * @param data the data hex string
         * @param dataLen the data bit length
         * @return {@code true}, if the credential is valid
         */
        public static boolean isValid(String data, String dataLen) {
            try {
                checkData(
                        ApCmdHelper.toU8Array(data),
                        new ApCmdU16(Integer.parseInt(dataLen)),
                        24 * 16);
                return true;
            } catch (IllegalArgumentException ex) {
                return false;
            }
        }
    }
}
