/*
 * Implements the handshake and the messages after it with AES in CBC mode, keeping send (IvTx) and
 * receive (IvRx) IVs in the shared mutual data. One side calls generateResponseMutualAB and later
 * verifyResponseMutualBA. The other calls verifyResponseMutualAB, which stores the peer PID and
 * decrypted token, and then generateResponseMutualBA, which rebuilds a reply from them. Handshake
 * tokens are encrypted under the session key with Rb as IV, and each one seeds IvTx or IvRx with
 * its last ciphertext block. After that, the two-argument encryptAES and decryptAES continue those
 * chains and advance them on every message, so messages must be decrypted in the order they were
 * encrypted.
 */
package com.assaabloy.stg.commons.security;

import com.assaabloy.stg.commons.security.exception.SecurityAPIException;
import com.assaabloy.stg.commons.security.util.ByteArray;
import com.assaabloy.stg.commons.security.util.ByteTools;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;

public class CbcEncryptionStrategy extends AbstractEncryptionStrategy {

    public CbcEncryptionStrategy(final SecurityAPIMutualData mutualData, final ByteArray secretKey) {
        super(mutualData, secretKey);
    }

    /**
     * After the base class builds the 56-byte message, IvTx becomes its last 16 bytes, which is
     * the final ciphertext block, and IvRx is set to Rb.
     */
    @Override
    public ByteArray generateResponseMutualAB(final ByteArray challenge, final ByteArray pid, final ByteArray sid) throws SecurityAPIException {
        final ByteArray encryptedResponse = super.generateResponseMutualAB(challenge, pid, sid);
        updateIvForMutualData(encryptedResponse);
        return encryptedResponse;
    }

    /**
     * Needs the challenge and Rb already stored in mutualData. IvRx, PidA and PlainTokenAB are
     * stored before the fields are compared, so they change even when false is returned.
     */
    @Override
    public boolean verifyResponseMutualAB(final ByteArray tokenAB, final ByteArray sid) throws SecurityAPIException {
        validateChallengeAndSid(sid);

        final ByteArray iv = createIvForMessagesSentAfterNegotiation(tokenAB);
        // Skips the 8 PID bytes sent in clear and decrypts the remaining 48 bytes with the session
        // key, using Rb as IV.
        final ByteArray plaintokenAB = decryptCBC(new SecurityAPIEncryptionKey(generateSessionKey(), SecurityAPI.Mode.CBC, mutualData.getRb()), tokenAB.range(8, tokenAB.size() - 1));
        updateMutualDataAfterVerification(iv, tokenAB, plaintokenAB);

        return verifyPlainTokenAB(sid, plaintokenAB);
    }

    @Override
    public ByteArray generateResponseMutualBA() throws SecurityAPIException {
        validatePidA();

        final ByteArray response = createResponseToken();
        final ByteArray encryptedResponse = encryptChallengeResponse(response);
        final ByteArray iv = createIvForMessagesSentAfterNegotiation(encryptedResponse);
        mutualData.setIvTx(iv);

        return encryptedResponse;
    }

    @Override
    public ByteArray generateResponseMutualBA(final ByteArray rfifVersion) throws SecurityAPIException {
        validatePidA();

        final ByteArray response = createResponseToken(rfifVersion);
        final ByteArray encryptedResponse = encryptChallengeResponse(response);
        final ByteArray iv = createIvForMessagesSentAfterNegotiation(encryptedResponse);
        mutualData.setIvTx(iv);

        return encryptedResponse;
    }

    /**
     * Builds 48 bytes: plain bytes 16..31 (the challenge copy), plain bytes 0..15 (the peer's Ra),
     * PidA 8, plain bytes 40..45 (SID) 6, and 2 random bytes. The two 16-byte fields swap order
     * compared with the AB token.
     */
    private ByteArray createResponseToken() throws SecurityAPIException {
        final ByteArray result = ByteArray.allocate(48);

        int position = 0;
        position = result.put(position, mutualData.getPlainTokenAB().range(16, 31));
        position = result.put(position, mutualData.getPlainTokenAB().range(0, 15));
        position = result.put(position, mutualData.getPidA());
        position = result.put(position, mutualData.getPlainTokenAB().range(40, 45));

        final ByteArray randomPadding = generateRandomData(2);
        result.put(position, randomPadding);

        return result;
    }

