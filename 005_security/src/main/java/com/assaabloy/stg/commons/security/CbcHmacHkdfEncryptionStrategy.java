/*
 * Runs a mutual authentication handshake, then protects later messages with AES-CBC without
 * padding, 16-byte keys derived by HKDF-SHA256 from the shared secret, and HMAC-SHA256 tags cut to
 * 4 bytes. The initiator calls generateResponseMutualAB and then verifyResponseMutualBA; the
 * responder calls verifyResponseMutualAB and then generateResponseMutualBA. Between calls, state
 * lives in mutualData: Ra, Rb, PID, challenge, the decrypted first token, and the send and receive
 * IVs chained from each ciphertext. The session key is salted with Rb and the integrity key with
 * Ra, and each is cached once derived. The two-argument encryptAES and decryptAES use and advance
 * those IVs.
 */
package com.assaabloy.stg.commons.security;

import com.assaabloy.stg.commons.security.exception.SecurityAPIException;
import com.assaabloy.stg.commons.security.util.ByteArray;
import com.assaabloy.stg.commons.security.util.ByteTools;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Security;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.bind.DatatypeConverter;

import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.generators.HKDFBytesGenerator;
import org.bouncycastle.crypto.params.HKDFParameters;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.pqc.legacy.math.linearalgebra.ByteUtils;

public class CbcHmacHkdfEncryptionStrategy extends AbstractEncryptionStrategy {

	/**
	 * Shared by every instance. The generator keeps state between init and generateBytes, so
	 * generateDerivedKey locks it across both calls.
	 */
	private static final HKDFBytesGenerator hkdf = new HKDFBytesGenerator(new SHA256Digest());

	/**
	 * HKDF info labels, so the session key and the integrity key come from separate derivations of
	 * the same secret.
	 */
	private static final byte[] SESSION_ENCRYPTION_KEY_INFO = "encryption-key".getBytes(StandardCharsets.UTF_8);
	private static final byte[] INTEGRITY_KEY_INFO = "integrity-key".getBytes(StandardCharsets.UTF_8);

	/**
	 * Length of the initiator's random Ra, which sits at the start of the first plaintext token.
	 */
	private static final int RANDOM_A_LENGTH = 16;
	/**
	 * Number of HMAC-SHA256 output bytes kept as the tag appended after each ciphertext.
	 */
	private static final int HMAC_SIZE = 4;

	/**
	 * Cached derived keys. They are computed on first use from whatever Rb and Ra mutualData holds
	 * at that moment, and they are reset only at the start of generateResponseMutualAB.
	 */
	private ByteArray derivedSessionKey;
	private ByteArray derivedIntegrityKey;

	public CbcHmacHkdfEncryptionStrategy(SecurityAPIMutualData mutualData, ByteArray secretKey) {
		super(mutualData, secretKey);
		// Security.addProvider does nothing and returns -1 when a provider of that name is already
		// installed, so repeated construction does not stack providers.
		Security.addProvider(new BouncyCastleProvider());
	}

	/**
	 * Builds the initiator's first message as PID(8) | ciphertext(48) | tag(4), which is 60 bytes.
	 * The 48-byte response Ra|Rb|challenge[16..23]|SID is encrypted under the session key with Rb
	 * as IV. It is tagged over Rb|PID|ciphertext.
	 */
	@Override
	public ByteArray generateResponseMutualAB(ByteArray challenge, ByteArray pidA, ByteArray sid) throws SecurityAPIException {
		// make sure all derived keys are regenerated
		this.derivedSessionKey = null;
		this.derivedIntegrityKey = null;

		validateInputs(challenge, pidA, sid);

		// The PID must be stored before encryption, because the tag on this message covers
		// mutualData's PID.
		mutualData.setPidA(pidA);
		mutualData.setChallenge(challenge);

		ByteArray randomA = generateRandomData(RANDOM_A_LENGTH);
		mutualData.setRa(randomA);

		// Ra and Rb must both be in mutualData before encryptChallengeResponse runs, because the
		// session key is salted with Rb and the integrity key with Ra.
		ByteArray randomB = createRandomB(challenge);
		mutualData.setRb(randomB);

		ByteArray response = createResponse(randomA, challenge, sid);

		ByteArray encryptedResponseWithHmac = encryptChallengeResponse(response);

		return concatenatePidAndResponse(pidA, encryptedResponseWithHmac);
	}

