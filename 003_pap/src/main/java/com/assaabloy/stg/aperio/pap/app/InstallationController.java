/*
 * Manages installations stored as subdirectories of an installations directory under the working
 * directory, each holding a password-protected database file. A sorted cache maps each directory
 * name to an Installation. The cache is rebuilt from disk when the singleton is built and after
 * each import, creation and deletion, so lookups and counts match the disk as of the last rebuild.
 * Creating or loading an installation opens its file through the Repository, records its name as
 * the loaded one, and then asks the StorageService to load settings. Import copies installations
 * from another application directory and renames those whose names clash.
 */
package com.assaabloy.stg.aperio.pap.app;

import com.assaabloy.stg.aperio.pap.domain.Installation;
import com.assaabloy.stg.aperio.pap.exception.service.HandledException;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEncKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSid;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommandSensitiveStringDataWrapper;
import com.assaabloy.stg.aperio.pap.persistence.Repository;
import com.assaabloy.stg.aperio.pap.service.session.security.AperioSecurityKeysWrapper;
import com.assaabloy.stg.aperio.pap.service.storage.StorageService;
import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;
import com.assaabloy.stg.aperio.pap.util.PasswordValidator;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import noNamespace.AperioInstallationDocument;
import noNamespace.EncryptionKeysDocument;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class InstallationController {

    private static final Log LOGGER = LogFactory.getLog(InstallationController.class);

    /**
     * Single shared instance; building it scans the disk once through the constructor. LOGGER is
     * declared above it, so the logger is already set when that scan logs.
     */
    public static final InstallationController INSTANCE = new InstallationController();

    private static final String INSTALLATION_DIRECTORY_NAME = "aperioinstallations";

    /**
     * Relative path, so it resolves against the process working directory.
     */
    private final File aperioInstallationsDirectory = new File("./" + INSTALLATION_DIRECTORY_NAME);
    /**
     * A TreeMap keeps names sorted, so name lists and the log of found installations come out in
     * alphabetical order.
     */
    private final Map<String, Installation> installationsCache = new TreeMap<>();
    /**
     * An empty string means nothing is loaded; isInstallationLoaded relies on this.
     */
    private String loadedInstallationsName = "";

    private InstallationController() {
        refreshInstallationsCache();
    }

    /**
     * Returns each clashing imported name mapped to the name it was stored under, in import order
     * because of the LinkedHashMap. The map is empty when nothing clashed. Throws IOException when
     * the path has no child directory with the installations directory name.
     */
    public Map<String, String> importInstallations(String importDirectoryPath) throws IOException {
        File importedAperioInstallationsDirectory = getInstallationDirectoryFromPath(importDirectoryPath);
        if (importedAperioInstallationsDirectory == null) {
            throw new IOException("No " + INSTALLATION_DIRECTORY_NAME + " directory found in the selected path.");
        }

        // Only subdirectories that Installation accepts as installation directories are imported.
        File[] importedInstallationDirectories = getInstallationDirectories(importedAperioInstallationsDirectory);

        final Map<String, String> conflictingInstallationsNameMap = new LinkedHashMap<>();

        for (File importedDirectory : importedInstallationDirectories) {
            File targetDirectory = new File(aperioInstallationsDirectory, importedDirectory.getName());
            // A clash is decided by directory name alone, not by content.
            if (targetDirectory.exists()) {
                String newInstallationName = createNewInstallationName(importedDirectory.getName());
                // Only the database file is copied, renamed after the new installation name
                File newInstallationDirectory = new File(aperioInstallationsDirectory, newInstallationName);
                // The database is expected to be named after its directory plus the installation
                // extension. For example, a clashing "site" has "site/site.<ext>" copied to
                // "site_1/site_1.<ext>", and copyFile creates the missing "site_1" parent
                // directory.
                File dbFileToBeImported = new File(importedDirectory, importedDirectory.getName() + "." + FileExtension.INSTALLATION);
                File newDbFile = new File(newInstallationDirectory, newInstallationName + "." + FileExtension.INSTALLATION);
                FileUtils.copyFile(dbFileToBeImported, newDbFile);

                conflictingInstallationsNameMap.put(importedDirectory.getName(), newInstallationName);
            }
            else {
                // No clash, so the whole directory is copied under its own name.
                FileUtils.copyDirectoryToDirectory(importedDirectory, aperioInstallationsDirectory);
            }
        }

        // Rebuilt once after all copies, so every imported installation becomes visible together.
        refreshInstallationsCache();

        return conflictingInstallationsNameMap;
    }

    /**
     * Appends an increasing suffix until no directory has that name. With "site" and "site_1"
     * present, "site" becomes "site_2". A name with no existing directory is returned unchanged.
     */
    private String createNewInstallationName(String importedInstallationsName) {
        File newInstallationDirectory = new File(aperioInstallationsDirectory, importedInstallationsName);

        int counter = 1;
        String newInstallationName = importedInstallationsName;
        while (newInstallationDirectory.exists()) {
            newInstallationName = importedInstallationsName + "_" + counter++;
            newInstallationDirectory = new File(aperioInstallationsDirectory, newInstallationName);
        }
        return newInstallationName;
    }

    public int getInstallationsCount() {
        return installationsCache.size();
    }

    public Set<String> getInstallationNames() {
        // This is a live view of the cache keys, so it changes whenever the cache is rebuilt.
        return installationsCache.keySet();
    }

    /**
     * Steps run in order: both inputs are checked before anything touches the disk, then the
     * directory is created and the database is opened. The keys are added only after the
     * repository has been opened on the new file.
     */
    public void createInstallation(String installationName, String installationPassword, File keyFile) throws IOException, GeneralSecurityException, ServiceException {
        validateInstallationName(installationName);
        validateInstallationPassword(installationPassword);
        createTheAperioInstallationsDirectoryIfItDoesNotExist();

        Installation installation = new Installation(aperioInstallationsDirectory, installationName);
        installation.createDirectory();

        Repository.getInstance().createOrLoadInstallation(installation.getInstallationFile(), installationPassword);
        StorageService.getInstance().addSecurityKeys(getKeysFromInstallationFile(keyFile));
        if (LOGGER.isInfoEnabled()) LOGGER.info("Created installation " + GlobalFunctions.getCensoredString(installationName));

        // Refreshed before the name is recorded as loaded, so the new installation is already in
        // the cache when settings are loaded.
        refreshInstallationsCache();

        setLoadedInstallation(installationName);

        StorageService.getInstance().loadInstallationSettings();
    }

    private void setLoadedInstallation(String installationName) {
        loadedInstallationsName = installationName;
    }

    private void validateInstallationName(String installationName) throws HandledException {
        if (!Installation.isValidName(installationName)) {
            // Carries a message key and a readable list of the forbidden filename characters for
            // display.
            throw new HandledException("Invalid installation name", "installation.invalid-name", Installation.convertInvalidFilenameCharsToReadableString());
        }
    }

    private void validateInstallationPassword(String installationPassword) {
        // Fails with IllegalArgumentException, not a ServiceException, so callers see a different
        // exception type than for a bad name.
        Validate.isTrue(PasswordValidator.isPasswordValid(installationPassword), "Invalid installation password.");
    }

    private void createTheAperioInstallationsDirectoryIfItDoesNotExist() throws ServiceException {
        if (!aperioInstallationsDirectory.exists()) {
            // mkdirs returns false on failure; it is only reached when the directory is absent.
            boolean directoryCreated = aperioInstallationsDirectory.mkdirs();
            if (!directoryCreated) {
                throw new ServiceException("Failed to create " + aperioInstallationsDirectory, "service-exception.create.directory.failed", aperioInstallationsDirectory);
            }
        }
    }

    /**
     * Parses the XML key file and wraps its encryption key and SID values. Any failure, including
     * a parse error or a missing element, becomes one ServiceException.
     */
    private AperioSecurityKeysWrapper getKeysFromInstallationFile(File keyFile) throws ServiceException {
        try {
            AperioInstallationDocument.AperioInstallation aperioInstallationKeys = AperioInstallationDocument.Factory.parse(keyFile).getAperioInstallation();

            EncryptionKeysDocument.EncryptionKeys encryptionKeys = aperioInstallationKeys.getEncryptionKeys();
            ApCmdEncKey encKey = new ApCmdEncKey(new ReadAperioCommandSensitiveStringDataWrapper(encryptionKeys.getEnk()));
            ApCmdSid sid = new ApCmdSid(new ReadAperioCommandSensitiveStringDataWrapper(encryptionKeys.getSid()));
            return new AperioSecurityKeysWrapper(encKey, sid);
        }
        catch (Exception e) {
            throw new ServiceException("Error storing installation keys.", e, "service-exception.store.keys");
        }
    }

    public void loadInstallation(String installationName, String installationPassword) throws ServiceException {
        // An unknown name throws IllegalArgumentException; only security and I/O errors below are
        // wrapped in ServiceException.
        validateThatInstallationExists(installationName);

        try {
            Installation installation = installationsCache.get(installationName);
            Repository.getInstance().createOrLoadInstallation(installation.getInstallationFile(), installationPassword);
            if (LOGGER.isInfoEnabled()) LOGGER.info("Loaded installation " + GlobalFunctions.getCensoredString(installationName));

            // The name is recorded only after the repository opened successfully, so a wrong
            // password leaves the previous loaded name in place.
            setLoadedInstallation(installationName);

            StorageService.getInstance().loadInstallationSettings();
        } catch (GeneralSecurityException | IOException exception) {
            throw new ServiceException("Failed to load installation " + GlobalFunctions.getCensoredString(installationName), exception, "service-exception.load.installation.failed", GlobalFunctions.addQuotationMarks(installationName));
        }
    }

    public boolean isInstallationLoaded() {
        return !loadedInstallationsName.isEmpty();
    }

    private void validateThatInstallationExists(String installationName) {
        Validate.isTrue(installationsCache.containsKey(installationName), "Installation " + GlobalFunctions.getCensoredString(installationName) + " does not exist.");
    }

    public void deleteInstallation(String installationName) throws ServiceException {
        // An unknown name throws IllegalArgumentException before anything is deleted.
        validateThatInstallationExists(installationName);

        try {
            // Deletes the installation directory recursively, including its database. The cache is
            // refreshed only if this succeeds.
            FileUtils.deleteDirectory(installationsCache.get(installationName).getDirectory());
            if (LOGGER.isInfoEnabled()) LOGGER.info("Deleted installation " + GlobalFunctions.getCensoredString(installationName));
            refreshInstallationsCache();
        } catch (IOException ioException) {
            throw new ServiceException("Could not delete installation " + GlobalFunctions.getCensoredString(installationName), ioException, "service-exception.delete.installation.failed", GlobalFunctions.addQuotationMarks(installationName));
        }
    }

    private void refreshInstallationsCache() {
        // Cleared first, so installations removed from disk also drop out of the cache.
        installationsCache.clear();

        File[] installationDirectories = getInstallationDirectories(aperioInstallationsDirectory);
        updateInstallationsCache(installationDirectories);

        if (LOGGER.isInfoEnabled()) LOGGER.info("Found installations: " + getCensoredInstallationNames());
    }

    private String getCensoredInstallationNames() {
        StringBuilder installationNames = new StringBuilder();
        for (String installationName : getInstallationNames()) {
            installationNames.append(GlobalFunctions.getCensoredString(installationName)).append(", ");
        }

        return installationNames.toString();
    }

    private void updateInstallationsCache(File... installationDirectories) {
        // listFiles yields null when the installations directory does not exist yet, which leaves
        // the cache empty.
        if (installationDirectories != null) {
            for (File installationDirectory : installationDirectories) {
                String installationName = installationDirectory.getName();
                installationsCache.put(installationName, new Installation(aperioInstallationsDirectory, installationName));
            }
        }
    }

    public void upgradeCurrentlyLoadedInstallation() throws ServiceException, GeneralSecurityException, IOException {
        StorageService.getInstance().upgrade();
    }

    /**
     * Returns null when the path is empty or not a directory, or when it does not contain exactly
     * one child named like the installations directory.
     */
    public File getInstallationDirectoryFromPath(String selectedDirectoryPath) {
        File installationDirectoryToBeImported = null;

        if (!selectedDirectoryPath.isEmpty()) {
            File oldAperioApplicationDirectory = new File(selectedDirectoryPath);

            if (oldAperioApplicationDirectory.isDirectory()) {
                File[] files = oldAperioApplicationDirectory.listFiles(file -> file.getName().equals(INSTALLATION_DIRECTORY_NAME));

                if (files.length == 1) {
                    installationDirectoryToBeImported = files[0];
                }
            }
        }
        return installationDirectoryToBeImported;
    }

    public boolean isSelectedDirectorySameAsCurrentAperioInstallationDirectory(String selectedDirectory) throws IOException {
        // The parent of "./<dir>" resolves canonically to the working directory. The selected path
        // is compared as given, so it matches only if it is already in canonical form.
        return aperioInstallationsDirectory.getParentFile().getCanonicalPath().equals(selectedDirectory);
    }

    private File [] getInstallationDirectories(File installationsDirectory) {
        return installationsDirectory.listFiles(Installation::isInstallationDirectory);
    }

    @SuppressWarnings("WeakerAccess")
    public void changePassword(String newPassword) throws ServiceException {
        try {
            Repository.getInstance().changePassword(newPassword);
        } catch (IOException | GeneralSecurityException e) {
            throw new ServiceException("Failed to change password", e, "service-exception.installation.change.password.failed");
        }
    }

    public String getLoadedInstallationsName() {
        // Callers must check isInstallationLoaded first, or they get IllegalStateException.
        if (!isInstallationLoaded()) {
            throw new IllegalStateException("No installation has been loaded.");
        }
        return loadedInstallationsName;
    }

    public boolean isLoadedInstallationsPassword(char... password) {
        return Repository.getInstance().isCurrentlyUsedPassword(password);
    }
}
