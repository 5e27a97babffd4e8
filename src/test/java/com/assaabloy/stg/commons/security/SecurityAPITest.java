/*
 * Runs both ends of mutual authentication between program and lock from one key seed, then sends
 * one encrypted message. Each side derives its own session key after the exchange. The lock must
 * decrypt the message exactly and refuse a copy with one flipped bit.
 */
package com.assaabloy.stg.commons.security;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.assaabloy.stg.commons.security.exception.SecurityAPIException;
import com.assaabloy.stg.commons.security.util.ByteArray;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class SecurityAPITest {

    /**
     * Hex strings giving a 16-byte seed, an 8-byte PID and a 6-byte SID.
     */
    private static final ByteArray KEY_SEED = ByteArray.allocate("00112233445566778899AABBCCDDEEFF");
    private static final ByteArray PID = ByteArray.allocate("0102030405060708");
    private static final ByteArray SID = ByteArray.allocate("A1A2A3A4A5A6");

    @Test
    void sessionMessageDecryptsOnTheOtherSideAndATamperedOneIsRefused() throws SecurityAPIException {
        // The lock sends the challenge, the program answers and the lock checks the answer.
        SecurityAPI program = new SecurityAPI(KEY_SEED, SecurityAPI.Mode.CBC_HMAC_HKDF);
        SecurityAPI lock = new SecurityAPI(KEY_SEED, SecurityAPI.Mode.CBC_HMAC_HKDF);
        ByteArray tokenAB = program.generateResponseMutualAB(lock.generateRandomChallenge(PID), PID, SID);
        assertTrue(lock.verifyResponseMutualAB(tokenAB, SID));

        // 32 ASCII characters, exactly two 16-byte AES blocks.
        byte[] request = "two AES blocks of request bytes!".getBytes(StandardCharsets.US_ASCII);
        // The request is cloned so that the later comparison still holds the original bytes,
        // whatever the call does to the array it gets.
        byte[] sent = program.encryptAES(program.generateSessionKey(), new ByteArray(request.clone())).toArray();

        byte[] tampered = sent.clone();
        // Flips the lowest bit of the fourth byte; an HMAC validation error is expected.
        tampered[3] ^= 1;
        SecurityAPIException refused = assertThrows(SecurityAPIException.class,
                () -> lock.decryptAES(lock.generateSessionKey(), new ByteArray(tampered)));
        assertEquals(ERROR_MESSAGE.HMAC_VALIDATION_ERROR.getCode(), refused.getErrorCode());

        // The untouched message must decrypt to the same bytes.
        assertArrayEquals(request, lock.decryptAES(lock.generateSessionKey(), new ByteArray(sent)).toArray());
    }
}
