package com.assaabloy.stg.commons.security;

import com.assaabloy.stg.commons.security.exception.SecurityAPIException;
import com.assaabloy.stg.commons.security.util.ByteArray;
import com.assaabloy.stg.commons.security.util.ByteTools;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * The Class EcbEncryptionStrategy provides the
 * ECB mode functionality
 */
public class EcbEncryptionStrategy extends AbstractEncryptionStrategy {

	public EcbEncryptionStrategy(SecurityAPIMutualData mutualData, ByteArray secretKey) {
		super(mutualData, secretKey);
	}
	
	/**
	 * Token layout is 8 clear PID bytes, then ciphertext. range() bounds are inclusive, so
	 * range(8, size - 1) takes everything after the PID; that part must be a multiple of 16, e.g.
	 * a 56-byte token leaves 48 to decrypt.
	 */
	@Override
	public boolean verifyResponseMutualAB(ByteArray tokenAB, ByteArray sid) throws SecurityAPIException {
		validateChallengeAndSid(sid);
		
		ByteArray plainTokenAB = decrypt(new SecurityAPIEncryptionKey(generateSessionKey(), SecurityAPI.Mode.ECB), tokenAB.range(8, tokenAB.size() - 1));
		
		// PID and plain token are stored before the check runs, so they are set whatever the
		// result; generateResponseMutualBA reads both.
		updateMutualDataAfterVerification(tokenAB, plainTokenAB);
		
		return verifyPlainTokenAB(sid, plainTokenAB);		
	}

	/**
	 * Requires a prior verifyResponseMutualAB: the response is built from the stored plain tokenAB
	 * and PID A.
	 */
	@Override
	public ByteArray generateResponseMutualBA() throws SecurityAPIException {
		validatePidA();
		
		ByteArray response = createResponseToken();
		
		ByteArray encryptedResponse = encryptChallengeResponse(response);
		
		// The IV for later outgoing messages is derived from the ciphertext, so it can only be set
		// after encryption.
		ByteArray iv = createIvForMessagesSentAfterNegotiation(encryptedResponse);
		mutualData.setIvTx(iv);
		
		return encryptedResponse;
	}
	
	/**
	 * Same as the no-argument form, but byte 46 carries rfifVersion and only one random byte
	 * follows.
	 */
	@Override
	public ByteArray generateResponseMutualBA(ByteArray rfifVersion) throws SecurityAPIException {
		validatePidA();
		
		ByteArray response = createResponseToken(rfifVersion);
		
		ByteArray encryptedResponse = encryptChallengeResponse(response);
		
		ByteArray iv = createIvForMessagesSentAfterNegotiation(encryptedResponse);
		mutualData.setIvTx(iv);
		
		return encryptedResponse;
	}

	/**
	 * The whole token is ciphertext here, with no clear PID prefix; its length must be a multiple
	 * of 16.
	 */
	@Override
	public boolean verifyResponseMutualBA(ByteArray tokenBA, ByteArray pid, ByteArray sid) throws SecurityAPIException {
		validateChallengePidAndSid(pid, sid);
		
		tokenBA = decrypt(new SecurityAPIEncryptionKey(generateSessionKey(), SecurityAPI.Mode.ECB), tokenBA);
		
		return verifyTokenBA(tokenBA, pid, sid);
	}

	/**
	 * Decrypt AES with (secret) key in ECB mode
	 * 
	 * @param key The symmetric key
	 * @param data The data to be decrypted
	 * @return The result
	 * @throws SecurityAPIException if invalid input
	 */
	@Override	
	public ByteArray decryptAES(ByteArray key, ByteArray data) throws SecurityAPIException {
		return decrypt(new SecurityAPIEncryptionKey(key, SecurityAPI.Mode.ECB), data);
	}
	
	/**
	 * ECB takes no IV, so this overload always fails with code 1011.
	 */
	@Override
	public ByteArray decryptAES(ByteArray key, ByteArray data, ByteArray iv) throws SecurityAPIException {
		throw new SecurityAPIException(ERROR_MESSAGE.INVALID_METHOD_FOR_ENCRYPTION_MODE.getCode(), 
				                        ERROR_MESSAGE.INVALID_METHOD_FOR_ENCRYPTION_MODE.getMessage());
    }
	
