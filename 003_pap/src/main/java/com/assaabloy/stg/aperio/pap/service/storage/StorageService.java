/*
 * Persists installation data in the Repository under fixed string keys, converting objects to and
 * from XML with XStreamWrapper, and keeps the loaded InstallationSettings in memory for
 * getInstallationSettings. Device configurations and firmware upgrade configurations are stored
 * under keys made of a prefix, an underscore and a name, and their names are recovered by cutting
 * that prefix off. Before settings are loaded, an InstallationUpgrader is run as a dry check over
 * all stored data. If that check would change anything, loading fails until upgrade has rewritten
 * the settings, keys, door data and device configurations. Imports decrypt a file through
 * CryptoManager and pass it through the same upgrader before saving it, while exports write the
 * stored XML out encrypted.
 */
package com.assaabloy.stg.aperio.pap.service.storage;

import com.assaabloy.stg.aperio.pap.domain.InstallationSettings;
import com.assaabloy.stg.aperio.pap.exception.service.ImportConfigurationAlreadyExistException;
import com.assaabloy.stg.aperio.pap.exception.service.InstallationIncompatibleException;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.exception.service.UpgradeNeededException;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorIdentificationData;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorIdentificationModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.feature.ApplicationFeature;
import com.assaabloy.stg.aperio.pap.gui.view.installation.feature.ApplicationFeatureData;
import com.assaabloy.stg.aperio.pap.gui.view.installation.lockbodytype.model.LockBodyTypeData;
import com.assaabloy.stg.aperio.pap.persistence.CryptoManager;
import com.assaabloy.stg.aperio.pap.persistence.Repository;
import com.assaabloy.stg.aperio.pap.service.session.security.AperioSecurityKeysWrapper;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.XStreamWrapper;
import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.security.GeneralSecurityException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class StorageService {

    private static final Log LOGGER = LogFactory.getLog(StorageService.class);

    private static final String INSTALLATION_SETTINGS_KEY = "configuration";
    private static final String INSTALLATION_SECURITY_KEYS = "security.keys";

    private static final String UPDATE_DEVICE_EXPORT = "update.device.export";
    private static final String FW_UPGRADE_CONFIGURATION = "fw.upgrade.conf";
    private static final String DOOR_IDENTIFICATION_DETAILS_DATA = "doorIdentificationDetailsData";
    private static final String LOCK_BODY_TYPE_DATA = "lock.body.type.data";
    private static final String APPLICATION_FEATURE_DATA = "application.feature.data";
    private static final String LOAD_ERROR_MESSAGE = "service-exception.load.configuration";
    private static final String SAVE_ERROR_MESSAGE = "service-exception.save.configuration";

    /**
     * Created eagerly when the class loads and never reassigned in this class, so getInstance
     * never returns null.
     */
    private static volatile StorageService instance = new StorageService();
    public static StorageService getInstance() {
        return instance;
    }

    private final CryptoManager cryptoManager = CryptoManager.INSTANCE;
    private final InstallationUpgraderFactory upgraderFactory = new InstallationUpgraderFactory();
    /**
     * Holds the settings last loaded, saved or set by upgrade. It stays null until one of those
     * succeeds, and getInstallationSettings enforces that.
     */
    private InstallationSettings installationSettings;

    private StorageService() {
    }

    /**
     * assertValidData runs before any deserialization, so it throws when the keys are missing or
     * the stored data still needs an upgrade, and the cache is only set from XML in the current
     * format. Only TransformationException is wrapped here; the exceptions from that check reach
     * the caller as thrown.
     */
    public void loadInstallationSettings() throws IOException, GeneralSecurityException, ServiceException {
        try {
            final String installationSettingsAsXml = Repository.getInstance().load(INSTALLATION_SETTINGS_KEY);
            assertValidData(installationSettingsAsXml);
            installationSettings = XStreamWrapper.INSTANCE.transformStringToObject(
                    installationSettingsAsXml, InstallationSettings.class, InstallationSettings.DEFAULT);
        } catch (final TransformationException exception) {
            throw new ServiceException("Unable to load installation settings", exception, LOAD_ERROR_MESSAGE);
        }
    }

    /**
     * Validation is inside the try, so a null argument becomes a ServiceException just like a
     * failed write. The cache is replaced only after the Repository save succeeds, so a failed
     * save leaves the old settings in memory.
     */
    public void saveInstallationSettings(final InstallationSettings newInstallationSettings) throws ServiceException {

        try {
            Validate.notNull(newInstallationSettings, "Default installation settings is null");
            Repository.getInstance().save(INSTALLATION_SETTINGS_KEY, XStreamWrapper.INSTANCE.transformObjectToString(newInstallationSettings));
            this.installationSettings = newInstallationSettings;
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Installation Settings saved");
            }
        } catch (IllegalArgumentException | IOException | TransformationException exception) {
            throw new ServiceException("Unable to save Installation settings: " + newInstallationSettings, exception, "service-exception.save.configuration");
        }

    }

    public InstallationSettings getInstallationSettings() {
        // Throws rather than returning null while nothing is cached. The upgrade method can also
        // fill the cache with the defaults.
        if (installationSettings == null) {
            throw new IllegalStateException("Installation settings have not be loaded successfully yet");
        }
        return installationSettings;
    }


    /**
     * Write-once: if anything is already stored under the keys entry, this refuses to write. That
     * is why upgrade deletes the entry before it calls this method.
     */
    public void addSecurityKeys(final AperioSecurityKeysWrapper keys) throws ServiceException {
        try {
            if (Repository.getInstance().load(INSTALLATION_SECURITY_KEYS) != null) {
                throw new ServiceException("Tried to save already existing key: " + keys);
            }
            Repository.getInstance().save(INSTALLATION_SECURITY_KEYS, XStreamWrapper.INSTANCE.transformObjectToString(keys));
        } catch (final IOException | TransformationException exception) {
            throw new ServiceException("Unable to load security keys", exception, LOAD_ERROR_MESSAGE);
        }
    }

    public AperioSecurityKeysWrapper getCustomerSecurityKeys() throws ServiceException {
        try {
            final String securityKeyString = Repository.getInstance().load(INSTALLATION_SECURITY_KEYS);
            return XStreamWrapper.INSTANCE.transformStringToObject(
                    securityKeyString, AperioSecurityKeysWrapper.class);
        } catch (final TransformationException exception) {
            throw new ServiceException("Unable to load configuration", exception, LOAD_ERROR_MESSAGE);
        }
    }

    /**
     * The key is the export prefix, an underscore and the configuration name, so a configuration
     * named Main is stored as update.device.export_Main, and a second save under the same name
     * uses the same key. The caller supplies the translation key, so import and upgrade report
     * failures with different messages.
     */
    public void saveDeviceConfiguration(final DeviceConfiguration deviceConfiguration, final String errorMessageTranslationKey) throws ServiceException {
        try {
            final String deviceUpdateString = XStreamWrapper.INSTANCE.transformObjectToString(deviceConfiguration);
            if (LOGGER.isTraceEnabled()) {
                LOGGER.trace("Storing Update Device configuration: \n" + deviceUpdateString);
            }
            Repository.getInstance().save(UPDATE_DEVICE_EXPORT + "_" + deviceConfiguration.getName(), deviceUpdateString);
        } catch (final IOException | TransformationException exception) {
            throw new ServiceException("Unable to store the configuration: " + deviceConfiguration.getName(), exception, errorMessageTranslationKey);
        }
    }

    /**
     * Names come back sorted without regard to case; for example, beta and Alpha become Alpha,
     * beta.
     */
    public List<String> getAllDeviceConfigurationNames() {
        final List<String> list = getDeviceExportNamesFromRepository();
        Collections.sort(list, String::compareToIgnoreCase);
        return list;
    }

    private List<String> getDeviceExportNamesFromRepository() {
        // Cuts each id after the first occurrence of the prefix, plus one character for the
        // underscore, so update.device.export_Main gives Main.
        return Repository.getInstance().findIdsStartWith(UPDATE_DEVICE_EXPORT)
                .stream()
                .map(s -> s.substring(s.indexOf(UPDATE_DEVICE_EXPORT) + UPDATE_DEVICE_EXPORT.length() + 1))
                .collect(Collectors.toList());
    }

    /**
     * Uses the same prefix stripping and case-insensitive sort as the device configuration names,
     * but with the firmware prefix; for example, fw.upgrade.conf_Site gives Site.
     */
    public List<String> listFwUpgradeConfigurations() {
        final List<String> list = Repository.getInstance().findIdsStartWith(FW_UPGRADE_CONFIGURATION)
                .stream()
                .map(s -> s.substring(s.indexOf(FW_UPGRADE_CONFIGURATION) + FW_UPGRADE_CONFIGURATION.length() + 1))
                .collect(Collectors.toList());
        Collections.sort(list, String::compareToIgnoreCase);
        return list;
    }

    /**
     * Stored as fw.upgrade.conf, an underscore and the name, so saving under an existing name
     * reuses that key.
     */
    public void saveFwUpgradeConfiguration(final FirmwareUpgradeConfiguration configuration) throws ServiceException {
        try {
            final String xml = XStreamWrapper.INSTANCE.transformObjectToString(configuration);
            if (LOGGER.isTraceEnabled()) {
                LOGGER.trace("Storing Fw Upgrade configuration: \n" + xml);
            }
            Repository.getInstance().save(FW_UPGRADE_CONFIGURATION + "_" + configuration.getName(), xml);
        } catch (final IOException | TransformationException exception) {
            throw new ServiceException("Unable to save the fw upgrade configuration: " + configuration.getName(), exception, SAVE_ERROR_MESSAGE);
        }
    }

    /**
     * Reads the raw XML for the name and deserializes it without any upgrade. Validate.notNull
     * turns a null result into an IllegalArgumentException, which is wrapped the same way as a
     * transformation failure.
     */
    public DeviceConfiguration loadDeviceConfiguration(final String exportName) throws ServiceException {
        final String xmlString = loadUpdateCommandListXmlString(exportName);
        try {
            final DeviceConfiguration deviceConfiguration = XStreamWrapper.INSTANCE.transformStringToObject(xmlString, DeviceConfiguration.class);
            Validate.notNull(deviceConfiguration, "The loaded device configuration was null.");
            return deviceConfiguration;
        } catch (IllegalArgumentException | TransformationException exception) {
            throw new ServiceException("Unable to load device configuration. Export name: " + exportName, exception, LOAD_ERROR_MESSAGE);
        }
    }

    /**
     * Shared by load and export so that both read the same key. The XML is returned as stored.
     */
    private String loadUpdateCommandListXmlString(final String exportName) {
        return Repository.getInstance().load(UPDATE_DEVICE_EXPORT + "_" + exportName);
    }

    /**
     * Deletes by the same prefixed key used for saving. A failure is reported with the delete
     * translation key and the name as an extra argument.
     */
    public void deleteDeviceConfiguration(final String exportName) throws ServiceException {
        try {
            Repository.getInstance().delete(UPDATE_DEVICE_EXPORT + "_" + exportName);

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Configuration " + GlobalFunctions.getCensoredString(exportName) + " deleted.");
            }
        } catch (final IOException exception) {
            throw new ServiceException("Not able to delete configuration " + exportName, exception, "service-exception.delete.configuration.failed", exportName);
        }
    }

    /**
     * Writes the stored XML string as it is, without deserializing or upgrading it, encrypted by
     * CryptoManager with the given password. The success log line runs only when no exception was
     * thrown.
     */
    public void exportDeviceConfigurationToFile(final String configurationName, final File exportFile, final String password) throws ServiceException {
        try {
            final String configurationXmlString = loadUpdateCommandListXmlString(configurationName);
            cryptoManager.writeObject(configurationXmlString, exportFile, password);
        } catch (final GeneralSecurityException | IOException exception) {
            throw new ServiceException("Not able to export configuration " + configurationName + ". Export file: " + exportFile, exception, "service-exception.export.configuration");
        }

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Exported configuration " + configurationName + " to " + GlobalFunctions.getCensoredString(exportFile.getName()));
        }
    }

    /**
     * The file is decrypted and upgraded first, because the name to check comes from the
     * configuration itself. The duplicate check then rejects a name that already exists unless
     * forceUpdate is set, and only after that is the configuration saved; with forceUpdate it
     * reuses the existing key.
     */
    public DeviceConfiguration importDeviceConfigurationFromFile(final File file, final String password, final boolean forceUpdate) throws ServiceException {
        final DeviceConfiguration deviceConfiguration = importConfiguration(file, password);
        validateInstallationDoesNotAlreadyExist(forceUpdate, deviceConfiguration);
        saveDeviceConfiguration(deviceConfiguration, "service-exception.import.configuration");
        return deviceConfiguration;
    }

    private DeviceConfiguration importConfiguration(final File file, final String password) throws ServiceException {
        try {
            final String configuration = (String) cryptoManager.readObject(file, password, false);
            // The upgrader gets a placeholder name. The name the configuration is saved under
            // comes from getName of the deserialized configuration, not from this argument or from
            // the file name.
            final InstallationUpgrader upgrader = upgraderFactory.createUpgrader("DUMMY_NAME", configuration);
            upgrader.upgrade();
            final UpgradedObjectsWrapper upgradedConfiguration = upgrader.getUpgradedObjects();
            final List<DeviceConfiguration> deviceConfigurations = upgradedConfiguration.getDeviceConfigurations();
            // This exception is caught by this method's own catch, so the caller sees an empty
            // result as the same corrupt-file ServiceException as a decryption or read failure.
            if (deviceConfigurations.isEmpty()) {
                throw new InstallationIncompatibleException("The configuration read from file could not be read");
            }
            // Only the first configuration is used; any further ones in the file are ignored.
            final DeviceConfiguration deviceConfiguration = deviceConfigurations.get(0);
            if (upgradedConfiguration.isUpgradePerformed() && LOGGER.isInfoEnabled()) {
                LOGGER.info("Imported device configuration " + deviceConfiguration.getName() + " had to be upgraded ");
            }
            return deviceConfiguration;
        } catch (final InstallationIncompatibleException | ClassNotFoundException | GeneralSecurityException | IOException exception) {
            throw new ServiceException("Could not import device configuration from file "+ file, exception, "exportimport.dialog.import.result.fail.corrupt");
        }
    }

    private void validateInstallationDoesNotAlreadyExist(final boolean forceUpdate, final DeviceConfiguration deviceConfiguration) throws ImportConfigurationAlreadyExistException {
        if (!forceUpdate && Repository.getInstance().containsKey(UPDATE_DEVICE_EXPORT + "_" + deviceConfiguration.getName())) {
            if (LOGGER.isWarnEnabled()) {
                LOGGER.warn("Duplicate import configuration name " + deviceConfiguration.getName());
            }
            throw new ImportConfigurationAlreadyExistException(deviceConfiguration.getName());
        }
    }

    /**
     * Runs the upgrader over the raw stored settings, keys, door data and every device
     * configuration, and writes nothing when it reports no upgrade. When it does report one, each
     * upgraded object replaces its stored form in turn. These are separate Repository calls, so an
     * exception stops the sequence with the earlier writes already done.
     */
    public void upgrade() throws IOException, ServiceException {
        final InstallationUpgrader upgrader =
                upgraderFactory.createUpgrader(
                        Repository.getInstance().load(INSTALLATION_SETTINGS_KEY),
                        Repository.getInstance().load(INSTALLATION_SECURITY_KEYS),
                        Repository.getInstance().load(DOOR_IDENTIFICATION_DETAILS_DATA),
                        getDeviceExportObjectsFromRepository());
        if (upgrader.upgrade()) {
            // The stored keys are deleted first because addSecurityKeys refuses to write while a
            // keys entry exists.
            Repository.getInstance().delete(INSTALLATION_SECURITY_KEYS);

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Saving upgraded objects");
            }

            final UpgradedObjectsWrapper upgradedObjectsWrapper = upgrader.getUpgradedObjects();

            final InstallationSettings installationSettingsToSave = upgradedObjectsWrapper.getInstallationSettings();
            if (installationSettingsToSave != null) {
                saveInstallationSettings(installationSettingsToSave);
            } else {
                // The upgrader returned no settings, so any stored settings are removed instead of
                // being kept in an outdated form; the installation goes on with the defaults, as a
                // load of no stored settings gives them.
                Repository.getInstance().delete(INSTALLATION_SETTINGS_KEY);
                installationSettings = InstallationSettings.DEFAULT;
            }

            // The wrapper's keys are always written back after an upgrade, since the entry was
            // deleted above.
            addSecurityKeys(upgradedObjectsWrapper.getSecurityKeysWrapper());

            final DoorIdentificationData upgradedDoorIdentificationData = upgradedObjectsWrapper.getDoorIdentificationData();
            // Door data is saved only when the upgrader produced some; otherwise the stored entry
            // stays as it was.
            if (upgradedDoorIdentificationData != null) {
                saveDoorDetailsData(upgradedDoorIdentificationData);
            }

            // Upgraded configurations are saved under their own names, and then the names the
            // upgrader marked as removed are deleted. A name that appears in both lists ends up
            // deleted, because deletion runs last.
            for (final DeviceConfiguration deviceConfiguration : upgradedObjectsWrapper.getDeviceConfigurations()) {
                saveDeviceConfiguration(deviceConfiguration, SAVE_ERROR_MESSAGE);
            }

            for (final String name : upgradedObjectsWrapper.getRemovedDeviceConfigurationNames()) {
                deleteDeviceConfiguration(name);
            }
        }
    }

    /**
     * Maps each configuration name, with the prefix and underscore stripped, to its raw stored
     * XML, which is the form the upgrader reads. ConcurrentHashMap accepts no null values, so
     * every id found must load to a non-null string.
     */
    private Map<String, String> getDeviceExportObjectsFromRepository() {
        final Map<String, String> returnedMap = new ConcurrentHashMap<>();
        for (final String id : Repository.getInstance().findIdsStartWith(UPDATE_DEVICE_EXPORT)) {
            returnedMap.put(id.substring(id.indexOf(UPDATE_DEVICE_EXPORT) + UPDATE_DEVICE_EXPORT.length() + 1), Repository.getInstance().load(id));
        }
        return returnedMap;
    }

    /**
     * Dry run of the upgrader on the stored data. Its result objects are discarded and nothing is
     * written, but if it reports that any upgrade would happen, loading stops with
     * UpgradeNeededException and upgrade must run first. A missing keys entry fails earlier with
     * InstallationIncompatibleException.
     */
    private void assertValidData(final String installationSettingsAsXml) throws ServiceException {
        final String keysObject = Repository.getInstance().load(INSTALLATION_SECURITY_KEYS);
        if (keysObject == null) {
            throw new InstallationIncompatibleException("Installation incompatible. Could not load encryption keys.");
        }

        final InstallationUpgrader upgrader =
                upgraderFactory.createUpgrader(
                        installationSettingsAsXml,
                        keysObject,
                        Repository.getInstance().load(DOOR_IDENTIFICATION_DETAILS_DATA),
                        getDeviceExportObjectsFromRepository());
        if (upgrader.upgrade()) {
            throw new UpgradeNeededException();
        }
    }

    public void saveDoorDetailsData(final DoorIdentificationData doorIdentificationData) throws ServiceException {
        saveSettings(doorIdentificationData, DOOR_IDENTIFICATION_DETAILS_DATA);
    }

    /**
     * Merges one model into the stored door data. A stored model with the same MAC keeps its place
     * but has its MAC cleared, a stored model with the same number is dropped, and then the new
     * model is added and everything is saved. Example: stored door 5 with MAC A and new door 7
     * with MAC A give door 5 without a MAC plus door 7. With new door 5 and MAC A instead, the
     * same stored model matches twice: its MAC is cleared, then it is removed as the number match.
     * When no valid non-empty data is stored, nothing is saved. A null model throws
     * IllegalArgumentException, not ServiceException.
     */
    public void synchronizeDoorDetailsData(final DoorIdentificationModel identificationModel) throws ServiceException {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Synchronizing Door Identification data in the System");
        }

        Validate.notNull(identificationModel, "Invalid Door details data");

        final DoorIdentificationData data = loadDoorDetailsData();
        if (DoorIdentificationData.isNonEmptyValidData(data)) {
            DoorIdentificationModel existingModel = getExistingDoorIdentificationModelByMac(identificationModel.getMacAddress(), data.getDoorIdentificationModelSet());
            if (existingModel != null) {
                data.removeDoorIdentificationModel(existingModel);
                existingModel.setMacAddress(null);
                data.addDoorIdentificationModel(existingModel);
            }
            existingModel = getExistingDoorIdentificationModelByNumber(identificationModel.getNumber(), data.getDoorIdentificationModelSet());
            if (existingModel != null) {
                data.removeDoorIdentificationModel(existingModel);
            }
            data.addDoorIdentificationModel(identificationModel);

            // save the door identification details data
            saveDoorDetailsData(data);
        }
    }

    /**
     * Returns whatever XStreamWrapper makes of the stored string. The sync and clear methods check
     * it with isNonEmptyValidData before they use it.
     */
    public DoorIdentificationData loadDoorDetailsData() throws ServiceException {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Loading Door Identification data from the System");
        }
        try {
            final String xmlString = Repository.getInstance().load(DOOR_IDENTIFICATION_DETAILS_DATA);
            return XStreamWrapper.INSTANCE.transformStringToObject(xmlString, DoorIdentificationData.class);
        } catch (final TransformationException exception) {
            throw new ServiceException("Unable to load settings: " + DOOR_IDENTIFICATION_DETAILS_DATA, exception, "service-exception.load.lock-id-data");
        }
    }

    /**
     * Overwrites the single lock body type entry. Unlike the installation settings, nothing is
     * cached in memory.
     */
    public void saveLockBodyTypeData(final LockBodyTypeData lockBodyTypeData) throws ServiceException {
        try {
            Repository.getInstance().save(LOCK_BODY_TYPE_DATA, XStreamWrapper.INSTANCE.transformObjectToString(lockBodyTypeData));
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Lock body type data saved");
            }
        } catch (final IOException | TransformationException exception) {
            throw new ServiceException("Unable to save the lock body type data", exception, "service-exception.save.lock-body-type-data");
        }
    }

    /**
     * No stored data gives an empty Optional; stored data that cannot be read throws.
     */
    public Optional<LockBodyTypeData> loadLockBodyTypeData() throws ServiceException {
        // containsKey is checked before loading so that absence can be told apart from stored data
        // that deserializes to null, which Validate turns into an exception.
        if (!Repository.getInstance().containsKey(LOCK_BODY_TYPE_DATA)) {
            return Optional.empty();
        }
        try {
            final LockBodyTypeData lockBodyTypeData = XStreamWrapper.INSTANCE.transformStringToObject(
                    Repository.getInstance().load(LOCK_BODY_TYPE_DATA), LockBodyTypeData.class);
            Validate.notNull(lockBodyTypeData, "The loaded lock body type data was null.");
            return Optional.of(lockBodyTypeData);
        } catch (final IllegalArgumentException | TransformationException exception) {
            throw new ServiceException("Unable to load the lock body type data", exception, "service-exception.load.lock-body-type-data");
        }
    }

    /**
     * No stored data gives an empty Optional; stored data that cannot be read throws.
     */
    public Optional<ApplicationFeatureData> loadApplicationFeatureData() throws ServiceException {
        // Uses the same presence check as the lock body type data, for the same reason.
        if (!Repository.getInstance().containsKey(APPLICATION_FEATURE_DATA)) {
            return Optional.empty();
        }
        try {
            final ApplicationFeatureData applicationFeatureData = XStreamWrapper.INSTANCE.transformStringToObject(
                    Repository.getInstance().load(APPLICATION_FEATURE_DATA), ApplicationFeatureData.class);
            Validate.notNull(applicationFeatureData, "The loaded application feature data was null.");
            return Optional.of(applicationFeatureData);
        } catch (final IllegalArgumentException | TransformationException exception) {
            throw new ServiceException("Unable to load the application feature data", exception, "service-exception.load.application-feature-data");
        }
    }

    public void saveApplicationFeatureData(final ApplicationFeatureData applicationFeatureData) throws ServiceException {
        try {
            Repository.getInstance().save(APPLICATION_FEATURE_DATA, XStreamWrapper.INSTANCE.transformObjectToString(applicationFeatureData));
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Application feature data saved");
            }
        } catch (final IOException | TransformationException exception) {
            throw new ServiceException("Unable to save the application feature data", exception, "service-exception.save.application-feature-data");
        }
    }

    /**
     * Adds each feature of the given data to the stored data, replacing a stored feature of the
     * same name, and saves the result. Throws when no feature data is stored yet.
     */
    public void synchronizeApplicationFeatureData(final ApplicationFeatureData applicationFeatureData) throws ServiceException {
        // A null argument throws IllegalArgumentException directly, because this Validate call is
        // not inside a try. A missing stored entry becomes the ServiceException built in
        // orElseThrow.
        Validate.notNull(applicationFeatureData, "Application feature data to be synchronized can not be null");
        final ApplicationFeatureData current = loadApplicationFeatureData().orElseThrow(() ->
                new ServiceException("Unable to synchronize application feature data", "service-exception.synchronize.application-feature-data"));
        for (final ApplicationFeature feature : applicationFeatureData.getFeatures()) {
            if (current.containsFeature(feature)) {
                current.removeFeature(feature);
            }
            current.addFeature(feature);
        }
        saveApplicationFeatureData(current);
    }

    /**
     * Only used for door identification data, which its log line names. Failures use the generic
     * save translation key with the Repository key in the message.
     */
    private void saveSettings(final Serializable data, final String key) throws ServiceException {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Saving Door Identification data in the System");
        }
        try {
            Repository.getInstance().save(key, XStreamWrapper.INSTANCE.transformObjectToString(data));
        } catch (final IOException | TransformationException exception) {
            throw new ServiceException("Unable to save settings: " + key, exception, SAVE_ERROR_MESSAGE);
        }
    }

    /*
     * Clearing the MAC Address of the DoorIdentificationModel in the System Configuration that matches the macAddress
     */
    public void clearDoorDataForMacAddress(final String macAddress) throws ServiceException {

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Clearing Door Identification model in the system for mac address " + macAddress);
        }
        // A null or empty MAC does nothing. Otherwise the first stored model with that MAC has its
        // MAC cleared and is added back to the data, which is saved only when such a model was
        // found.
        if (macAddress != null && !macAddress.isEmpty()) {
            final DoorIdentificationData data = loadDoorDetailsData();
            if (DoorIdentificationData.isNonEmptyValidData(data)) {
                final DoorIdentificationModel existingModel = getExistingDoorIdentificationModelByMac(macAddress, data.getDoorIdentificationModelSet());
                if (existingModel != null) {
                    existingModel.setMacAddress(null);
                    data.addDoorIdentificationModel(existingModel);

                    // save the door identification details data
                    saveDoorDetailsData(data);
                }
            }
        }
    }

    /**
     * Returns the first model in iteration order whose MAC equals the given one. It returns null
     * for a null or empty MAC, for null models, or when nothing matches. Models with a null MAC
     * never match, because equals is called on the argument.
     */
    DoorIdentificationModel getExistingDoorIdentificationModelByMac(final String macAddress, final Iterable<DoorIdentificationModel> models) {
        if (macAddress != null && !macAddress.isEmpty() && models != null) {
            for (final DoorIdentificationModel model : models) {
                if (macAddress.equals(model.getMacAddress())) {
                    return model;
                }
            }
        }

        return null;
    }

    /**
     * Same first-match search, by door number compared as a long. A null collection gives null.
     */
    DoorIdentificationModel getExistingDoorIdentificationModelByNumber(final long doorId, final Collection<DoorIdentificationModel> models) {
        if (models != null) {
            for (final DoorIdentificationModel model : models) {
                if (doorId == model.getNumber()) {
                    return model;
                }
            }
        }
        return null;
    }
    /**
     * Creates upgraders. The two-argument form takes one imported device configuration string with
     * its name, and the four-argument form takes all stored installation data, with device
     * configurations keyed by name.
     */
    static class InstallationUpgraderFactory {
        InstallationUpgrader createUpgrader(final String deviceConfigurationName, final String deviceConfiguration) {
            return new InstallationUpgrader(deviceConfigurationName, deviceConfiguration);
        }

        InstallationUpgrader createUpgrader(final String installationSettings,
                                                   final String securityKeysWrapper,
                                                   final String doorIdentificationData,
                                                   final Map<String, String> deviceConfigurations) {
            return new InstallationUpgrader(installationSettings, securityKeysWrapper, doorIdentificationData, deviceConfigurations);
        }
    }
}