    /**
     * Uses the same fields but puts rfifVersion before a single padding byte. Since 16+16+8+6 is
     * 46, the total is exactly 48 only for a one-byte rfifVersion, which then sits at byte 46,
     * where extractRfifVersionFromToken reads it.
     */
    private ByteArray createResponseToken(final ByteArray rfifVersion) throws SecurityAPIException {
        final ByteArray result = ByteArray.allocate(48);

        int position = 0;
        position = result.put(position, mutualData.getPlainTokenAB().range(16, 31));
        position = result.put(position, mutualData.getPlainTokenAB().range(0, 15));
        position = result.put(position, mutualData.getPidA());
        position = result.put(position, mutualData.getPlainTokenAB().range(40, 45));
        position = result.put(position, rfifVersion);

        final ByteArray randomPadding = generateRandomData(1);
        result.put(position, randomPadding);

        return result;
    }

    /**
     * Decrypts the whole tokenBA with the session key and Rb as IV. IvRx is updated only if
     * decryption succeeds, and it is updated before the fields are checked.
     */
    @Override
    public boolean verifyResponseMutualBA(final ByteArray tokenBA, final ByteArray pid, final ByteArray sid) throws SecurityAPIException {
        validateChallengePidAndSid(pid, sid);

        final ByteArray iv = createIvForMessagesSentAfterNegotiation(tokenBA);
        final ByteArray plaintokenBA = decryptCBC(new SecurityAPIEncryptionKey(generateSessionKey(), SecurityAPI.Mode.CBC, mutualData.getRb()), tokenBA);

        mutualData.setIvRx(iv);

        return verifyTokenBA(plaintokenBA, pid, sid);
    }

    /**
     * Expects 0..15 to be challenge 0..15, 16..31 this side's Ra, 32..39 the PID and 40..45 the
     * SID, and stops at the first mismatch. Bytes 46..47 are not checked.
     */
    private boolean verifyTokenBA(final ByteArray plaintokenBA, final ByteArray pid, final ByteArray sid) {
        if (!ByteTools.equals(plaintokenBA.range(16, 31), mutualData.getRa())) {
            return false;
        }
        if (!ByteTools.equals(plaintokenBA.range(0, 15), mutualData.getChallenge().range(0, 15))) {
            return false;
        }
        if (!ByteTools.equals(plaintokenBA.range(32, 39), pid)) {
            return false;
        }
        return ByteTools.equals(plaintokenBA.range(40, 45), sid);
    }

    @Override
    public ByteArray encryptAES(ByteArray key, ByteArray data, ByteArray rb) throws SecurityAPIException {
        return encryptCbc(new SecurityAPIEncryptionKey(key, SecurityAPI.Mode.CBC, rb), data);
    }

    /**
     * The next IV is taken from the ciphertext before decrypting but stored only after decryptCBC
     * returns. A failed decryption therefore leaves IvRx as it was.
     */
    @Override
    public ByteArray decryptAES(final ByteArray key, final ByteArray data) throws SecurityAPIException {
        final ByteArray ivRx = createIvForMessagesSentAfterNegotiation(data);
        final ByteArray decrypted = decryptCBC(new SecurityAPIEncryptionKey(key, SecurityAPI.Mode.CBC, mutualData.getIvRx()), data);
        mutualData.setIvRx(ivRx);
        return decrypted;
    }

    /**
     * Uses the caller's IV and leaves IvRx untouched.
     */
    @Override
    public ByteArray decryptAES(final ByteArray key, final ByteArray data, final ByteArray iv) throws SecurityAPIException {
        return decryptCBC(new SecurityAPIEncryptionKey(key, SecurityAPI.Mode.CBC, iv), data);
    }

