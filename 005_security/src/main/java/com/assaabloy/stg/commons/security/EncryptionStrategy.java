/*
 * Defines the operations that one AES mode supplies; SecurityAPI keeps one instance per Mode, all
 * sharing one mutual-data object, and forwards each call to the selected one. In the ECB
 * implementation, verifyResponseMutualAB stores the PID and decrypted token that
 * generateResponseMutualBA later reads, so the AB verification must come before the BA response.
 */
package com.assaabloy.stg.commons.security;

import com.assaabloy.stg.commons.security.exception.SecurityAPIException;
import com.assaabloy.stg.commons.security.util.ByteArray;

public interface EncryptionStrategy {

	public ByteArray encryptChallengeResponse(ByteArray response) throws SecurityAPIException;

	public ByteArray generateResponseMutualAB(ByteArray challenge,
			ByteArray pidA, ByteArray sid) throws SecurityAPIException;

	public boolean verifyResponseMutualAB(ByteArray tokenAB, ByteArray sid)
			throws SecurityAPIException;

	public ByteArray generateResponseMutualBA() throws SecurityAPIException;
	
	public ByteArray generateResponseMutualBA(ByteArray rfifInformationForNegotiation) throws SecurityAPIException;

	public boolean verifyResponseMutualBA(ByteArray tokenBA, ByteArray pidB, ByteArray sidB) throws SecurityAPIException;

	public ByteArray encryptAES(ByteArray key, ByteArray data) throws SecurityAPIException;
	
	/**
	 * The ECB implementation rejects this IV form with INVALID_METHOD_FOR_ENCRYPTION_MODE.
	 */
	public ByteArray encryptAES(ByteArray key, ByteArray data, ByteArray ivTxTmp) throws SecurityAPIException ;

	public ByteArray decryptAES(ByteArray key, ByteArray data) throws SecurityAPIException ;
	
	public ByteArray decryptAES(ByteArray key, ByteArray data, ByteArray ivTmp) throws SecurityAPIException ;

	public ByteArray generateSessionKey() throws SecurityAPIException;

	public ByteArray extractRfifVersionFromToken(ByteArray tokenBA) throws SecurityAPIException;

}