	/**
	 * General decryption using data length of multiple of block-size<br>
	 * <p>
	 * 
	 * @param key SecurityAPIEncryptionKey object, containing key and mode (should be ECB for
	 *          this method to be applicable)
	 * @param data data to be decrypted
	 * @return The plain text
	 * @throws SecurityAPIException if invalid data length
	 */
	public ByteArray decrypt(SecurityAPIEncryptionKey key, ByteArray data) throws SecurityAPIException {
		// Example: 48 bytes give 3 blocks and remainder 0; 50 bytes leave 2 and are rejected.
		// Empty input passes and decrypts to an empty array without touching the cipher.
		int nFullBlocks = data.capacity() / 16;
		int lastBlockLength = data.capacity() - nFullBlocks * 16;
		if (lastBlockLength > 0) {
			throw new SecurityAPIException(ERROR_MESSAGE.DATA_LENGTH_NOT_MULTIPLE_OF_BLOCK_SIZE.getCode(),
					ERROR_MESSAGE.DATA_LENGTH_NOT_MULTIPLE_OF_BLOCK_SIZE.getMessage());
		}

		return decryptData(nFullBlocks, key, data);
	}
	
	private ByteArray decryptData(int nFullBlocks, SecurityAPIEncryptionKey key, ByteArray data) throws SecurityAPIException {
		byte[] datablock = new byte[16];
		byte[] decrypted = new byte[data.capacity()];
		// Each block is decrypted on its own with no chaining between blocks.
		for (int i = 0; i < nFullBlocks; i++) {
			System.arraycopy(data.toArray(), (i) * 16, datablock, 0, 16);
			ByteArray decryptedBlock = decryptBlock(key, new ByteArray(datablock));
			System.arraycopy(decryptedBlock.toArray(), 0, decrypted, (i) * 16, 16);
		}
		return new ByteArray(decrypted);
	}
		
