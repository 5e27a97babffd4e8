/*
 * Bundles an AES SecretKeySpec with its Mode and an optional IV for the cipher helpers.
 */
package com.assaabloy.stg.commons.security;

import com.assaabloy.stg.commons.security.util.ByteArray;

import javax.crypto.spec.SecretKeySpec;

final class SecurityAPIEncryptionKey {

    private final SecretKeySpec sksSpec;
    private final SecurityAPI.Mode mode;
    private ByteArray iv;
    
    /**
     * Constructor for SecurityAPIEncryptionKey object
     * 
     * @param keyBytes byte-array key
     * @param mode
     * @param iv 
     */
    public SecurityAPIEncryptionKey(ByteArray keyBytes, SecurityAPI.Mode mode, ByteArray iv) {
        // Key length is not checked here; a wrong length shows up only when Cipher.init throws
        // InvalidKeyException.
        sksSpec = new SecretKeySpec(keyBytes.toArray(), "AES");
        this.mode = mode;
        this.iv = iv;
    }
    
    /**
     * The ECB code uses this constructor; iv stays null, so getIv returns null until setIv is
     * called.
     */
    SecurityAPIEncryptionKey(ByteArray keyBytes, SecurityAPI.Mode mode) {
        sksSpec = new SecretKeySpec(keyBytes.toArray(), "AES");
        this.mode = mode;
    }

    SecretKeySpec getKeySpec() {
        return sksSpec;
    }
    
    SecurityAPI.Mode getMode() {
        return mode;
    }
    
    void setIv(ByteArray iv) {
        this.iv = iv;
    }
    
    ByteArray getIv() {
        return iv;
    }
}
