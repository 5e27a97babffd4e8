package com.assaabloy.stg.commons.security;

import com.assaabloy.stg.commons.security.exception.SecurityAPIException;
import com.assaabloy.stg.commons.security.util.ByteArray;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Delegates to one EncryptionStrategy per mode. All strategies are built up front and share one
 * SecurityAPIMutualData, so challenge and token state survive setEncryptionMode.
 */
public final class SecurityAPI {
	
	public enum Mode {
	    ECB, // AES ECB
	    CBC, // AES CBC
	    CBC_HMAC_HKDF // AES CBC_HMAC_HKDF
	}

	/**
	 * ECB and CBC use the first 10 bytes of the 16-byte seed; CBC_HMAC_HKDF gets all 16.
	 */
	private final int SHORT_KEY_LENGTH = 10;
	private Map<Mode, EncryptionStrategy> encryptionStrategies = new HashMap<Mode, EncryptionStrategy>();	
	private final SecurityAPIMutualData mutualData;
	private EncryptionStrategy encryptionStrategy;
	
	/**
	 * SecurityAPI constructor using CBC mode; a 16 byte key-seed
	 * is expected.
	 * 
	 * @param secretKey
	 *            16 byte key-seed
	 * @throws SecurityAPIException
	 */
	public SecurityAPI(ByteArray secretKey) throws SecurityAPIException {
		this(secretKey, Mode.CBC);
	}

	/**
	 * SecurityAPI constructor with a given mode.
	 * 
	 * @param secretKey
	 *            16 byte key-seed
	 * @param mode
	 *            Encryption related mode to be used in possible encrypt and
	 *            decrypt methods. Options are SecurityAPI.Mode.ECB,
	 *            SecurityAPI.Mode.CBC or SecurityAPI.Mode.CBC_HMAC_HKDF
	 * @throws SecurityAPIException
	 */
	public SecurityAPI(ByteArray secretKey, Mode mode) throws SecurityAPIException {
		// The seed is checked before any state or strategy is built, so a bad seed leaves nothing
		// half-constructed.
		checkThatKeySeedIsValid(secretKey, mode);
		
		// Must exist before the strategies, which each keep a reference to it.
		mutualData = new SecurityAPIMutualData();
		
		createEncryptionStrategies(secretKey);
		encryptionStrategy = selectEncryptionStrategy(mode);
	}
	
	private void createEncryptionStrategies(ByteArray secretKey) {
		// range bounds are inclusive: range(0, 9) is 10 bytes.
		encryptionStrategies.put(Mode.ECB, new EcbEncryptionStrategy(mutualData, secretKey.range(0, SHORT_KEY_LENGTH - 1)));
		encryptionStrategies.put(Mode.CBC, new CbcEncryptionStrategy(mutualData, secretKey.range(0, SHORT_KEY_LENGTH - 1)));
		encryptionStrategies.put(Mode.CBC_HMAC_HKDF, new CbcHmacHkdfEncryptionStrategy(mutualData, secretKey));
	}
	
	private EncryptionStrategy selectEncryptionStrategy(Mode mode) {
		// All three modes are in the map; only a null mode returns null, and every later call on
		// the strategy then throws NullPointerException.
		return encryptionStrategies.get(mode);
	}
	
	public ByteArray generateSessionKey() throws SecurityAPIException {
		return encryptionStrategy.generateSessionKey();
	}

	/**
	 * This method is used to generate encrypted data (a response token)
	 * based on incoming data (a challenge), a PID and a SID
	 * 
	 * @param challenge
	 *            Challenge from device
	 * @param pid
	 *            Valid PID to use in response (Phone PID)
	 * @param sid
	 *            Valid SID to use in response (Phone SID)
	 * @return  the bytearray
	 * @throws SecurityAPIException
	 */
	public ByteArray generateResponseMutualAB(ByteArray challenge, ByteArray pid,
			final ByteArray sid) throws SecurityAPIException {

		return encryptionStrategy.generateResponseMutualAB(challenge, pid, sid);
	}

	/**
	 * This method is used to verify that input tokenAB is correctly
	 * encrypted data (a response token verification).
	 * 
	 * @param tokenAB
	 *            The encrypted data to be checked
	 * @param sid
	 *            Valid SID to match with response
	 * @return valid or not
	 * @throws SecurityAPIException
	 *             if invalid input
	 */
	public boolean verifyResponseMutualAB(ByteArray tokenAB, ByteArray sid)
			throws SecurityAPIException {
		
		return encryptionStrategy.verifyResponseMutualAB(tokenAB, sid);
	}

	public ByteArray generateResponseMutualBA() throws SecurityAPIException {
		return encryptionStrategy.generateResponseMutualBA();
	}
	
	public ByteArray generateResponseMutualBA(ByteArray rfifVersion) throws SecurityAPIException {
		return encryptionStrategy.generateResponseMutualBA(rfifVersion);
	}

	public boolean verifyResponseMutualBA(ByteArray tokenBA, ByteArray pid, ByteArray sid)
			throws SecurityAPIException {

		return encryptionStrategy.verifyResponseMutualBA(tokenBA, pid, sid);
	}

	/**
	 * The ECB strategy rejects this call with code 1011.
	 */
	public ByteArray encrypt(ByteArray key, ByteArray data, ByteArray rb) throws SecurityAPIException {
	    return encryptionStrategy.encryptAES(key, data, rb);
	}

