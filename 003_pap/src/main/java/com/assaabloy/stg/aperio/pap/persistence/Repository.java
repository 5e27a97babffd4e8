/*
 * Keeps a String-to-String map in memory and mirrors it in one password-protected file that
 * CryptoManager reads and writes. createOrLoadInstallation must run first: it loads the file, or
 * creates an empty one, and sets the map, file and password that every other method uses. Each
 * save and delete writes the whole map back with the current password. load, findIdsStartWith and
 * containsKey only read the in-memory map.
 */
package com.assaabloy.stg.aperio.pap.persistence;

import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StreamCorruptedException;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Repository {
    /**
     * Always returns the one instance made when the class loads; the protected constructor still
     * allows subclasses.
     */
    public static Repository getInstance() {
        return instance;
    }

    private static final Log LOGGER = LogFactory.getLog(Repository.class);

    private static volatile Repository instance = new Repository();
    /**
     * Map, file and password stay null until createOrLoadInstallation succeeds.
     */
    private Map<String, String> storageMap;
    private File storageFile;
    private String password;

    protected Repository() {
    }

    public void createOrLoadInstallation(File file, String password) throws GeneralSecurityException, IOException, InvalidPasswordException {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Using storage file " + GlobalFunctions.getCensoredString(file.getName()));
        }
        Map<String, String> map;
        try {
            map = loadStorage(file, password);
        } catch (FileNotFoundException e) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Storage " + GlobalFunctions.getCensoredString(file.getName()) + " doesn't exist. Creating a new file", e);
            }
            map = new HashMap<>();
            CryptoManager.INSTANCE.writeObject(map, file, password);
        } catch (StreamCorruptedException sce) {
            throw new InvalidPasswordException(sce);
        }
        // Map, file and password are set only once the load or the first write succeeded, so a
        // failed load leaves the installation opened before untouched.
        storageMap = map;
        storageFile = file;
        this.password = password;
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> loadStorage(File storageFile, String password) throws IOException, GeneralSecurityException {
        try {
            return (Map<String, String>) CryptoManager.INSTANCE.readObject(storageFile, password, true);
        } catch (ClassNotFoundException e) {
            throw new IOException("Cannot load storage", e);
        }
    }

    /**
     * The file is rewritten first, and the field changes only if that write succeeds, so after a
     * failure later saves still use the old password.
     */
    public void changePassword(String newPassword) throws IOException, GeneralSecurityException {
        CryptoManager.INSTANCE.writeObject(storageMap, storageFile, newPassword);
        this.password = newPassword;
    }

    private void saveStorage(File storageFile) throws IOException, GeneralSecurityException {
        CryptoManager.INSTANCE.writeObject(storageMap, storageFile, password);
    }

    public void save(String id, String object) throws IOException {
        Validate.notNull(id, "id was null");
        Validate.notNull(object, "object was null");
        // The map changes before the write, so if the write throws, the entry is in memory but not
        // in the file.
        storageMap.put(id, object);
        try {
            saveStorage(storageFile);
        } catch (GeneralSecurityException e) {
            throw new IOException("Security execption occur during write operation to already opened storage.", e);
        }
    }

    public String load(String id) {
        Validate.notNull(storageFile, "No storage to load. Storage file is null");
        return storageMap.get(id);
    }

    public void delete(String id) throws IOException {
        Validate.notNull(storageFile, "No storage to load. Storage file is null");
        // Removing an id that is not there still rewrites the file.
        storageMap.remove(id);
        try {
            saveStorage(storageFile);
        } catch (GeneralSecurityException e) {
            throw new IOException("Security exception occured during write operation to already opened storage.", e);
        }
    }

    @Override
    public String toString() {
        return "Repository file " + GlobalFunctions.getCensoredString(storageFile.getName());
    }

    public List<String> findIdsStartWith(String text) {
        // Example: keys "lock1", "lock2" and "hub" with text "lock" give lock1 and lock2, in
        // key-set order rather than sorted; an empty text matches every key.
        return storageMap.keySet().stream()
                .filter(s -> s.startsWith(text))
                .collect(Collectors.toList());
    }

    public boolean containsKey(String key) {
        return storageMap.containsKey(key);
    }

    public boolean isCurrentlyUsedPassword(char... otherPassword) {
        // Equal only if length and every char match, so "abc" against 'a','b' is false.
        return Arrays.equals(password.toCharArray(), otherPassword);
    }
}