	/**
	 * Internal helper method for decrypting one block
	 * @param key SecurityAPIEncryptionKey: cryptographic key
	 * @param data ByteArray: block of data to be decrypted
	 * @throws SecurityAPIException 
	 */
	public ByteArray decryptBlock(SecurityAPIEncryptionKey key, ByteArray data) throws SecurityAPIException {
		try {
			// NoPadding means one 16-byte block in, one out. An AES key that isn't 16, 24 or 32
			// bytes makes init throw InvalidKeyException, reported as 1007.
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, key.getKeySpec());
			return new ByteArray(cipher.doFinal(data.toArray()));
		} catch (NoSuchAlgorithmException e) {
			throw new SecurityAPIException(ERROR_MESSAGE.NO_AES_ALGORITHM.getCode(), 
					                        ERROR_MESSAGE.NO_AES_ALGORITHM.getMessage());
		} catch (NoSuchPaddingException e) {
			throw new SecurityAPIException(ERROR_MESSAGE.NO_SUCH_PADDING_METHOD.getCode(),
					                        ERROR_MESSAGE.NO_SUCH_PADDING_METHOD.getMessage());
		} catch (InvalidKeyException e) {
			throw new SecurityAPIException(ERROR_MESSAGE.INVALID_ENCRYPTION_KEY_LENGTH.getCode(),
					                        ERROR_MESSAGE.INVALID_ENCRYPTION_KEY_LENGTH.getMessage());					
		} catch (BadPaddingException e) {
			throw new SecurityAPIException(ERROR_MESSAGE.BAD_PADDING.getCode(),
					                        ERROR_MESSAGE.BAD_PADDING.getMessage());
		} catch (IllegalBlockSizeException e) {
			throw new SecurityAPIException(ERROR_MESSAGE.ILLEGAL_BLOCK_SIZE.getCode(),
					                        ERROR_MESSAGE.ILLEGAL_BLOCK_SIZE.getMessage());
		}
	}													
	
	@Override
	public ByteArray encryptChallengeResponse(ByteArray response) throws SecurityAPIException {
		// The challenge is checked first, so an invalid challenge fails before any session key is
		// generated.
		checkThatChallengeIsValid(mutualData.getChallenge());
	    ByteArray sessionKey = generateSessionKey();	    
	    return encryptECB(new SecurityAPIEncryptionKey(sessionKey, SecurityAPI.Mode.ECB), response);	
	}
	
	/**
	 * General encryption using data length of multiple of block-size
	 * <p>
	 * 
	 * @param key SecurityAPIEncryptionKey object, containing key and mode (should be ECB for
	 *          this method to be applicable)
	 * @param plainText input data to be encrypted
	 * @return encrypted
	 * @throws SecurityAPIException if invalid input
	 */
	private ByteArray encryptECB(SecurityAPIEncryptionKey key, ByteArray plainText) throws SecurityAPIException {
		// Same block rule as decrypt: 32 bytes encrypt as two blocks, 33 are rejected.
		int nFullBlocks = plainText.capacity() / 16;
		int lastBlockLength = plainText.capacity() - nFullBlocks * 16;
		if (lastBlockLength > 0) {
			throw new SecurityAPIException(ERROR_MESSAGE.DATA_LENGTH_NOT_MULTIPLE_OF_BLOCK_SIZE.getCode(), 
					                        ERROR_MESSAGE.DATA_LENGTH_NOT_MULTIPLE_OF_BLOCK_SIZE.getMessage());
		}

		byte[] datablock = new byte[16];
		byte[] encrypted = new byte[plainText.capacity()];
		for (int i = 0; i < nFullBlocks; i++) {
			System.arraycopy(plainText.toArray(), (i) * 16, datablock, 0, 16);
			ByteArray encryptedBlock = encryptBlock(key, new ByteArray(datablock));
			System.arraycopy(encryptedBlock.toArray(), 0, encrypted, (i) * 16, 16);
		}
		return new ByteArray(encrypted);
	}
	
	/**
	 * Internal helper-method for encrypting one block; the padding block
	 * appended by the cipher is dropped
	 * 
	 * @param key SecurityAPIEncryptionKey: cryptographic key
	 * @param data ByteArray: block of data to be encrypted
	 * @throws SecurityAPIException if invalid input
	 */
	public ByteArray encryptBlock(SecurityAPIEncryptionKey key, ByteArray data) throws SecurityAPIException {
		try {
			// Plain "AES" uses the provider default, ECB with PKCS5 padding in the standard JCE
			// provider. A full 16-byte block then gets a whole extra padding block, so doFinal
			// returns 32 bytes and only the first 16 are the ECB block.
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, key.getKeySpec());
			byte[] encrypted = cipher.doFinal(data.toArray());
			byte[] encryptedNoPadding = new byte[encrypted.length - 16];
			System.arraycopy(encrypted, 0, encryptedNoPadding, 0, encrypted.length - 16);
			return new ByteArray(encryptedNoPadding);
		} catch (NoSuchAlgorithmException e) {
			throw new SecurityAPIException(ERROR_MESSAGE.NO_AES_ALGORITHM.getCode(), 
					                        ERROR_MESSAGE.NO_AES_ALGORITHM.getMessage());
		} catch (NoSuchPaddingException e) {
			throw new SecurityAPIException(ERROR_MESSAGE.NO_SUCH_PADDING_METHOD.getCode(),
					                        ERROR_MESSAGE.NO_SUCH_PADDING_METHOD.getMessage());
		} catch (InvalidKeyException e) {
			throw new SecurityAPIException(ERROR_MESSAGE.INVALID_ENCRYPTION_KEY_LENGTH.getCode(),
					                        ERROR_MESSAGE.INVALID_ENCRYPTION_KEY_LENGTH.getMessage());					
		} catch (BadPaddingException e) {
			throw new SecurityAPIException(ERROR_MESSAGE.BAD_PADDING.getCode(),
					                        ERROR_MESSAGE.BAD_PADDING.getMessage());
		} catch (IllegalBlockSizeException e) {
			throw new SecurityAPIException(ERROR_MESSAGE.ILLEGAL_BLOCK_SIZE.getCode(),
					                        ERROR_MESSAGE.ILLEGAL_BLOCK_SIZE.getMessage());
		}	
	}
	
	/**
	 * Encrypts data by AES in ECB mode, without using an initial vector.
	 *  
	 * @param key - The symmetric key
	 * @param data - The data to be encrypted
	 * @return The encrypted data
	 * 
	 * @throws SecurityAPIException if invalid input
	 * 
	 */
	@Override
	public ByteArray encryptAES(ByteArray key, ByteArray data) throws SecurityAPIException {
		return encryptECB(new SecurityAPIEncryptionKey(key, SecurityAPI.Mode.ECB), data);		
	}
	
	/**
	 * ECB takes no IV or chaining value, so this overload always fails with code 1011.
	 */
	@Override
	public ByteArray encryptAES(ByteArray key, ByteArray data, ByteArray rb) throws SecurityAPIException {		
		throw new SecurityAPIException(ERROR_MESSAGE.INVALID_METHOD_FOR_ENCRYPTION_MODE.getCode(),
									   ERROR_MESSAGE.INVALID_METHOD_FOR_ENCRYPTION_MODE.getMessage());
	}
	
	private void validateChallengeAndSid(ByteArray sid) throws SecurityAPIException {
		validateChallenge();		
		checkThatSIDIsValid(sid);		
	}
	
	private void validatePidA() throws SecurityAPIException {
		checkThatPIDIsValid(mutualData.getPidA());		
	}
	
	private void validateChallengePidAndSid(ByteArray pid, ByteArray sid) throws SecurityAPIException {
		validateChallenge();
		checkThatPIDIsValid(pid);
		checkThatSIDIsValid(sid);		
	}
	
	private void validateChallenge() throws SecurityAPIException {
		checkThatChallengeIsValid(mutualData.getChallenge());
	}
	
	private void updateMutualDataAfterVerification(ByteArray tokenAB, ByteArray plainTokenAB) {
		// Bytes 0..7 of the raw token are the clear PID A.
		mutualData.setPidA(tokenAB.range(0, 7));
		mutualData.setPlainTokenAB(plainTokenAB);		
	}
	
	/* verifying tokenAB
	 * RA' is the first 16 bytes [0..15] of the token
	 * RB' is the next 16 bytes [16..31] of the token
	 * PID' is the next 8 bytes [32..39] of the token
	 * SID' is the next 6 bytes [40..45] of the token  */
	
	private boolean verifyPlainTokenAB(ByteArray sid, ByteArray plainTokenAB) {
		// The challenge is RB followed by PID A, so the token must echo both plus the expected
		// SID. RA' in bytes 0..15 is not checked here; it stays in the stored plain token for the
		// BA response.
		return 
				ByteTools.equals(plainTokenAB.range(16, 31), mutualData.getChallenge().range(0, 15))  &&   // RBprime shall match the first 16 bytes of the challenge
		        ByteTools.equals(plainTokenAB.range(32, 39), mutualData.getChallenge().range(16, 23)) &&   // PID shall match the last 8 bytes of the challenge
		        ByteTools.equals(plainTokenAB.range(40, 45), sid);                                          // SID
	}
	
	private boolean verifyTokenBA(ByteArray tokenBA, ByteArray pid, ByteArray sid) {
		// Layout mirrors createResponseToken: RB at 0..15, RA at 16..31, PID at 32..39, SID at
		// 40..45. Bytes 46..47 hold filler or the RFIF version and are not checked.
		return 
				ByteTools.equals(tokenBA.range(16, 31), mutualData.getRa())                     &&   // RA'B exists
	            ByteTools.equals(tokenBA.range(0, 15), mutualData.getChallenge().range(0, 15))  &&   // RB'B exists
	            ByteTools.equals(tokenBA.range(32, 39), pid)                                    &&   // PIDB exists
                ByteTools.equals(tokenBA.range(40, 45), sid);                                         // SID exists
    }
																
	// RBprime | RAprime | PIDA | XSID
	private ByteArray createResponseToken() throws SecurityAPIException {
		// 16 + 16 + 8 + 6 + 2 = 48 bytes, exactly three AES blocks, as encryptECB requires. put
		// returns the next write position.
		ByteArray result = ByteArray.allocate(48);
		int position = 0;
		position = result.put(position, mutualData.getPlainTokenAB().range(16, 31));     // RB from device authentication
	    position = result.put(position, mutualData.getPlainTokenAB().range(0, 15));      // RA from smartphone authentication
	    position = result.put(position, mutualData.getPidA());                            // PID of the smartphone
	    position = result.put(position, mutualData.getPlainTokenAB().range(40, 45));     // SID of the lock
	    result.put(position, generateRandomData(2));                           // Two random bytes fill the token
		return result;		
	}
	
	private ByteArray createResponseToken(ByteArray rfifVersion) throws SecurityAPIException {
		// 16 + 16 + 8 + 6 + 1 + 1 = 48 only when rfifVersion is one byte;
		// extractRfifVersionFromToken reads it back from byte 46.
		ByteArray result = ByteArray.allocate(48);
		int position = 0;
		position = result.put(position, mutualData.getPlainTokenAB().range(16, 31));     // RB from device authentication
	    position = result.put(position, mutualData.getPlainTokenAB().range(0, 15));      // RA from smartphone authentication
	    position = result.put(position, mutualData.getPidA());                            // PID of the smartphone
	    position = result.put(position, mutualData.getPlainTokenAB().range(40, 45));     // SID of the lock
	    position = result.put(position, rfifVersion);      							     // RFIF Version	    
	    result.put(position, generateRandomData(1));						 // One random byte fills the token	    
		return result;		
	}

	@Override
	public ByteArray extractRfifVersionFromToken(ByteArray tokenBA) throws SecurityAPIException {
		// range bounds are inclusive, so this returns the single byte at index 46.
		ByteArray plaintokenBA = decrypt(new SecurityAPIEncryptionKey(generateSessionKey(), SecurityAPI.Mode.ECB), tokenBA);
		return plaintokenBA.range(46, 46);
	}
}
