/*
 * Keeps a sorted registry of installation folders found under an aperioinstallations folder in the
 * working directory, keyed by folder name and rebuilt from disk by reload after each create,
 * import and delete. Creating or loading an installation opens its file through CryptoRepository
 * with the password, then records it as current and has ConfigurationStorage load its settings, so
 * the repository is opened before those settings are loaded. Until one of those succeeds,
 * currentName is empty, isLoaded is false and getCurrentName fails its precondition. The singleton
 * is built when the class loads, and its constructor fills the registry.
 */
package com.assaabloy.stg.aperio.pap.app;

import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.common.PasswordValidator;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.crypto.CryptoRepository;
import com.assaabloy.stg.aperio.pap.domain.InstallationFolder;
import com.assaabloy.stg.aperio.pap.error.exception.WarningException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEncKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSid;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBytes;
import com.assaabloy.stg.aperio.pap.service.securesession.LockSettings;
import com.assaabloy.stg.aperio.pap.service.storage.ConfigurationStorage;
import com.assaabloy.stg.commons.util.StgStringBuilder;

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
import org.apache.xmlbeans.XmlException;
import org.tinylog.Logger;

public class InstallationManager
{

    public static final InstallationManager INSTANCE = new InstallationManager();

    private static final String INSTALLATIONS_DIR_NAME = "aperioinstallations";

    /**
     * Relative path, so the folder is resolved against the process working directory each time it
     * is used.
     */
    private final File installationsDir = new File("./" + INSTALLATIONS_DIR_NAME);

    /**
     * TreeMap keeps names sorted for getInstallationNames and for the log line written by reload.
     */
    private final Map<String, InstallationFolder> installations = new TreeMap<>();

    /**
     * Empty means nothing is loaded; only createInstallation and loadInstallation set it.
     */
    private String currentName = "";


    private InstallationManager()
    {
        reload();
    }


    private static void validatePassword(char[] password)
    {
        Preconditions.requireCondition(PasswordValidator.isValid(password), () -> "Invalid installation password.");
    }

    private String uniqueDirectoryName(String installationName)
    {
        // Appends _1, _2 and so on until a name is free: with Site and Site_1 already present, the
        // loop checks Site_1, then Site_2, and returns Site_2.
        File installationDir = new File(installationsDir, installationName);
        int counter = 1;
        String name = installationName;

        while (installationDir.exists())
        {
            name = installationName + "_" + counter;
            installationDir = new File(installationsDir, name);
            counter++;
        }

        return name;
    }

    public int getInstallationCount()
    {
        return installations.size();
    }

    public Set<String> getInstallationNames()
    {
        // Returns the live, sorted key view of the registry, so it reflects later reloads.
        return installations.keySet();
    }

    public void createInstallation(String name, char[] password, File xmlKeys) throws IOException, GeneralSecurityException, ServiceException
    {
        // Checks run before anything touches disk: name, then password, then the base folder.
        validateName(name);
        validatePassword(password);
        ensureDirectoryExists();
        final InstallationFolder installation = new InstallationFolder(installationsDir, name);
        installation.create();
        // The new installation file is opened before the keys from the XML file are saved; if
        // readKeys then fails, the folder already exists on disk but the registry and current name
        // are unchanged.
        CryptoRepository.getInstance().open(installation.getInstallationFile(), password);
        ConfigurationStorage.getInstance().saveSecurityKeys(readKeys(xmlKeys));
        Logger.info(() -> "Created installation " + TextUtils.hashBucket(name));
        // reload makes the new folder visible in the registry before it becomes current.
        reload();
        setCurrentName(name);
        ConfigurationStorage.getInstance().loadInstallationSettings();
    }

    private void setCurrentName(String name)
    {
        currentName = name;
    }

    private static void validateName(final CharSequence name) throws WarningException
    {
        if (!InstallationFolder.isValidName(name))
        {
            throw new WarningException("Invalid installation name", "installation.invalid-name", InstallationFolder.getForbiddenChars());
        }
    }

