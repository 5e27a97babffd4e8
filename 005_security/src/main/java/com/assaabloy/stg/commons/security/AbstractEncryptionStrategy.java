/*
 * Builds the first message of a challenge–response mutual authentication and derives the session
 * key, leaving the cipher work to subclasses. generateResponseMutualAB checks the lengths of the
 * challenge (24 bytes), PID (8) and SID (6). It records the challenge, a random Ra and Rb in the
 * shared SecurityAPIMutualData, then encrypts everything after the leading PID. generateSessionKey
 * reads the stored challenge, so setChallenge has to happen before it. The static IV helper gives
 * CBC subclasses the last ciphertext block to chain later messages.
 */
package com.assaabloy.stg.commons.security;

import com.assaabloy.stg.commons.security.exception.SecurityAPIException;
import com.assaabloy.stg.commons.security.util.ByteArray;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

public abstract class AbstractEncryptionStrategy implements EncryptionStrategy {
    /**
     * Handshake state that later calls read back: the challenge, Ra and Rb set here, and the IVs
     * and peer data that subclasses write into the same instance.
     */
    protected final SecurityAPIMutualData mutualData;
    protected final ByteArray secretKey;

    public AbstractEncryptionStrategy(SecurityAPIMutualData mutualData, ByteArray secretKey) {
        this.mutualData = mutualData;
        this.secretKey = secretKey;
    }

    @Override
    public ByteArray generateResponseMutualAB(final ByteArray challenge, final ByteArray pid, final ByteArray sid) throws SecurityAPIException {
        checkThatChallengeIsValid(challenge);
        checkThatPIDIsValid(pid);
        checkThatSIDIsValid(sid);

        mutualData.setChallenge(challenge);

        final ByteArray randomA = generateRandomData(16);
        mutualData.setRa(randomA);

        // Rb is not random: it copies challenge bytes 0..15, with range ends taken as inclusive,
        // which the 56-byte layout below also needs.
        final ByteArray randomB = ByteArray.allocate(16);
        randomB.put(0, challenge.range(0, 15));
        mutualData.setRb(randomB);

        // Layout is PID 8, Ra 16, challenge 0..15 (16), challenge 16..23 (8), SID 6 and random
        // padding 2, which totals 56; each put returns the next free offset.
        final ByteArray result = ByteArray.allocate(56);
        int position = 0;
        position = result.put(position, pid);
        position = result.put(position, mutualData.getRa());
        position = result.put(position, challenge.range(0, 15));
        position = result.put(position, challenge.range(16, 23));
        position = result.put(position, sid);
        final ByteArray randomPadding = generateRandomData(2);
        result.put(position, randomPadding);

        // Bytes 8..55 are encrypted and written back over themselves. That is 48 bytes, three AES
        // blocks, so no padding is needed, and the PID stays readable at the start of the result.
        final ByteArray encryptedResponse = encryptChallengeResponse(result.range(8, result.size() - 1));
        result.put(8, encryptedResponse);
        return result;
    }

    @Override
    public abstract boolean verifyResponseMutualAB(final ByteArray tokenAB, final ByteArray sid) throws SecurityAPIException;

    @Override
    public abstract ByteArray generateResponseMutualBA() throws SecurityAPIException;

    @Override
    public abstract ByteArray generateResponseMutualBA(final ByteArray rfifVersion) throws SecurityAPIException;
    @Override
    public abstract ByteArray encryptChallengeResponse(final ByteArray response) throws SecurityAPIException;

    @Override
    public ByteArray generateSessionKey() throws SecurityAPIException {
        checkThatChallengeIsValid(mutualData.getChallenge());

        // Bytes 0..9 come from secretKey and bytes 10..15 from challenge bytes 0..5. Because the
        // second put runs last, it overwrites any part of secretKey past offset 9.
        final ByteArray result = ByteArray.allocate(16);
        result.put(0, secretKey);
        result.put(10, mutualData.getChallenge().range(0, 5));
        return result;
    }

    @Override
    public abstract ByteArray encryptAES(final ByteArray key, final ByteArray data) throws SecurityAPIException;

    @Override
    public abstract ByteArray decryptAES(final ByteArray key, final ByteArray data) throws SecurityAPIException;

    @Override
    public abstract ByteArray extractRfifVersionFromToken(final ByteArray tokenBA) throws SecurityAPIException;

    @Override
    public abstract ByteArray decryptAES(ByteArray key, ByteArray data, ByteArray iv) throws SecurityAPIException;

    @Override
    public abstract ByteArray encryptAES(ByteArray key, ByteArray data, ByteArray rb) throws SecurityAPIException;

    /**
     * Creates a new SHA1PRNG instance on each call. A JVM without that algorithm gets a
     * SecurityAPIException with the NO_SHA1PRNG_ALGORITHM code instead of random data.
     */
    public ByteArray generateRandomData(final int length) throws SecurityAPIException {
        try {
            final ByteArray randomBytes = ByteArray.allocate(length);
            final SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
            random.nextBytes(randomBytes.toArray());
            return randomBytes;
        } catch (final NoSuchAlgorithmException e) {
            throw new SecurityAPIException(ERROR_MESSAGE.NO_SHA1PRNG_ALGORITHM.getCode(), ERROR_MESSAGE.NO_SHA1PRNG_ALGORITHM.getMessage());
        }
    }

    /**
     * The three checks compare capacity only, not content. A wrong length throws with the actual
     * capacity appended to the message, for example 23 for a short challenge.
     */
    void checkThatChallengeIsValid(final ByteArray challenge) throws SecurityAPIException {
        if (challenge.capacity() != 24) throw new SecurityAPIException(ERROR_MESSAGE.INVALID_CHALLENGE_LENGTH.getCode(), ERROR_MESSAGE.INVALID_CHALLENGE_LENGTH.getMessage() + challenge.capacity());
    }

    void checkThatPIDIsValid(final ByteArray pid) throws SecurityAPIException {
        if (pid.capacity() != 8) throw new SecurityAPIException(ERROR_MESSAGE.INVALID_PID_LENGTH.getCode(), ERROR_MESSAGE.INVALID_PID_LENGTH.getMessage() + pid.capacity());
    }

    void checkThatSIDIsValid(final ByteArray sid) throws SecurityAPIException {
        if (sid.capacity() != 6) throw new SecurityAPIException(ERROR_MESSAGE.INVALID_SID_LENGTH.getCode(), ERROR_MESSAGE.INVALID_SID_LENGTH.getMessage() + sid.capacity());
    }

    /**
     * Returns a 16-byte copy of the final 16 bytes, the last CBC ciphertext block, for use as the
     * next IV. For 48-byte input that is bytes 32..47. Input shorter than 16 bytes gives
     * copyOfRange a negative start, which throws ArrayIndexOutOfBoundsException.
     */
    static ByteArray createIvForMessagesSentAfterNegotiation(final ByteArray encryptedData) {
        final byte[] encryptedDataBytes = encryptedData.toArray();
        final byte[] last16Bytes = Arrays.copyOfRange(encryptedDataBytes, encryptedDataBytes.length - 16, encryptedDataBytes.length);

        final ByteArray iv = ByteArray.allocate(16);
        iv.put(0, last16Bytes);
        return iv;
    }
}