    /**
     * Rejects lengths that are not a multiple of 16: 50 bytes gives 3 full blocks with 2 left over
     * and throws, while 48 passes. Empty data has nothing left over and reaches the cipher. With
     * NoPadding, any filler bytes the sender added come back as part of the plaintext.
     */
    public ByteArray decryptCBC(final SecurityAPIEncryptionKey key, final ByteArray data) throws SecurityAPIException {
        final int nFullBlocks = data.capacity() / 16;
        final int lastBlockLength = data.capacity() - nFullBlocks * 16;
        if (lastBlockLength > 0) {
            throw new SecurityAPIException(ERROR_MESSAGE.DATA_LENGTH_NOT_MULTIPLE_OF_BLOCK_SIZE.getCode(), ERROR_MESSAGE.DATA_LENGTH_NOT_MULTIPLE_OF_BLOCK_SIZE.getMessage());
        }
        try {
            final Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key.getKeySpec(), new IvParameterSpec(key.getIv().toArray()));
            return new ByteArray(cipher.doFinal(data.toArray()));
        } catch (final NoSuchAlgorithmException e) {
            throw new SecurityAPIException(ERROR_MESSAGE.NO_AES_ALGORITHM.getCode(), ERROR_MESSAGE.NO_AES_ALGORITHM.getMessage());
        } catch (final NoSuchPaddingException e) {
            throw new SecurityAPIException(ERROR_MESSAGE.NO_SUCH_PADDING_METHOD.getCode(), ERROR_MESSAGE.NO_SUCH_PADDING_METHOD.getMessage());
        } catch (final InvalidKeyException e) {
            throw new SecurityAPIException(ERROR_MESSAGE.INVALID_ENCRYPTION_KEY_LENGTH.getCode(), ERROR_MESSAGE.INVALID_ENCRYPTION_KEY_LENGTH.getMessage());
        } catch (final BadPaddingException e) {
            throw new SecurityAPIException(ERROR_MESSAGE.BAD_PADDING.getCode(), ERROR_MESSAGE.BAD_PADDING.getMessage());
        } catch (final IllegalBlockSizeException e) {
            throw new SecurityAPIException(ERROR_MESSAGE.ILLEGAL_BLOCK_SIZE.getCode(), ERROR_MESSAGE.ILLEGAL_BLOCK_SIZE.getMessage());
        } catch (final InvalidAlgorithmParameterException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public ByteArray encryptChallengeResponse(final ByteArray response) throws SecurityAPIException {
        // The challenge is checked before generateSessionKey reads it. The IV is Rb and no IV
        // state changes here; callers update IvTx themselves.
        checkThatChallengeIsValid(mutualData.getChallenge());

        final ByteArray sessionKey = generateSessionKey();
        return encryptCbc(new SecurityAPIEncryptionKey(sessionKey, SecurityAPI.Mode.CBC, mutualData.getRb()), response);
    }

    /**
     * Applies the same multiple-of-16 rule as decryptCBC. With NoPadding the caller must supply
     * whole blocks, such as the 48-byte tokens.
     */
    public ByteArray encryptCbc(final SecurityAPIEncryptionKey sessionKey, final ByteArray plainText) throws SecurityAPIException {
        final int nFullBlocks = plainText.capacity() / 16;
        final int lastBlockLength = plainText.capacity() - nFullBlocks * 16;
        if (lastBlockLength > 0) {
            throw new SecurityAPIException(ERROR_MESSAGE.DATA_LENGTH_NOT_MULTIPLE_OF_BLOCK_SIZE.getCode(), ERROR_MESSAGE.DATA_LENGTH_NOT_MULTIPLE_OF_BLOCK_SIZE.getMessage());
        }
        try {
            final Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, sessionKey.getKeySpec(), new IvParameterSpec(sessionKey.getIv().toArray()));
            return new ByteArray(cipher.doFinal(plainText.toArray()));
        } catch (final NoSuchAlgorithmException e) {
            throw new SecurityAPIException(ERROR_MESSAGE.NO_AES_ALGORITHM.getCode(), ERROR_MESSAGE.NO_AES_ALGORITHM.getMessage());
        } catch (final NoSuchPaddingException e) {
            throw new SecurityAPIException(ERROR_MESSAGE.NO_SUCH_PADDING_METHOD.getCode(), ERROR_MESSAGE.NO_SUCH_PADDING_METHOD.getMessage());
        } catch (final InvalidKeyException e) {
            throw new SecurityAPIException(ERROR_MESSAGE.INVALID_ENCRYPTION_KEY_LENGTH.getCode(), ERROR_MESSAGE.INVALID_ENCRYPTION_KEY_LENGTH.getMessage());
        } catch (final BadPaddingException e) {
            throw new SecurityAPIException(ERROR_MESSAGE.BAD_PADDING.getCode(), ERROR_MESSAGE.BAD_PADDING.getMessage());
        } catch (final IllegalBlockSizeException e) {
            throw new SecurityAPIException(ERROR_MESSAGE.ILLEGAL_BLOCK_SIZE.getCode(), ERROR_MESSAGE.ILLEGAL_BLOCK_SIZE.getMessage());
        } catch (final InvalidAlgorithmParameterException e) {
            throw new SecurityAPIException(ERROR_MESSAGE.INVALID_ALGORITHM_SPECIFICATION.getCode(), ERROR_MESSAGE.INVALID_ALGORITHM_SPECIFICATION.getMessage());
        }
    }

