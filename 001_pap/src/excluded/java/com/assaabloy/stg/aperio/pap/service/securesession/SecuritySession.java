/*
 * Turns plaintext requests into encrypted frames and incoming ReadAperioCommands back into
 * commands, using the SecurityWrapper for the cipher and its own copy of the session key. On the
 * way out, a request is padded with 0xFF bytes to whole 16-byte blocks. When the wrapper's
 * encryption type uses CRC, a CRC16 over the padded payload is built into the frame by
 * FrameBuilder. On the way in, HMAC types are decrypted directly; for other types the trailing CRC
 * is checked and stripped if the type uses CRC. These checks read the wrapper on each call, so a
 * change of encryption type takes effect on the next message.
 */
package com.assaabloy.stg.aperio.pap.service.securesession;

import com.assaabloy.stg.aperio.pap.util.UnknownInterface;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.error.exception.InfoMessageException;
import com.assaabloy.stg.aperio.pap.error.exception.PlainMessageException;
import com.assaabloy.stg.aperio.pap.integration.PayloadConverter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.hci.FrameBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfPayload;
import com.assaabloy.stg.commons.security.exception.SecurityAPIException;
import com.assaabloy.stg.commons.util.ByteUtils;
import com.assaabloy.stg.commons.util.HexStringUtils;
import com.assaabloy.stg.crc.CRC16;

import java.util.Arrays;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Manages the session between the portable access points (PAP) and Aperio locks by abstracting the security handling of the SecurityAPI.
 * This means encryption and decryption of all messages.
 *
 * The key exchange is currently not included in this class.
 */
public class SecuritySession implements UnknownInterface {

    private static final int CRC_LENGTH = 2;
    private static final int BLOCK_SIZE = 16;
    private static final int DECRYPT_ERROR_CODE = 1012;

    private final SecurityWrapper wrapper;
    private final byte[] key;

    /**
     * Sentinel for "no session": it has no wrapper, so encrypt and decrypt must not be called on
     * it, and isUnknown tests identity against it because equals is not overridden.
     */
    public static final SecuritySession NONE = new SecuritySession(null, new byte[]{});

    public SecuritySession(SecurityWrapper wrapper, byte[] key) {
        this.wrapper = wrapper;
        // The clone means later changes to the caller's array do not reach the session.
        this.key = key.clone();
    }

    public byte[] encrypt(byte[] request) {
        Validate.notNull(request, "Request must not be null");
        // Both checks run before the wrapper is touched, and any SecurityAPIException is rethrown
        // as a ServiceException with the plaintext shown in hex.
        Preconditions.requireNonEmptyBytes(request, () -> "Request must not be empty");
        try {
            return wrapper.encrypt(encodeRequest(request), key);
        } catch (SecurityAPIException e) {
            throw new ServiceException("Encode problem: " + HexStringUtils.toHex(request), e);
        }
    }

    private byte[] encodeRequest(byte[] encryptedRequest) {
        if (wrapper.usesCrc()) {
            byte[] requestWithPadding = appendPadding(encryptedRequest, paddingLengthWithCrc(encryptedRequest.length));
            // The CRC covers the padding too, so it is checked over the same padded bytes.
            return applyCipher(requestWithPadding, computeCrc(requestWithPadding));
        } else {
            return appendPadding(encryptedRequest, paddingLength(encryptedRequest.length));
        }
    }

    private int paddingLengthWithCrc(int length) {
        /*
        A CRC will always be the last two bytes of the frame. This means that if the payload
        takes up the entire final block, the CRC will be pushed into a block all of its own, which
        is obviously wrong, as it will be "mistaken" for its own payload. Therefore, an entire block
        of padding must be added instead.
        */
        int padding = blockPadding(length);
        // Worked cases: length 20 gives 12, so 10 padding bytes plus 2 CRC bytes make 32; length
        // 15 gives 1, raised to 17, so 15 padding bytes and 32 in all; length 14 gives exactly 2,
        // so no padding and 16 in all.
        if (padding < CRC_LENGTH) {
            padding += BLOCK_SIZE;
        }
        return padding - CRC_LENGTH;
    }

