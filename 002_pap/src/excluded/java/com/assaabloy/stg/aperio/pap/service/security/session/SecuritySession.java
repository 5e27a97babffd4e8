/*
 * Encrypts outgoing requests and decrypts incoming commands with a SessionCipher and a session
 * key. On the way out, the request is padded with 0xff to the 16-byte block size. When the
 * cipher's type uses CRC, room is left for a 2-byte CRC16 trailer that ends the last block. On the
 * way in, the payload is decrypted, the CRC is checked and stripped, and the result is rewrapped
 * as a command with a prefix. NONE marks the state where no session is set.
 */
package com.assaabloy.stg.aperio.pap.service.security.session;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.Payload;

import com.assaabloy.stg.aperio.pap.core.exception.InvalidCrcException;
import com.assaabloy.stg.aperio.pap.util.UnknownInterface;
import com.assaabloy.stg.aperio.pap.integration.SecureCommandUtil;
import com.assaabloy.stg.aperio.pap.integration.usbradio.frame.ByteBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.commons.security.exception.SecurityAPIException;
import com.assaabloy.stg.commons.util.ByteUtils;
import com.assaabloy.stg.commons.util.HexStringUtils;
import com.assaabloy.stg.crc.CRC16;

import java.util.Arrays;

import org.apache.commons.lang3.ArrayUtils;

public class SecuritySession implements UnknownInterface {

    /**
     * CRC16 trailer size in bytes, both appended on encrypt and stripped on decrypt.
     */
    private static final int CRC_LENGTH = 2;
    private final byte[] key;
    /**
     * Padding granularity; the 16 bytes match one AES block.
     */
    private static final int BLOCK_SIZE = 16;
    private final SessionCipher cipher;
    /**
     * Sentinel with no cipher and an empty key. Since equals is not overridden, isNotSet is true
     * only for this exact instance.
     */
    public static final SecuritySession NONE = new SecuritySession(null, new byte[0]);

    public SecuritySession(SessionCipher cipher, byte[] key) {
        this.cipher = cipher;
        // Cloned so later changes to the caller's array do not alter the session key.
        this.key = key.clone();
    }

    public byte[] encrypt(byte[] request) {
        Validate.notNull(request, "Request must not be null");
        Validate.isTrue(request.length > 0, "Request must not be empty");

        // SecurityAPIException is rethrown as ServiceException with the plaintext request in hex.
        try {
            return cipher.encrypt(encryptWithPadding(request), key);
        } catch (SecurityAPIException e) {
            throw new ServiceException("Encode problem: " + HexStringUtils.toHex(request), e);
        }
    }

    private byte[] encryptWithPadding(byte[] request) {
        if (cipher.usesCrc()) {
            // The CRC covers the padded payload, not the raw request, and is written after it.
            byte[] payloadWithPadding = appendPadding(request, crcPadLength(request.length));
            return appendTrailer(payloadWithPadding, computeCrc(payloadWithPadding));
        } else {
            return appendPadding(request, padLength(request.length));
        }
    }

    /**
     * Makes padding plus CRC end exactly on a block boundary. For example, 10 bytes need 6 to the
     * boundary, 6 - 2 = 4 padding, 14 + 2 = 16. 15 bytes need only 1, so a block is added: 1 + 16
     * - 2 = 15 padding, giving 32 bytes. 16 bytes need 16, so 14 padding, again 32.
     */
    private int crcPadLength(int length) {
        int paddingLength = bytesToBlockEnd(length);
        // Make room for the 2 CRC bytes at the end of the block
        if (paddingLength < CRC_LENGTH) {
            paddingLength += BLOCK_SIZE;
        }
        paddingLength -= CRC_LENGTH;
        return paddingLength;
    }

    private int padLength(int length) {
        // Without CRC, an exact multiple gets no padding: 16 bytes stay 16, while 20 bytes get 12,
        // giving 32.
        if (length % BLOCK_SIZE == 0) {
            return 0;
        }
        return bytesToBlockEnd(length);
    }

    private int bytesToBlockEnd(int length) {
        // Counts up to the next boundary and never returns 0. A length already on a boundary gives
        // a full 16, which padLength handles separately.
        return ((length / BLOCK_SIZE) + 1) * BLOCK_SIZE - length;
    }

    private byte[] appendPadding(byte[] data, int paddingLength) {
        if (paddingLength > 0) {
            byte[] padding = new byte[paddingLength];
            Arrays.fill(padding, (byte) 0xff);
            return ArrayUtils.addAll(data, padding);
        } else {
            // Returns a copy even without padding, so the result never shares the caller's array.
            return Arrays.copyOf(data, data.length);
        }
    }

    private byte[] appendTrailer(byte[] payloadWithPadding, int checksum) {
        return new ByteBuilder()
            .writeBytes(payloadWithPadding)
            .writeShort(checksum)
            .toBytes();
    }

    public ReadAperioCommand decrypt(ReadAperioCommand command) {
        try {
            // The command is validated before its payload is decrypted.
            command.validate();
            byte[] decrypted = cipher.decrypt(command.getPayload(), key);
            return toCommand(stripCrc(decrypted));
        } catch (SecurityAPIException e) {
            throw new ServiceException("Unable to decrypt message. ReadAperioCommand: " + command, e);
        }
    }

    private byte[] stripCrc(byte[] decrypted) throws InvalidCrcException {
        if (cipher.usesCrc()) {
            // The last two decrypted bytes are the received CRC; everything before them, padding
            // included, is hashed and compared.
            char received = readCrc(decrypted);

            byte[] payload = Arrays.copyOfRange(decrypted, 0, decrypted.length - CRC_LENGTH);
            char computed = computeCrc(payload);

            if (computed != received) {
                throw new InvalidCrcException("Invalid CRC received. Expected " +
                    computed + " but received " + received);
            }

            return payload;
        } else {
            return decrypted;
        }
    }

    private ReadAperioCommand toCommand(byte[] decrypted) {
        // The decrypted bytes are prefixed again and wrapped as a readable command.
        return new ReadAperioCommand(new Payload(SecureCommandUtil.withPrefix(decrypted)));
    }

    private char readCrc(byte[] decrypted) {
        byte[] trailer = Arrays.copyOfRange(decrypted, decrypted.length - CRC_LENGTH, decrypted.length);
        // The two trailer bytes are read as an unsigned 16-bit value held in a char, so the
        // comparison with computeCrc is unsigned.
        return ByteUtils.unsignedShortToChar(trailer);
    }

    private char computeCrc(byte[] data) {
        // The cast keeps the low 16 bits of the checksum.
        return (char) new CRC16(data).getChecksum();
    }

    @Override
    public boolean isNotSet() {
        return NONE.equals(this);
    }

    @Override
    public String toString() {
        if (isNotSet()) {
            return "Security session not set";
        }
        return "Security session is set";
    }
}