	/**
	 * Responder's check of the initiator's token. A tag mismatch throws. A correctly tagged token
	 * whose contents disagree with the stored challenge or the given SID returns false.
	 */
	@Override
	public boolean verifyResponseMutualAB(ByteArray tokenAB, ByteArray sid) throws SecurityAPIException {
		validateChallengeAndSid(sid);

		ByteArray extractedEncryptedTokenWithoutHmac = extractEncryptedTokenWithoutHmac(tokenAB);
		// The input here still carries the 8-byte PID in front of the ciphertext. The result
		// becomes the receive IV once verification passes.
		ByteArray iv = createIvForMessagesSentAfterNegotiation(extractedEncryptedTokenWithoutHmac);

		// Decryption has to come before the tag check. The integrity key is salted with Ra, and Ra
		// is only known from this plaintext.
		ByteArray plaintokenAB = decryptCbc(new SecurityAPIEncryptionKey(generateSessionKey(), SecurityAPI.Mode.CBC_HMAC_HKDF, mutualData.getRb())
		        , extractEncryptedTokenWithoutHmacAndPid(tokenAB));

		// Range ends are inclusive, so range(0, 15) yields the 16 bytes of Ra.
		ByteArray randomA = plaintokenAB.range(0, RANDOM_A_LENGTH - 1);
		mutualData.setRa(randomA);
		// The PID is stored before the tag is computed, since the tag covers mutualData's PID.
		mutualData.setPidA(tokenAB.range(0, 7));

		ByteArray hmacCalculated = hmacTheEncryptedBytes(extractEncryptedTokenWithoutHmacAndPid(tokenAB), true, mutualData.getRb());
		if (!hmacEquals(extractHmacFromToken(tokenAB), hmacCalculated)) {
			throw new SecurityAPIException(ERROR_MESSAGE.HMAC_VALIDATION_ERROR.getCode(),
			        ERROR_MESSAGE.HMAC_VALIDATION_ERROR.getMessage());
		}

		// The stored plaintext is where generateResponseMutualBA later reads Rb, Ra and SID from.
		updateMutualDataAfterVerification(iv, tokenAB, plaintokenAB);

		return verifyPlainTokenAB(sid, plaintokenAB);
	}

	/**
	 * Bytes 16..31 must equal Rb (challenge bytes 0..15), bytes 32..39 the rest of the challenge,
	 * and bytes 40..45 the given SID. Ra at 0..15 is not compared. Any difference returns false.
	 */
	private boolean verifyPlainTokenAB(ByteArray sid, ByteArray plaintokenAB) {
		if (!ByteTools.equals(plaintokenAB.range(16, 31), mutualData.getChallenge().range(0, 15))) {
			return false;
		}

		if (!ByteTools.equals(plaintokenAB.range(32, 39), mutualData.getChallenge().range(16, 23))) {
			return false;
		}

		return ByteTools.equals(plaintokenAB.range(40, 45), sid);
	}

	/**
	 * Responder's reply. It needs verifyResponseMutualAB to have stored the first plaintext token
	 * and the PID. The last two token bytes are random.
	 */
	@Override
	public ByteArray generateResponseMutualBA() throws SecurityAPIException {
		validatePidA();

		ByteArray result = createResponseToken();

		return encryptResponseMutualBA(result);
	}

	/**
	 * Same as the other overload, except that byte 46 carries rfifVersion and only byte 47 is
	 * random. extractRfifVersionFromToken reads byte 46 back.
	 */
	@Override
	public ByteArray generateResponseMutualBA(ByteArray rfifVersion) throws SecurityAPIException {
		validatePidA();

		ByteArray responseToken = createResponseToken(rfifVersion);

		return encryptResponseMutualBA(responseToken);
	}