    private int paddingLength(int length) {
        // Without CRC a full block needs nothing: length 16 gives 0 and length 20 gives 12.
        if (length % BLOCK_SIZE == 0) {
            return 0;
        } else {
            return blockPadding(length);
        }
    }

    private int blockPadding(int length) {
        // Always 1 to 16, never 0: length 16 gives 16 and length 17 gives 15.
        return ((length / BLOCK_SIZE) + 1) * BLOCK_SIZE - length;
    }

    /**
     * Either branch returns a new array, so the caller's request array is never handed on.
     */
    private byte[] appendPadding(byte[] request, int paddingLength) {
        if (paddingLength > 0) {
            byte[] padding = new byte[paddingLength];
            Arrays.fill(padding, (byte) 0xFF);
            return ArrayUtils.addAll(request, padding);
        } else {
            return Arrays.copyOf(request, request.length);
        }
    }

    private byte[] applyCipher(byte[] paddedPayload, int crc) {
        FrameBuilder frameBuilder = new FrameBuilder()
                .payload(paddedPayload)
                .crc(crc);
        return frameBuilder.build();
    }

    public ReadAperioCommand decrypt(ReadAperioCommand rAC) throws ServiceException{
        try {
            // The capabilities check runs before any decryption.
            rAC.expectZeroCapabilities();
            if (wrapper.usesHmac()) {
                return decryptCommand(rAC);
            } else {
                return toCommand(checkCrc(wrapper.decrypt(rAC.readRemainingBytes(), key)));
            }
        } catch (SecurityAPIException e) {
            throw new ServiceException("Unable to decrypt message. ReadAperioCommand: " + rAC, e);
        }
    }

    private ReadAperioCommand decryptCommand(ReadAperioCommand rAC) throws SecurityAPIException, ServiceException{
        try {
            return toCommand(wrapper.decrypt(rAC.readRemainingBytes(), key));
        } catch (SecurityAPIException exc) {
            // Only error code 1012 becomes an InfoMessageException with the same message; other
            // codes go up to decrypt, which wraps them in a ServiceException.
            if (exc.getErrorCode() == DECRYPT_ERROR_CODE) {
                throw new InfoMessageException(exc.getMessage());
            } else {
                throw exc;
            }
        }
    }

    private byte[] checkCrc(byte[] response) throws PlainMessageException {
        if (wrapper.usesCrc()) {
            // The last two bytes are the received CRC; they are compared with a CRC over
            // everything before them, and only those earlier bytes are returned.
            char responseCrc = extractCrc(response);
            byte[] newResponse = Arrays.copyOfRange(response, 0, response.length - CRC_LENGTH);
            char computed = computeCrc(newResponse);
            if (computed != responseCrc) {
                throw new PlainMessageException("Invalid CRC received. Expected " + (int)computed
                        + " but received " + (int)responseCrc);
            }
            return newResponse;
        } else {
            return response;
        }
    }

    private ReadAperioCommand toCommand(byte[] decrypted) {
        return new ReadAperioCommand(new UhfPayload(PayloadConverter.convert(decrypted)));
    }

    private char extractCrc(byte[] response) {
        return ByteUtils.unsignedShortToChar(Arrays.copyOfRange(response, response.length - CRC_LENGTH, response.length));
    }

    private char computeCrc(byte[] response) {
        CRC16 compute = new CRC16(response);
        // The checksum is narrowed to a char, an unsigned 16-bit value, to match the received one.
        return (char)compute.getChecksum();
    }

    @Override
    public boolean isUnknown() {
        return NONE.equals(this);
    }

    @Override
    public String toString() {
        if (isUnknown()) {
            return "Security session not set";
        } else {
            return "Security session is set";
        }
    }
}
