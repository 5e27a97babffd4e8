/*
 * Holds a credential's data bytes together with its bit length, and the pair is validated before
 * any field is set. The length must be within a maximum that each subclass fixes, and the byte
 * count must be exactly enough to hold that many bits. Credential144 stores its length as a U8
 * with a maximum of 144 bits, and Credential384 stores it as a U16 with a maximum of 384. Each has
 * an isValid that runs the same check on strings without building an object.
 */
package com.assaabloy.stg.aperio.pap.domain.credential;

import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialData;

import java.util.Arrays;

public abstract class CredentialData<T extends ApCmdUBaseValue, U extends ApCmdCredentialData> extends BaseCredential<U> {
    private final ApCmdU8[] data;
    private final T dataLen;

    protected CredentialData(ApCmdU8[] data, T len, int bitsLen) {
        checkData(data, len, bitsLen);

        // The array is cloned both here and in getData, so no caller can change the stored bytes.
        this.data = data.clone();
        this.dataLen = len;
    }

    public ApCmdU8[] getData() {
        return data.clone();
    }

    public T getLength() {
        return dataLen;
    }

    private static void checkData(ApCmdU8[] data, ApCmdUBaseValue len, int bitsLen) {
        Validate.notNull(data, "Data is null");
        // The length is checked against the maximum first; the byte count is checked only after
        // that passes.
        len.validateUpTo(bitsLen);
        Validate.isTrue(matchesBitLength(len.toLong(), data),
                "Data " + Arrays.toString(data) + " does not match the bit length " + len);
    }

    // The data must have exactly as many bytes as needed to hold the given number of bits
    private static boolean matchesBitLength(long bitLength, ApCmdU8... data) {
        // This is a ceiling division. For 26 bits, 26/8 is 3, and the remainder of 2 raises it to
        // 4 bytes. For 144 bits the result is exactly 18. A length of 0 requires an empty array.
        long requiredSize = bitLength / 8;
        if (bitLength % 8 != 0) requiredSize++;
        return data.length == requiredSize;
    }

    public static abstract class Credential144<T extends ApCmdCredentialData> extends CredentialData<ApCmdU8, T> {
        public Credential144(String hex, String bitLen) {
            this(ApCmdHelper.toU8Array(hex), new ApCmdU8(Integer.parseInt(bitLen)));
        }

        public Credential144(ApCmdU8[] data, ApCmdU8 len) {
            super(data, len, 144);
        }

        /**
         * Integer.parseInt throws NumberFormatException, a subclass of IllegalArgumentException,
         * so a bit length that is not numeric also gives false here.
         */
        public static boolean isValid(String hex, String bitsLen) {
            try {
                CredentialData.checkData(ApCmdHelper.toU8Array(hex), new ApCmdU8(Integer.parseInt(bitsLen)), 144);
                return true;
            } catch (IllegalArgumentException exception) {
                return false;
            }
        }
    }

    /**
     * The length is a U16 here because the 384-bit maximum does not fit in a U8.
     */
    public static abstract class Credential384<T extends ApCmdCredentialData> extends CredentialData<ApCmdU16, T> {
        public Credential384(String hex, String bitLen) {
            this(ApCmdHelper.toU8Array(hex), new ApCmdU16(Integer.parseInt(bitLen)));
        }

        public Credential384(ApCmdU8[] data, ApCmdU16 len) {
            super(data, len, 384);
        }

        public static boolean isValid(String hex, String bitsLen) {
            try {
                CredentialData.checkData(ApCmdHelper.toU8Array(hex), new ApCmdU16(Integer.parseInt(bitsLen)), 384);
                return true;
            } catch (IllegalArgumentException exception) {
                return false;
            }
        }
    }
}