	/**
	 * Unlike the first message, the tag here leaves out the PID and no PID prefix is added, so the
	 * result is ciphertext(48) | tag(4). The send IV is chained from this ciphertext.
	 */
	private ByteArray encryptResponseMutualBA(ByteArray responseToken) throws SecurityAPIException {
		checkThatChallengeIsValid(mutualData.getChallenge());

		ByteArray encryptedChallengeResponse = encryptCbc(new SecurityAPIEncryptionKey(generateSessionKey(), SecurityAPI.Mode.CBC_HMAC_HKDF, mutualData.getRb())
		        , responseToken);
		ByteArray hmac = hmacTheEncryptedBytes(encryptedChallengeResponse, false, mutualData.getRb());

		ByteArray iv = createIvForMessagesSentAfterNegotiation(encryptedChallengeResponse);
		mutualData.setIvTx(iv);

		return new ByteArray(ByteUtils.concatenate(encryptedChallengeResponse.toArray(), hmac.toArray()));
	}

	/**
	 * Initiator's check of the reply. Here the tag is checked before decrypting, because Ra, and
	 * with it the integrity key, is already known on this side.
	 */
	@Override
	public boolean verifyResponseMutualBA(ByteArray tokenBA, ByteArray pid, ByteArray sid) throws SecurityAPIException {
		validateChallengePidAndSid(pid, sid);

		ByteArray extractedEncryptedTokenWithoutHmac = extractEncryptedTokenWithoutHmac(tokenBA);
		// Chained from the reply's ciphertext. It is stored as the receive IV only after the tag
		// passes and decryption succeeds.
		ByteArray iv = createIvForMessagesSentAfterNegotiation(extractedEncryptedTokenWithoutHmac);

		ByteArray hmacCalculated = hmacTheEncryptedBytes(extractedEncryptedTokenWithoutHmac, false, mutualData.getRb());
		if (!hmacEquals(extractHmacFromToken(tokenBA), hmacCalculated)) {
			throw new SecurityAPIException(ERROR_MESSAGE.HMAC_VALIDATION_ERROR.getCode(),
			        ERROR_MESSAGE.HMAC_VALIDATION_ERROR.getMessage());
		}

		ByteArray plainTokenBA = decryptCbc(new SecurityAPIEncryptionKey(generateSessionKey(), SecurityAPI.Mode.CBC_HMAC_HKDF, mutualData.getRb())
		        , extractedEncryptedTokenWithoutHmac);

		mutualData.setIvRx(iv);

		return verifyTokenBA(plainTokenBA, pid, sid);
	}

	/**
	 * Expected reply layout: bytes 0..15 hold Rb (the start of the challenge), 16..31 the Ra
	 * generated on this side, 32..39 the PID and 40..45 the SID. Bytes 46..47 are not checked.
	 */
	private boolean verifyTokenBA(ByteArray plaintokenBA, ByteArray pid, ByteArray sid) {
		if (!ByteTools.equals(plaintokenBA.range(16, 31), mutualData.getRa())) {
			return false;
		}

		if (!ByteTools.equals(plaintokenBA.range(0, 15), mutualData.getChallenge().range(0, 15))) {
			return false;
		}

		if (!ByteTools.equals(plaintokenBA.range(32, 39), pid)) {
			return false;
		}

		if (!ByteTools.equals(plaintokenBA.range(40, 45), sid)) {
			return false;
		}

		return true;
	}

	/**
	 * MessageDigest.isEqual does not stop at the first differing byte, and it returns false when
	 * the lengths differ.
	 */
	private static boolean hmacEquals(ByteArray a, ByteArray b) {
		return MessageDigest.isEqual(a.toArray(), b.toArray());
	}