    /**
     * Encrypts with the current IvTx, then replaces it with the last ciphertext block so the next
     * call continues the chain. IvTx is not advanced if encryption throws.
     */
    @Override
    public ByteArray encryptAES(final ByteArray key, final ByteArray data) throws SecurityAPIException {
        final ByteArray encrypted = encryptCbc(new SecurityAPIEncryptionKey(key, SecurityAPI.Mode.CBC, mutualData.getIvTx()), data);
        mutualData.setIvTx(createIvForMessagesSentAfterNegotiation(encrypted));
        return encrypted;
    }

    private void validateChallengeAndSid(final ByteArray sid) throws SecurityAPIException {
        validateChallenge();
        checkThatSIDIsValid(sid);
    }

    private void validatePidA() throws SecurityAPIException {
        checkThatPIDIsValid(mutualData.getPidA());
    }

    private void validateChallengePidAndSid(final ByteArray pid, final ByteArray sid) throws SecurityAPIException {
        validateChallenge();
        checkThatPIDIsValid(pid);
        checkThatSIDIsValid(sid);
    }

    private void validateChallenge() throws SecurityAPIException {
        checkThatChallengeIsValid(mutualData.getChallenge());
    }

    /**
     * IvRx starts at Rb.
     */
    private void updateIvForMutualData(final ByteArray encryptedResponse) {
        final ByteArray iv = createIvForMessagesSentAfterNegotiation(encryptedResponse);
        mutualData.setIvTx(iv);
        mutualData.setIvRx(mutualData.getRb());
    }

    private void updateMutualDataAfterVerification(final ByteArray iv, final ByteArray tokenAB, final ByteArray plainTokenAB) {
        // PidA comes from the 8 bytes that lead tokenAB in clear, not from the decrypted part.
        mutualData.setIvRx(iv);
        mutualData.setPidA(tokenAB.range(0, 7));
        mutualData.setPlainTokenAB(plainTokenAB);
    }

    private boolean verifyPlainTokenAB(final ByteArray sid, final ByteArray plainTokenAB) {
        // Expects 16..31 to be challenge 0..15, 32..39 challenge 16..23 and 40..45 the SID. Bytes
        // 0..15 (the peer's Ra) are kept but not checked, and && stops at the first mismatch.
        return ByteTools.equals(plainTokenAB.range(16, 31), mutualData.getChallenge().range(0, 15)) &&
                ByteTools.equals(plainTokenAB.range(32, 39), mutualData.getChallenge().range(16, 23)) &&
                ByteTools.equals(plainTokenAB.range(40, 45), sid);
    }

    @Override
    public ByteArray extractRfifVersionFromToken(final ByteArray tokenBA) throws SecurityAPIException {
        // Decrypts the full token again with the session key and Rb, and returns only byte 46.
        // Neither IvTx nor IvRx is touched.
        final ByteArray plaintokenBA = decryptCBC(new SecurityAPIEncryptionKey(generateSessionKey(), SecurityAPI.Mode.CBC, mutualData.getRb()), tokenBA);
        return plaintokenBA.range(46, 46);
    }
}