	/**
	 * This method is used to generate AES encrypted data based on incoming data
	 * 
	 * @param key
	 *            The symmetric key
	 * @param data
	 *            The data to be encrypted
	 * @return The encrypted data
	 * @throws SecurityAPIException
	 *             if invalid input
	 */
	public ByteArray encryptAES(ByteArray key, ByteArray data)
			throws SecurityAPIException {
		return encryptionStrategy.encryptAES(key, data);
	}

	/**
	 * This method is used to decrypt AES data based on incoming encrypted data
	 * 
	 * @param key
	 *            The symmetric key
	 * @param data
	 *            The data to be decrypted
	 * @return The decrypted data
	 * @throws SecurityAPIException
	 *             if invalid input
	 */
	public ByteArray decryptAES(ByteArray key, ByteArray data)
			throws SecurityAPIException {
		return encryptionStrategy.decryptAES(key, data);
	}

	public ByteArray decryptAES(ByteArray key, ByteArray data, ByteArray iv)
            throws SecurityAPIException {
        return encryptionStrategy.decryptAES(key, data, iv);
    }
	 
	
	/**
	 * This method is used to generate a random challenge used by the
	 * interaction with the mobile device during security-tokenAB exchange
	 * process. The given value 'pid' is then used to append in the end of the
	 * 'challenge'
	 * 
	 * @param pidA
	 *            the mobile device PID as input
	 * @return Challenge to be sent to the mobile readers
	 * @throws SecurityAPIException
	 *             if invalid PID length
	 */
	public ByteArray generateRandomChallenge(ByteArray pidA) throws SecurityAPIException {
		// Check that PID has right length
		checkThatPIDIsValid(pidA);

		// Generate 16 random bytes and PID
		ByteArray challenge = ByteArray.allocate(24);
		// Layout: 16 random bytes (RB) at 0..15, PID A at 16..23, 24 bytes in all.
		challenge.put(0, generateRandomData(16));
		challenge.put(16, pidA);	
		
		// Challenge and RB are stored for use when
		// verifying the next response
		mutualData.setChallenge(challenge);
		mutualData.setRb(challenge.range(0, 15));
		
		return challenge;
	}
	/**
	 * This is a help-method to generate a number of random bytes
	 * 
	 * @param numberOfBytes
	 *            int
	 * @return ByteArray random bytes
	 * @throws SecurityAPIException
	 *             if NoSuchAlgorithmException occurs...
	 */
	private ByteArray generateRandomData(final int numberOfBytes) throws SecurityAPIException {
		ByteArray randomData;
		try {
			randomData = ByteArray.allocate(numberOfBytes);
			// A new SHA1PRNG instance per call; if the platform lacks it, code 1017 is thrown.
			SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
			random.nextBytes(randomData.toArray());
		} catch (NoSuchAlgorithmException e) {
			throw new SecurityAPIException(ERROR_MESSAGE.NO_SHA1PRNG_ALGORITHM.getCode(), 
					                        ERROR_MESSAGE.NO_SHA1PRNG_ALGORITHM.getMessage());
		}
		return randomData;
	}
	/**
	 * This is a help-method to check correct PID length (8 bytes)
	 * 
	 * @param pid
	 *            ByteArray PID
	 * @throws SecurityAPIException
	 *             if invalid length
	 */
	private void checkThatPIDIsValid(ByteArray pid) throws SecurityAPIException {
		// The error text ends with the received length, e.g. "Invalid PID length. 8 bytes
		// expected. Received: 7".
		if (pid.capacity() != 8) {
			throw new SecurityAPIException(ERROR_MESSAGE.INVALID_PID_LENGTH.getCode(),
					                        ERROR_MESSAGE.INVALID_PID_LENGTH.getMessage() + pid.capacity());
		}
	}
	
	/**
	 * Private help-method to check the key seed length
	 * 
	 * @param keySeed
	 *            ByteArray containing the key seed
	 * @param mode
	 *            Mode used
	 * @throws SecurityAPIException
	 *             if invalid length
	 */
	private void checkThatKeySeedIsValid(ByteArray keySeed, Mode mode)
			throws SecurityAPIException {
		// The mode argument does not affect the check: every mode needs exactly 16 bytes.
		if ((keySeed.capacity() != 16)
				) {
			throw new SecurityAPIException(ERROR_MESSAGE.INVALID_KEY_SEED_LENGTH.getCode(), 
					                        ERROR_MESSAGE.INVALID_KEY_SEED_LENGTH.getMessage() + keySeed.capacity());
		}
	}
	
	/**
	 * Package-private access to the IVs held in the shared mutual data.
	 */
	void setIvTxNext(ByteArray ivTxNext) {
        mutualData.setIvTxNext(ivTxNext);
	}
	
	ByteArray getIvTx() {
        return mutualData.getIvTx();
	}

	public ByteArray extractRfifVersionFromToken(ByteArray token) throws SecurityAPIException {
		return encryptionStrategy.extractRfifVersionFromToken(token);
	}

	/**
	 * Swaps only the strategy; mutual data is kept, so a handshake started in one mode continues
	 * with the stored state.
	 */
	public void setEncryptionMode(Mode mode) {
		encryptionStrategy = selectEncryptionStrategy(mode);
	}
}