	/**
	 * Drops the first 8 bytes and then keeps the last 4. Only the tail matters, so this also works
	 * on the reply, which has no PID prefix. Example: for a 60-byte token, range(8,59) gives 52
	 * bytes, and the tag is their bytes 48..51, which are token bytes 56..59.
	 */
	private ByteArray extractHmacFromToken(ByteArray encryptedToken) {
		//  8 - PID, 4 - HMAC
		ByteArray extractedToken = encryptedToken.range(8, encryptedToken.size() - 1);
		return extractedToken.range(extractedToken.capacity() - HMAC_SIZE, extractedToken.capacity() - 1);
	}

	/**
	 * Example: for a 60-byte first token, range(8,59) gives 52 bytes, and range(0,47) gives the 48
	 * ciphertext bytes. capacity()-5 is the last index before the 4-byte tag because range ends
	 * are inclusive.
	 */
	private ByteArray extractEncryptedTokenWithoutHmacAndPid(ByteArray encryptedData) {
		//  8 - PID, 4 - HMAC + 1 = 5
		ByteArray extractedTokenWithoutPID = encryptedData.range(8, encryptedData.size() - 1);
		return extractedTokenWithoutPID.range(0,
		        extractedTokenWithoutPID.capacity() - 5);
	}

	/**
	 * For a 52-byte reply this yields its 48 ciphertext bytes. For the 60-byte first token it
	 * yields 56 bytes, with the PID still in front.
	 */
	private ByteArray extractEncryptedTokenWithoutHmac(ByteArray encryptedToken) {
		//  4- HMAC + 1 = 5
		return encryptedToken.range(0, encryptedToken.size() - 5);
	}

	/**
	 * Data must be whole 16-byte blocks because NoPadding cannot finish a partial block. Example:
	 * 46 bytes gives 2 full blocks with 14 left over and is rejected, while 0 bytes passes. The
	 * key object supplies both the AES key spec and the IV.
	 */
	public ByteArray decryptCbc(SecurityAPIEncryptionKey key, ByteArray data) throws SecurityAPIException {
		int nFullBlocks = data.capacity() / 16;
		int lastBlockLength = data.capacity() - nFullBlocks * 16;

		if (lastBlockLength > 0) {
			throw new SecurityAPIException(ERROR_MESSAGE.DATA_LENGTH_NOT_MULTIPLE_OF_BLOCK_SIZE.getCode(),
			        ERROR_MESSAGE.DATA_LENGTH_NOT_MULTIPLE_OF_BLOCK_SIZE.getMessage());
		}

		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, key.getKeySpec(), new IvParameterSpec(key.getIv().toArray()));

