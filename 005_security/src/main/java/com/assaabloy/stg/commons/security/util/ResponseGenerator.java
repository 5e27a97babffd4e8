package com.assaabloy.stg.commons.security.util;

import java.math.BigInteger;

public class ResponseGenerator {

	/**
	 * A 17-byte result from a positive key with sign byte drops that leading byte; negative keys
	 * keep two's-complement bytes.
	 */
	private ByteArray makeByteArray (BigInteger key) {
		 byte[] bytearray = key.toByteArray();
		 
		    // fit the key bytes into exactly 16 bytes: keep the low 16 or left-pad with zeros
		    byte[] result = new byte[16];		 
		    if (bytearray.length > 16){
		    	System.arraycopy(bytearray, bytearray.length - 16, result, 0, 16);
		    } else if (bytearray.length < 16) {
		    	System.arraycopy(bytearray, 0, result, 16-bytearray.length, bytearray.length);
		    } else
		    	return new ByteArray(bytearray);
		    return new ByteArray(result);
	}
}
