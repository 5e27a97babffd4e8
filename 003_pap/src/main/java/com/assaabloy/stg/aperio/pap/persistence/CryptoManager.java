package com.assaabloy.stg.aperio.pap.persistence;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StreamCorruptedException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.spec.KeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Writes a serializable object to a file encrypted with a password, and reads it back.
 * The file holds a random salt and IV, then the object serialized and encrypted with AES-128 in CBC
 * mode under a key derived from the password (PBKDF2). With a wrong password the decrypted stream
 * has no valid serialization header, so reading it fails with a StreamCorruptedException.
 */
public final class CryptoManager {

    public static final CryptoManager INSTANCE = new CryptoManager();

    private static final Log LOGGER = LogFactory.getLog(CryptoManager.class);

    private static final String KEY_DERIVATION = "PBKDF2WithHmacSHA256";
    private static final String CIPHER = "AES/CBC/PKCS5Padding";
    /**
     * Changing any of these values makes files written before unreadable, because the key and the
     * file layout depend on them.
     */
    private static final int ITERATIONS = 65536;
    private static final int KEY_LENGTH_BITS = 128;
    private static final int SALT_LENGTH = 16;
    private static final int IV_LENGTH = 16;

    private final SecureRandom random = new SecureRandom();

    private CryptoManager() {
    }

    public void writeObject(Object object, File file, String password) throws IOException, GeneralSecurityException {
        byte[] salt = new byte[SALT_LENGTH];
        byte[] iv = new byte[IV_LENGTH];
        // New salt and IV are made for each write, so the same object and password give a
        // different file each time.
        random.nextBytes(salt);
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.ENCRYPT_MODE, createKey(password, salt), new IvParameterSpec(iv));

        try (OutputStream fileStream = new BufferedOutputStream(new FileOutputStream(file))) {
            // Salt and IV are written in clear ahead of the ciphertext, and readObject reads them
            // back in this order and at these sizes.
            fileStream.write(salt);
            fileStream.write(iv);
            // Closing this stream closes the cipher stream, which writes the last padded block;
            // without that close the file ends short.
            try (ObjectOutputStream objectStream = new ObjectOutputStream(new CipherOutputStream(fileStream, cipher))) {
                objectStream.writeObject(object);
            }
        }
    }

    /**
     * @param storageFile true when an installation's storage is read, false for an exported file;
     *                    only tells the log which kind of file is read
     */
    public Object readObject(File file, String password, boolean storageFile) throws IOException, GeneralSecurityException,
            ClassNotFoundException {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Reading encrypted " + (storageFile ? "storage" : "export") + " file");
        }
        byte[] salt = new byte[SALT_LENGTH];
        byte[] iv = new byte[IV_LENGTH];
        byte[] encrypted;
        // A file shorter than 32 bytes fails here with EOFException, before any decryption.
        try (DataInputStream dataStream = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            dataStream.readFully(salt);
            dataStream.readFully(iv);
            // The whole ciphertext is held in memory and decrypted in one doFinal call.
            encrypted = IOUtils.toByteArray(dataStream);
        }
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.DECRYPT_MODE, createKey(password, salt), new IvParameterSpec(iv));
        byte[] serialized;
        try {
            serialized = cipher.doFinal(encrypted);
        } catch (BadPaddingException e) {
            // What a wrong password gives, like a serialization header that doesn't match
            throw new StreamCorruptedException("The file can't be decrypted with this password");
        }
        // A wrong password that still gives valid padding fails here, on the serialization header.
        try (ObjectInputStream objectStream = new ObjectInputStream(new ByteArrayInputStream(serialized))) {
            return objectStream.readObject();
        }
    }

    private static SecretKeySpec createKey(String password, byte[] salt) throws GeneralSecurityException {
        // With 128 bits the derived key is 16 bytes, as AES-128 needs. A null password fails with
        // NullPointerException.
        KeySpec keySpec = new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, KEY_LENGTH_BITS);
        byte[] key = SecretKeyFactory.getInstance(KEY_DERIVATION).generateSecret(keySpec).getEncoded();
        return new SecretKeySpec(key, "AES");
    }
}