    public Map<String, String> importInstallations(final String installationPath) throws IOException
    {
        final File installationDir = findInstallationDir(installationPath);
        // findInstallationDir returns null when no single matching folder exists, and there is
        // then nothing to import from.
        if (installationDir == null)
        {
            throw new IOException("No single " + INSTALLATIONS_DIR_NAME + " folder found in the given path.");
        }
        final File[] directories = listInstallations(installationDir);
        final Map<String, String> installationsToImport = new LinkedHashMap<>();

        // Every source installation folder is copied into the local folder; only those whose name
        // clashes are renamed and reported.
        for (File dir : directories)
        {
            // On a name clash only the installation file is copied, into a fresh folder with a
            // unique name and renamed to match: a source Site clashing with a local Site copies
            // Site/Site.<ext> to Site_1/Site_1.<ext> and records Site=Site_1.
            if (new File(installationsDir, dir.getName()).exists())
            {
                final String name = uniqueDirectoryName(dir.getName());
                final File existingInstallationFile = new File(dir, dir.getName() + "." + FileExtension.INSTALLATION);
                final File importDir = new File(installationsDir, name);
                final File importFile = new File(importDir, name + "." + FileExtension.INSTALLATION);
                FileUtils.copyFile(existingInstallationFile, importFile);
                installationsToImport.put(dir.getName(), name);
            }
            else
            {
                // Without a clash the whole folder is copied as a child of the local folder,
                // keeping its name.
                FileUtils.copyDirectoryToDirectory(dir, installationsDir);
            }
        }

        reload();

        // Holds only the renamed installations, old name to new name, in the order the source
        // listed them; empty when nothing clashed.
        return installationsToImport;
    }

    /**
     * Parse, I/O and byte-conversion errors all surface as one ServiceException, so callers
     * see a single failure kind.
     */
    private static LockSettings readKeys(final File xmlKeys)
    {
        try
        {
            final AperioInstallationDocument aperioInstallation = AperioInstallationDocument.Factory.parse(xmlKeys);
            final EncryptionKeysDocument.EncryptionKeys aperioInstallationSection = aperioInstallation.getAperioInstallation().getEncryptionKeys();
            // Both values come from the encryption keys section of the XML, and each raw byte
            // value is wrapped before the lock settings are built.
            final ApCmdEncKey enk = new ApCmdEncKey(new ApCmdBytes(aperioInstallationSection.getEnk()));
            final ApCmdSid sid = new ApCmdSid(new ApCmdBytes(aperioInstallationSection.getSid()));

            return new LockSettings(enk, sid);
        }
        catch (XmlException | IOException | IllegalArgumentException e)
        {
            throw new ServiceException("Error storing installation keys.", e, "service-exception.store.keys");
        }
    }

    private void ensureDirectoryExists()
    {
        // exists is tested first because mkdirs returns false for a folder that is already there;
        // mkdirs also creates missing parents.
        if (!installationsDir.exists() && !installationsDir.mkdirs())
        {
            throw new ServiceException("Failed to create " + installationsDir, "service-exception.create.directory.failed", installationsDir);
        }
    }

    public void loadInstallation(String name, char[] password)
    {
        // The name must be in the registry as of the last reload, not merely present on disk.
        checkExists(name);
        try
        {
            final InstallationFolder installation = installations.get(name);
            // If opening fails, currentName and settings are left untouched and the error is
            // rethrown as a ServiceException carrying the quoted name.
            CryptoRepository.getInstance().open(installation.getInstallationFile(), password);
            Logger.trace(() -> "Loaded installation " + TextUtils.hashBucket(name));
            setCurrentName(name);
            ConfigurationStorage.getInstance().loadInstallationSettings();
        }
        catch (GeneralSecurityException | IOException e)
        {
            throw new ServiceException("Failed to load installation " + TextUtils.hashBucket(name), e, "service-exception.load.installation.failed", TextUtils.quote(name));
        }
    }