			return new ByteArray(cipher.doFinal(data.toArray()));

		} catch (NoSuchAlgorithmException e) {
			throw new SecurityAPIException(ERROR_MESSAGE.NO_AES_ALGORITHM.getCode(), ERROR_MESSAGE.NO_AES_ALGORITHM.getMessage());
		} catch (NoSuchPaddingException e) {
			throw new SecurityAPIException(ERROR_MESSAGE.NO_SUCH_PADDING_METHOD.getCode(),
			        ERROR_MESSAGE.NO_SUCH_PADDING_METHOD.getMessage());
		} catch (InvalidKeyException e) {
			throw new SecurityAPIException(ERROR_MESSAGE.INVALID_ENCRYPTION_KEY_LENGTH.getCode(),
			        ERROR_MESSAGE.INVALID_ENCRYPTION_KEY_LENGTH.getMessage());
		} catch (BadPaddingException e) {
			throw new SecurityAPIException(ERROR_MESSAGE.BAD_PADDING.getCode(), ERROR_MESSAGE.BAD_PADDING.getMessage());
		} catch (IllegalBlockSizeException e) {
			throw new SecurityAPIException(ERROR_MESSAGE.ILLEGAL_BLOCK_SIZE.getCode(), ERROR_MESSAGE.ILLEGAL_BLOCK_SIZE.getMessage());
		} catch (InvalidAlgorithmParameterException e) {
			// Unlike in encryptCbc, an IV the provider rejects (AES-CBC needs 16 bytes) surfaces
			// here as an unchecked exception wrapping the cause.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Bare CBC with the caller's key and IV: no tag, no padding, and mutualData is left untouched.
	 */
	@Override
	public ByteArray encryptAES(ByteArray key, ByteArray data, ByteArray iv) throws SecurityAPIException {
		return encryptCbc(new SecurityAPIEncryptionKey(key, SecurityAPI.Mode.CBC_HMAC_HKDF, iv), data);
	}

	@Override
	public ByteArray decryptAES(ByteArray key, ByteArray data, ByteArray iv) throws SecurityAPIException {
		return decryptCbc(new SecurityAPIEncryptionKey(key, SecurityAPI.Mode.CBC_HMAC_HKDF, iv), data);
	}

	/**
	 * Encrypts with the current send IV and tags over that IV plus the ciphertext. The IV for the
	 * next send is derived from this ciphertext but only staged as IvTxNext, not put in place of
	 * the send IV. decryptAES calls storeIvTxNext after a received message checks out.
	 */
	@Override
	public ByteArray encryptAES(ByteArray key, ByteArray data) throws SecurityAPIException {

			ByteArray encryptedByCbcCts = encryptCbc(
					new SecurityAPIEncryptionKey(key, SecurityAPI.Mode.CBC_HMAC_HKDF, mutualData.getIvTx()),
					data);
			ByteArray ivTx = createIvForMessagesSentAfterNegotiation(encryptedByCbcCts);

			ByteArray encryptedResponse = new ByteArray(ByteUtils.concatenate(encryptedByCbcCts.toArray(),
					hmacTheEncryptedBytes(encryptedByCbcCts, false, mutualData.getIvTx()).toArray()));

			mutualData.setIvTxNext(ivTx);

			return encryptedResponse;
	}

	/**
	 * The last 4 bytes are the tag and the rest is the ciphertext, which must be whole blocks.
	 * Example: 36 bytes gives ciphertext 0..31 and tag 32..35. The tag is checked over the current
	 * receive IV before decrypting.
	 */
	@Override
	public ByteArray decryptAES(ByteArray key, ByteArray data) throws SecurityAPIException {

		ByteArray encryptedData = data.range(0, data.capacity() - HMAC_SIZE - 1);
		ByteArray ivRx = createIvForMessagesSentAfterNegotiation(encryptedData);

		ByteArray hmacTag = data.range(data.capacity() - HMAC_SIZE, data.capacity() - 1);
		ByteArray calculatedHmac = hmacTheEncryptedBytes(encryptedData, false, mutualData.getIvRx());

		// On a mismatch the exception message carries the received tag in hex, and neither IV has
		// been changed yet.
		if (!hmacEquals(calculatedHmac, hmacTag)) {
			throw new SecurityAPIException(ERROR_MESSAGE.HMAC_VALIDATION_ERROR.getCode(),
					ERROR_MESSAGE.HMAC_VALIDATION_ERROR.getMessage() + " hmacTag: " +
					        DatatypeConverter.printHexBinary(hmacTag.toArray()));
		}

		ByteArray decryptedData = decryptCbc(new SecurityAPIEncryptionKey(key, SecurityAPI.Mode.CBC_HMAC_HKDF, mutualData.getIvRx())
		        , encryptedData);

		// The receive IV advances only after the tag and the decryption both succeed, so a
		// rejected message leaves the IV chain where it was.
		mutualData.setIvRx(ivRx);
		mutualData.storeIvTxNext();

		return decryptedData;
	}

	/**
	 * The tag on this first message includes the PID, and both the encryption IV and the MAC
	 * prefix are Rb.
	 */
	@Override
	public ByteArray encryptChallengeResponse(ByteArray response) throws SecurityAPIException {
		checkThatChallengeIsValid(mutualData.getChallenge());

		ByteArray encryptedChallengeResponse = encryptCbc(new SecurityAPIEncryptionKey(generateSessionKey(), SecurityAPI.Mode.CBC_HMAC_HKDF, mutualData.getRb())
		        , response);
		ByteArray hmac = hmacTheEncryptedBytes(encryptedChallengeResponse, true, mutualData.getRb());

		// Sets the send IV from this ciphertext and resets the receive IV to Rb, the IV the
		// responder's reply is tagged with.
		updateIvForMutualData(encryptedChallengeResponse);

		return new ByteArray(ByteUtils.concatenate(encryptedChallengeResponse.toArray(), hmac.toArray()));
	}

	/**
	 * Derived once per cache reset, from Rb placed at the start of a 16-byte salt. Later calls
	 * return the cached key even if Rb has since changed.
	 */
	@Override
	public ByteArray generateSessionKey() {
		if (derivedSessionKey == null) {
			ByteArray salt = ByteArray.allocate(16);
			salt.put(0, mutualData.getRb());

			derivedSessionKey = generateDerivedKey(salt, SESSION_ENCRYPTION_KEY_INFO);
		}

		return derivedSessionKey;
	}

	/**
	 * Like the session key, but salted with Ra and labelled with the integrity info. It serves as
	 * the HMAC key.
	 */
	public ByteArray generateIntegrityKey() {
		if (derivedIntegrityKey == null) {
			ByteArray salt = ByteArray.allocate(16);
			salt.put(0, mutualData.getRa());

			derivedIntegrityKey = generateDerivedKey(salt, INTEGRITY_KEY_INFO);
		}

		return derivedIntegrityKey;
	}

	/**
	 * Decrypts all the given bytes with the session key and IV Rb, then returns byte 46. The input
	 * must be ciphertext only: with the tag still attached, 48+4=52 bytes fails the block-length
	 * check.
	 */
	@Override
	public ByteArray extractRfifVersionFromToken(ByteArray tokenBA) throws SecurityAPIException {
		ByteArray plaintokenBA = decryptCbc(
		        new SecurityAPIEncryptionKey(generateSessionKey(),
		                SecurityAPI.Mode.CBC_HMAC_HKDF,
		                mutualData.getRb())
		        , tokenBA);
		return plaintokenBA.range(46, 46);
	}

	/**
	 * HKDF-SHA256 with the shared secret as input keying material plus the given salt and info. It
	 * yields 16 bytes, the size of an AES-128 key.
	 */
	private ByteArray generateDerivedKey(ByteArray salt, byte[] info) {
		HKDFParameters params = new HKDFParameters(secretKey.toArray(), salt.toArray(), info);

		byte[] outputKeyingMaterial = new byte[16];
		synchronized (hkdf) {
			hkdf.init(params);
			hkdf.generateBytes(outputKeyingMaterial, 0, 16);
		}

		ByteArray derivedKey = ByteArray.allocate(16);
		derivedKey.put(0, outputKeyingMaterial);

		return derivedKey;
	}

	/**
	 * Same whole-block rule as decryptCbc. Handshake tokens are 48 bytes, which is three blocks.
	 */
	private ByteArray encryptCbc(SecurityAPIEncryptionKey key, ByteArray data) throws SecurityAPIException {
		int nFullBlocks = data.capacity() / 16;
		int lastBlockLength = data.capacity() - nFullBlocks * 16;

		if (lastBlockLength > 0) {
			throw new SecurityAPIException(ERROR_MESSAGE.DATA_LENGTH_NOT_MULTIPLE_OF_BLOCK_SIZE.getCode(),
			        ERROR_MESSAGE.DATA_LENGTH_NOT_MULTIPLE_OF_BLOCK_SIZE.getMessage());
		}

		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, key.getKeySpec(), new IvParameterSpec(key.getIv().toArray()));

			return new ByteArray(cipher.doFinal(data.toArray()));

		} catch (NoSuchAlgorithmException e) {
			throw new SecurityAPIException(ERROR_MESSAGE.NO_AES_ALGORITHM.getCode(), ERROR_MESSAGE.NO_AES_ALGORITHM.getMessage());
		} catch (NoSuchPaddingException e) {
			throw new SecurityAPIException(ERROR_MESSAGE.NO_SUCH_PADDING_METHOD.getCode(),
			        ERROR_MESSAGE.NO_SUCH_PADDING_METHOD.getMessage());
		} catch (InvalidKeyException e) {
			throw new SecurityAPIException(ERROR_MESSAGE.INVALID_ENCRYPTION_KEY_LENGTH.getCode(),
			        ERROR_MESSAGE.INVALID_ENCRYPTION_KEY_LENGTH.getMessage());
		} catch (BadPaddingException e) {
			throw new SecurityAPIException(ERROR_MESSAGE.BAD_PADDING.getCode(), ERROR_MESSAGE.BAD_PADDING.getMessage());
		} catch (IllegalBlockSizeException e) {
			throw new SecurityAPIException(ERROR_MESSAGE.ILLEGAL_BLOCK_SIZE.getCode(), ERROR_MESSAGE.ILLEGAL_BLOCK_SIZE.getMessage());
		} catch (InvalidAlgorithmParameterException e) {
			throw new SecurityAPIException(ERROR_MESSAGE.INVALID_ALGORITHM_SPECIFICATION.getCode(),
			        ERROR_MESSAGE.INVALID_ALGORITHM_SPECIFICATION.getMessage());
		}
	}

	/**
	 * The MAC input is iv, then the PID when includePidA is set, then the ciphertext, under the
	 * integrity key. The first 4 of the 32 output bytes are kept. Sender and receiver must pass
	 * the same flag and IV; only the initiator's first message uses true.
	 */
	private ByteArray hmacTheEncryptedBytes(ByteArray encryptedData, boolean includePidA, ByteArray iv) throws SecurityAPIException {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");

			ByteArray derivedIntegrityKey = generateIntegrityKey();

			SecretKeySpec macKey = new SecretKeySpec(derivedIntegrityKey.toArray(), "HmacSHA256");
			mac.init(macKey);

			mac.update(iv.toArray());

			if (includePidA) {
				mac.update(mutualData.getPidA().toArray());
			}

			mac.update(encryptedData.toArray());

			byte[] hmac = mac.doFinal();

			byte[] truncatedHmac = new byte[4];
			System.arraycopy(hmac, 0, truncatedHmac, 0, 4);

			return new ByteArray(truncatedHmac);
		} catch (InvalidKeyException e) {
			throw new SecurityAPIException(ERROR_MESSAGE.NO_SUCH_KEY_ERROR.getCode(), ERROR_MESSAGE.NO_SUCH_KEY_ERROR.getMessage());
		} catch (NoSuchAlgorithmException e) {
			throw new SecurityAPIException(ERROR_MESSAGE.NO_AES_ALGORITHM.getCode(), ERROR_MESSAGE.NO_AES_ALGORITHM.getMessage());
		}
	}

	//   Concatenate to form a token
	//   Rb[16 byte]                    0
	//   Ra[16 byte]                    16
	//   PID[8 byte]                    32
	//   SID[6 byte]                    40
	//   Random[2 byte]                 46
	//   Total message length           48
	private ByteArray createResponseToken() throws SecurityAPIException {
		// Each put returns the next free index. Rb is taken from bytes 16..31 of the stored first
		// token and Ra from bytes 0..15, swapping their order. 16+16+8+6 fills 46 bytes, leaving
		// two for the random bytes.
		ByteArray result = ByteArray.allocate(48);
		int position = 0;
		position = result.put(position, mutualData.getPlainTokenAB().range(16, 31)); // Rb
		position = result.put(position, mutualData.getPlainTokenAB().range(0, 15)); // Ra
		position = result.put(position, mutualData.getPidA()); // PID
		position = result.put(position, mutualData.getPlainTokenAB().range(40, 45)); // SID
		result.put(position, generateRandomData(2)); // random_b + rfif

		return result;
	}

	//   Concatenate to form a token
	//   Rb[16 byte]                    0
	//   Ra[16 byte]                    16
	//   PID[8 byte]                    32
	//   SID[6 byte]                    40
	//   RFIF Version[1  byte]          46
	//   Random_B[1 byte]               47
	//   Total message length           48
	private ByteArray createResponseToken(ByteArray rfifVersion) throws SecurityAPIException {
		ByteArray result = ByteArray.allocate(48);
		int position = 0;
		position = result.put(position, mutualData.getPlainTokenAB().range(16, 31)); // Rb
		position = result.put(position, mutualData.getPlainTokenAB().range(0, 15)); // Ra
		position = result.put(position, mutualData.getPidA()); // PID
		position = result.put(position, mutualData.getPlainTokenAB().range(40, 45)); // SID
		// With a one-byte rfifVersion at index 46, the random byte lands at 47 and completes the
		// 48 bytes.
		position = result.put(position, rfifVersion); // RFIF version
		result.put(position, generateRandomData(1)); // generated random_b

		return result;
	}

	private void validateInputs(ByteArray challenge, ByteArray pid, ByteArray sid) throws SecurityAPIException {
		checkThatChallengeIsValid(challenge);
		checkThatPIDIsValid(pid);
		checkThatSIDIsValid(sid);
	}

	private void validateChallengeAndSid(ByteArray sid) throws SecurityAPIException {
		// Checks the challenge stored by an earlier call, not a value passed in.
		checkThatChallengeIsValid(mutualData.getChallenge());
		checkThatSIDIsValid(sid);
	}

	private void validatePidA() throws SecurityAPIException {
		checkThatPIDIsValid(mutualData.getPidA());
	}

	private void validateChallengePidAndSid(ByteArray pid, ByteArray sid) throws SecurityAPIException {
		checkThatPIDIsValid(pid);
		checkThatSIDIsValid(sid);
	}

	/**
	 * Rb is the challenge's first 16 bytes, copied into a fresh buffer.
	 */
	private ByteArray createRandomB(ByteArray challenge) {
		ByteArray randomB = ByteArray.allocate(16);
		randomB.put(0, challenge.range(0, 15));
		return randomB;
	}

	/**
	 * 16+16+8 = 40 bytes come before the SID at index 40. With the six-byte SID that
	 * verifyPlainTokenAB compares, bytes 46..47 stay as allocated.
	 */
	private ByteArray createResponse(ByteArray randomA, ByteArray challenge, ByteArray sid) {
		ByteArray response = ByteArray.allocate(48);
		int position = 0;
		position = response.put(position, randomA); // Ra
		position = response.put(position, challenge.range(0, 15)); // Rb
		position = response.put(position, challenge.range(16, 23)); // challenge
		response.put(position, sid); // SID
		return response;
	}

	/**
	 * The PID goes at index 0 and the encrypted part at fixed offset 8, matching the 8 bytes that
	 * the extract methods strip.
	 */
	private ByteArray concatenatePidAndResponse(ByteArray pid, ByteArray encryptedResponseWithHmac) {
		ByteArray resultWithPid = ByteArray.allocate(pid.capacity() + encryptedResponseWithHmac.capacity());
		resultWithPid.put(0, pid);
		resultWithPid.put(8, encryptedResponseWithHmac);
		return resultWithPid;
	}

	private void updateIvForMutualData(ByteArray encryptedChallengeResponse) {
		ByteArray iv = createIvForMessagesSentAfterNegotiation(encryptedChallengeResponse);
		mutualData.setIvTx(iv);
		mutualData.setIvRx(mutualData.getRb());
	}

	/**
	 * The PID is set again from the token's first 8 bytes, the same value verifyResponseMutualAB
	 * stored before computing the tag.
	 */
	private void updateMutualDataAfterVerification(ByteArray iv, ByteArray tokenAB, ByteArray plainTokenAB) {
		mutualData.setIvRx(iv);
		mutualData.setPidA(tokenAB.range(0, 7));
		mutualData.setPlainTokenAB(plainTokenAB);
	}

}