    public boolean isLoaded()
    {
        return !currentName.isEmpty();
    }

    private void checkExists(final String name)
    {
        Preconditions.requireCondition(installations.containsKey(name), () -> "Installation " + TextUtils.hashBucket(name) + " does not exist.");
    }

    public void deleteInstallation(String name)
    {
        checkExists(name);
        try
        {

            final InstallationFolder installation = installations.get(name);
            // Removes the installation folder with all its contents, then reload drops it from the
            // registry.
            FileUtils.deleteDirectory(installation.getDirectory());
            Logger.info(() -> "Deleted installation " + TextUtils.hashBucket(name));
            reload();
        }
        catch (IOException e)
        {
            throw new ServiceException("Unable to delete installation " + TextUtils.hashBucket(name), e, "service-exception.delete.installation.failed", TextUtils.quote(name));
        }
    }

    private void reload()
    {
        // Clearing first makes the registry mirror the disk exactly, dropping entries whose
        // folders are gone.
        installations.clear();
        register(listInstallations(installationsDir));
        Logger.info(() -> "Found installations: " + describeInstallations());
    }

    private String describeInstallations()
    {
        StgStringBuilder result = new StgStringBuilder();
        for (String name : getInstallationNames())
        {
            result.addSeparatorIfNotEmpty().append(TextUtils.hashBucket(name));
        }
        return result.toString();
    }

    private void register(File... installationDirectories)
    {
        // The array is null when the folder does not exist yet or cannot be read, which leaves the
        // registry empty.
        if (installationDirectories != null)
        {
            for (File directory : installationDirectories)
            {
                String name = directory.getName();
                // Entries are rebuilt from the base folder and the name, so each key always
                // matches its folder name.
                installations.put(name, new InstallationFolder(installationsDir, name));
            }
        }
    }

    public void saveAll() throws ServiceException, IOException
    {
        // Saving is done entirely by ConfigurationStorage upgrading its stored objects.
        ConfigurationStorage.getInstance().upgradeStoredObjects();

    }

    public File findInstallationDir(String path)
    {
        File installationDir = null;
        // Returns null for an empty path, a path that is not a directory, or no match.
        if (!path.isEmpty())
        {
            File dir = new File(path);
            if (dir.isDirectory())
            {
                // Only direct children are searched, and by name alone, so passing the
                // aperioinstallations folder itself finds nothing unless it holds a child of that
                // name.
                final File[] filePath = dir.listFiles(file -> file.getName().equals(INSTALLATIONS_DIR_NAME));
                // Only accepted if exactly one directory has this name.
                if (filePath.length == 1)
                {
                    installationDir = filePath[0];
                }
            }
        }
        return installationDir;
    }

    public boolean isInDirectory(String location) throws IOException
    {
        // The parent of ./aperioinstallations is the working directory; its canonical path is
        // compared as a plain string, so location must already be in canonical form to match.
        return installationsDir.getParentFile().getCanonicalPath().equals(location);
    }

    private static File[] listInstallations(final File dir)
    {
        // listFiles returns null rather than an empty array when dir is missing or unreadable.
        return dir.listFiles(InstallationFolder::isInstallationDirectory);
    }

    public void changePassword(char[] newPassword)
    {
        try
        {
            // Applies to whichever installation the repository has open, and its errors are
            // rethrown as one ServiceException.
            CryptoRepository.getInstance().changePassword(newPassword);
        }
        catch (IOException | GeneralSecurityException e)
        {
            throw new ServiceException("Failed to change password", e, "service-exception.installation.change.password.failed");
        }
    }

    public String getCurrentName()
    {
        // Fails until a create or load has succeeded.
        Preconditions.requireCondition(isLoaded(), () -> "No installation has been loaded.");
        return currentName;
    }

    public boolean verifyPassword(final char... password)
    {
        // Checked against the repository that is open, not against a named installation.
        return CryptoRepository.getInstance().checkPassword(password);
    }

}
