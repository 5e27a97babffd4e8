package com.assaabloy.stg.aperio.pap.service.storage;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.ossxml.OssXmlValidator;
import com.assaabloy.stg.aperio.pap.crypto.CryptoManager;
import com.assaabloy.stg.aperio.pap.crypto.CryptoRepository;
import com.assaabloy.stg.aperio.pap.domain.InstallationSettings;
import com.assaabloy.stg.aperio.pap.error.exception.ConfigurationNameException;
import com.assaabloy.stg.aperio.pap.error.exception.IncompatibleInstallationException;
import com.assaabloy.stg.aperio.pap.error.exception.UpgradeNeededException;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorConfiguration;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorConfigurationSet;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.SiteConfiguration;
import com.assaabloy.stg.aperio.pap.gui.view.installation.feature.FeatureBundle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.lockbody.LockBodyTypeData;
import com.assaabloy.stg.aperio.pap.service.securesession.LockSettings;
import com.assaabloy.stg.aperio.pap.service.storage.converters.XStreamSerializer;
import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.OSSStreamWrapper;
import com.assaabloy.stg.aperio.pap.service.storage.xml.XMLInfo;
import com.assaabloy.stg.aperio.pap.service.storage.xml.XmlFormat;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.tinylog.Logger;

/**
 * Singleton storage facade that serializes settings, keys, device exports, firmware upgrade
 * configurations and door data to XML and keeps them in CryptoRepository under fixed or prefixed
 * keys.
 */
public class ConfigurationStorage {

    private static final String configurationKey = "configuration";
    private static final String securityKeysKey = "security.keys";
    private static final String updateDeviceExportKey = "update.device.export";
    private static final String lockBodyTypeKey = "lock.body.type.data";
    private static final String applicationFeatureKey = "application.feature.data";
    private static final String fwUpgradeConfKey = "fw.upgrade.conf";
    private static final String doorIdentificationKey = "doorIdentificationDetailsData";
    private static final String loadConfigurationErrorKey = "service-exception.load.configuration";
    private static final String saveConfigurationErrorKey = "service-exception.save.configuration";
    private static final String clearConfigurationErrorKey = "service-exception.clear.configuration";
    private static final String saveLockBodyTypeErrorKey = "service-exception.save.lock-body-type-data";
    private static final String loadLockBodyTypeErrorKey = "service-exception.load.lock-body-type-data";
    private static final String saveApplicationFeatureErrorKey = "service-exception.save.application-feature-data";
    private static final String loadApplicationFeatureErrorKey = "service-exception.load.application-feature-data";
    private static final String synchronizeApplicationFeatureErrorKey =
            "service-exception.synchronize.application-feature-data";

    /**
     * Created eagerly at class load, so getInstance never returns null and needs no lazy locking.
     */
    private static volatile ConfigurationStorage instance = new ConfigurationStorage();

    private final CryptoManager cryptoHelper = CryptoManager.INSTANCE;
    private final HandlerFactory handlerFactory = new HandlerFactory();

    private InstallationSettings installationSettings;

    private ConfigurationStorage() {
        super();
    }

    public static ConfigurationStorage getInstance() {
        return instance;
    }

    /**
     * Must run before getInstallationSettings. Throws IncompatibleInstallationException when no
     * security keys are stored and UpgradeNeededException when stored data still needs an upgrade.
     */
    public void loadInstallationSettings() {
        try {
            String xml = CryptoRepository.getInstance().get(configurationKey);
            // This check runs before deserializing, so data in an old format is never parsed as
            // the current InstallationSettings.
            verifyInstallationKeys(xml);
            installationSettings =
                    XStreamSerializer.INSTANCE.fromXmlOrDefault(xml, InstallationSettings.class, InstallationSettings.DEFAULT);
        } catch (StorageException e) {
            throw new ServiceException("Unable to load installation settings", e, loadConfigurationErrorKey);
        }
    }

    /**
     * A name clash only blocks the import when overwrite is false; with overwrite true the
     * existing export is replaced by the later save.
     */
    private static void checkDuplicateImportName(boolean overwrite,
                                                 DeviceConfiguration configuration) throws ConfigurationNameException {
        if (!overwrite && CryptoRepository.getInstance().containsKey(deviceExportKey(configuration.getConfigurationName()))) {
            Logger.warn(() -> "Duplicate import configuration name " + configuration.getConfigurationName());
            throw new ConfigurationNameException(configuration.getConfigurationName());
        }
    }

    /**
     * Throws until loadInstallationSettings or saveInstallationSettings has set the field.
     */
    public InstallationSettings getInstallationSettings() {
        if (installationSettings == null) {
            throw new IllegalStateException(
                    "Installation settings have not be loaded successfully yet");
        }
        return installationSettings;
    }

    public void saveInstallationSettings(InstallationSettings settings) {
        try {
            Preconditions.requireNonNull(settings, () -> "Default installation settings is null");
            String xml = XStreamSerializer.INSTANCE.toXml(settings);
            CryptoRepository.getInstance().put(configurationKey, xml);
            // The cached settings are replaced only after the repository write succeeds, so a
            // failed put leaves the old cached value.
            installationSettings = settings;
            Logger.info(() -> "Installation Settings saved");
        } catch (IllegalArgumentException | IOException | StorageException e) {
            throw new ServiceException("Unable to save Installation settings: " + settings,
                    e, saveConfigurationErrorKey);
        }
    }

    /**
     * Write-once: saving throws a ServiceException if keys are already stored, so
     * upgradeStoredObjects removes the entry first.
     */
    public void saveSecurityKeys(LockSettings keys) {
        try {
            if (CryptoRepository.getInstance().get(securityKeysKey) != null) {
                throw new ServiceException("Tried to save already existing key: "+ keys);
            }
            String data = XStreamSerializer.INSTANCE.toXml(keys);
            CryptoRepository.getInstance().put(securityKeysKey, data);
        } catch (IOException | StorageException e) {
            throw new ServiceException("Unable to load security keys", e, loadConfigurationErrorKey);
        }
    }

    public LockSettings loadSecurityKeys() {
        try {
            String xml = CryptoRepository.getInstance().get(securityKeysKey);
            return XStreamSerializer.INSTANCE.fromXml(xml, LockSettings.class);
        } catch (StorageException e) {
            throw new ServiceException("Unable to load configuration", e, loadConfigurationErrorKey);
        }
    }

    public List<String> listFwUpgradeConfigurations() {
        List<String> list = listFwUpgradeNames();
        list.sort(String::compareToIgnoreCase);
        return list;
    }

    /**
     * Keys look like "fw.upgrade.conf_<name>"; the extra +1 skips the underscore. For example
     * "fw.upgrade.conf_A1" yields "A1".
     */
    private static List<String> listFwUpgradeNames() {
        return CryptoRepository.getInstance().keysWithPrefix(fwUpgradeConfKey)
                               .stream()
                               .map(key -> key.substring(key.indexOf(fwUpgradeConfKey) + fwUpgradeConfKey.length() + 1))
                               .collect(Collectors.toList());
    }

    public FirmwareUpgradeConfiguration loadFwUpgradeConfiguration(String name) {
        String xml = getFwUpgradeValue(name);
        try {
            FirmwareUpgradeConfiguration configuration =
                    XStreamSerializer.INSTANCE.fromXml(xml, FirmwareUpgradeConfiguration.class);
            Preconditions.requireNonNull(configuration,
                    () -> "The loaded fw upgrade configuration was null.");
            return configuration;
        } catch (IllegalArgumentException | StorageException e) {
            throw new ServiceException("Unable to load fw upgrade configuration: " + name,
                    e, loadConfigurationErrorKey);
        }
    }

    public void saveFwUpgradeConfiguration(FirmwareUpgradeConfiguration configuration) {
        try {
            String xml = XStreamSerializer.INSTANCE.toXml(configuration);
            Logger.trace(() -> "Storing Fw Upgrade configuration: \n" + xml);
            CryptoRepository.getInstance().put(fwUpgradeKey(configuration.getName()), xml);
        } catch (IOException | StorageException e) {
            throw new ServiceException("Unable to save the fw upgrade configuration: "
                                           + configuration.getName(), e, saveConfigurationErrorKey);
        }
    }

    public void deleteFwUpgradeConfiguration(String name) {
        try {
            CryptoRepository.getInstance().remove(fwUpgradeKey(name));
            Logger.debug(() -> "Firmware upgrade configuration " + TextUtils.hashBucket(name) + " deleted.");
        } catch (IOException e) {
            throw new ServiceException(
                    "Unable to delete fw upgrade configuration: " + name, e,
                    "service-exception.delete.configuration.failed", name);
        }
    }

    public List<String> listDeviceConfigurationNames() {
        List<String> list = listDeviceExportNames();
        list.sort(String::compareToIgnoreCase);
        return list;
    }

    /**
     * Same scheme as the firmware keys. For example "update.device.export_Front" yields "Front".
     */
    private static List<String> listDeviceExportNames() {
        return CryptoRepository.getInstance().keysWithPrefix(updateDeviceExportKey)
                               .stream()
                               .map(key -> key.substring(key.indexOf(updateDeviceExportKey) + updateDeviceExportKey.length() + 1))
                               .collect(Collectors.toList());
    }

    public DeviceConfiguration loadDeviceConfiguration(String name) {
        String xml = getDeviceExportValue(name);
        try {
            DeviceConfiguration configuration =
                    XStreamSerializer.INSTANCE.fromXml(xml, DeviceConfiguration.class);
            Preconditions.requireNonNull(configuration,
                    () -> "The loaded device configuration was null.");
            return configuration;
        } catch (IllegalArgumentException | StorageException e) {
            throw new ServiceException(
                    "Unable to load device configuration. Export name: " + name,
                    e, loadConfigurationErrorKey);
        }
    }

    public void saveDeviceConfiguration(DeviceConfiguration configuration, String errorKey) {
        try {
            Preconditions.requireNonNull(configuration, () -> "DeviceConfiguration was null");
            String xml = XStreamSerializer.INSTANCE.toXml(configuration);
            Logger.trace(() -> "Storing Update Device configuration: \n" + xml);
            CryptoRepository.getInstance().put(deviceExportKey(configuration.getConfigurationName()), xml);
        } catch (IOException | StorageException e) {
            throw new ServiceException("Unable to store the configuration: "
                                           + configuration.getConfigurationName(), e, errorKey);
        }
    }

    public void deleteDeviceConfiguration(String name) {
        try {
            CryptoRepository.getInstance().remove(deviceExportKey(name));
            Logger.debug(() -> "Configuration " + TextUtils.hashBucket(name) + " deleted.");
        } catch (IOException e) {
            throw new ServiceException("Not able to delete configuration " + name, e,
                    "service-exception.delete.configuration.failed", name);
        }
    }

    /**
     * Order matters: the file is read and upgraded first, then the name is checked, so nothing is
     * stored for a duplicate name.
     */
    public DeviceConfiguration importDeviceConfiguration(File file, char[] password,
                                                         boolean overwrite) {
        DeviceConfiguration configuration = readDeviceConfigurationFile(file, password);
        checkDuplicateImportName(overwrite, configuration);
        saveDeviceConfiguration(configuration, "service-exception.import.configuration");
        return configuration;
    }

    public void exportDeviceConfiguration(String name, File file, char[] password) {
        try {
            String xml = getDeviceExportValue(name);
            cryptoHelper.write(xml, file, password);
        } catch (GeneralSecurityException | IOException e) {
            throw new ServiceException(
                "Not able to export configuration " + name + ". Export file: " + file, e,
                    "service-exception.export.configuration");
        }
        Logger.info(() -> "Exported configuration " + name + " to " + TextUtils.hashBucket(file.getName()));
    }

    /**
     * The "DUMMY_NAME" handler upgrades the file contents to the current format. Only the first
     * device configuration in the file is used, and an empty list is treated as a corrupt file.
     */
    private DeviceConfiguration readDeviceConfigurationFile(File file, char[] password) {
        try {
            String xml = (String) cryptoHelper.read(file, password, false);
            InstallationUpgrader upgrader = handlerFactory.createHandler("DUMMY_NAME", xml);
            upgrader.upgrade();
            InstallationContext context = upgrader.getStore();
            List<DeviceConfiguration> list = context.getDeviceConfigurations();
            if (list.isEmpty()) {
                throw new IncompatibleInstallationException("Unable to read the configuration file");
            }
            DeviceConfiguration configuration = list.get(0);
            if (context.isComplete()) {
                if (Logger.isInfoEnabled()) {
                    Logger.trace(() -> "Imported device configuration " + configuration.getConfigurationName()
                                              + " had to be upgraded ");
                }
            }
            return configuration;
        } catch (IncompatibleInstallationException | ClassNotFoundException |
                GeneralSecurityException | IOException e) {
            throw new ServiceException("Unable to import device configuration: " + file, e,
                    "exportimport.dialog.import.result.fail.corrupt");
        }
    }

    /**
     * Rewrites every stored object when the upgrader reports a change. Security keys are removed
     * first because saveSecurityKeys refuses to overwrite existing keys.
     */
    public void upgradeStoredObjects() throws IOException, ServiceException {
        InstallationUpgrader upgrader = handlerFactory.createHandlerWithMap(
                CryptoRepository.getInstance().get(configurationKey),
                CryptoRepository.getInstance().get(securityKeysKey),
                CryptoRepository.getInstance().get(doorIdentificationKey),
                loadDeviceExportMap());
        if (upgrader.upgrade()) {
            CryptoRepository.getInstance().remove(securityKeysKey);
            Logger.debug(() -> "Saving upgraded objects");
            InstallationContext context = upgrader.getStore();
            InstallationSettings settings = context.getInstallationSettings();
            if (settings != null) {
                saveInstallationSettings(settings);
            } else {
                // When the upgraded context has no settings, the defaults are stored so that a
                // later loadInstallationSettings finds a value.
                saveInstallationSettings(InstallationSettings.DEFAULT);
            }
            saveSecurityKeys(context.getProfile());
            DoorConfigurationSet doors = context.getStandaloneLockConfig();
            if (doors != null) {
                saveDoorIdentification(doors);
            }
            for (DeviceConfiguration configuration : context.getDeviceConfigurations()) {
                saveDeviceConfiguration(configuration, saveConfigurationErrorKey);
            }
            // Names in the log entries are device exports that the upgrade drops, so they are
            // deleted after the upgraded ones are saved.
            for (String name : context.getLogEntries()) {
                deleteDeviceConfiguration(name);
            }
        }
    }

    /**
     * Keys are device export names without the prefix, and values are the stored XML.
     */
    private static Map<String, String> loadDeviceExportMap() {
        Map<String, String> map = new ConcurrentHashMap<>();
        for (String key : CryptoRepository.getInstance().keysWithPrefix(updateDeviceExportKey)) {
            map.put(key.substring(key.indexOf(updateDeviceExportKey) + updateDeviceExportKey.length() + 1),
                    CryptoRepository.getInstance().get(key));
        }
        return map;
    }

    // Stored data that still needs an upgrade must not be loaded as it is.
    private void verifyInstallationKeys(String installationXml) {
        String keysXml = CryptoRepository.getInstance().get(securityKeysKey);
        if (keysXml == null) {
            throw new IncompatibleInstallationException(
                    "Installation incompatible. Unable to load encryption keys.");
        }
        // A dry-run upgrade of the stored data; a true result means conversion is still pending.
        if (handlerFactory.createHandlerWithMap(installationXml, keysXml,
                                CryptoRepository.getInstance().get(doorIdentificationKey),
                                loadDeviceExportMap())
                          .upgrade()) {
            throw new UpgradeNeededException();
        }
    }

    public void saveDoorIdentification(SiteConfiguration configuration) {
        configuration.preStoreConfiguration();
        String storageKey = configuration.getStorageKey();
        try {
            Logger.trace(() -> "Saving Door Identification data");
            CryptoRepository.getInstance().put(storageKey, configuration.serialize());
            Logger.info(() -> "Door Identification data saved");
        } catch (IOException | StorageException e) {
            throw new ServiceException("Unable to save settings: " + storageKey, e,
                    saveConfigurationErrorKey);
        }
    }

    /**
     * Does nothing if no door data is stored. Any other door with the same MAC address loses that
     * address, and a door with the same number and site is replaced by the given one.
     */
    public void synchronizeDoorConfiguration(DoorConfiguration configuration) {
        Logger.trace(() -> "Synchronizing Door Identification data in the System");
        Preconditions.requireNonNull(configuration, () -> "Invalid Door details data");
        SiteConfiguration siteConfiguration = this.loadDoorIdentification();
        if (SiteConfiguration.hasContent(siteConfiguration)) {
            DoorConfiguration macMatch = findDoorByMacAddress(
                    configuration.getMacAddress(), siteConfiguration.getDoors());
            if (Objects.nonNull(macMatch)) {
                macMatch.setMacAddress(null);
            }
            DoorConfiguration numberMatch = findDoorByNumberAndSite(
                    configuration.getNumber(), configuration.getSite(), siteConfiguration.getDoors());
            if (Objects.nonNull(numberMatch)) {
                siteConfiguration.removeDoor(numberMatch);
            }
            siteConfiguration.addDoor(configuration);
            this.saveDoorIdentification(siteConfiguration);
        }
    }

    /**
     * Returns null when nothing is stored. Chooses the OSS or Aperio deserializer from the version
     * detected in the XML.
     */
    public SiteConfiguration loadDoorIdentification() {
        Logger.trace(() -> "Loading Door Identification data from the System");
        try {
            String xml = CryptoRepository.getInstance().get(doorIdentificationKey);
            if (xml == null) {
                return null;
            }
            XMLInfo info = OssXmlValidator.detectVersionFromString(xml);
            if (info.format == XmlFormat.OSS) {
                Logger.info(() -> "OSS XML format imported");
                return OSSStreamWrapper.getInstance(info.version).deserialize(xml);
            }
            Logger.info(() -> "Aperio XML format imported");
            return XStreamSerializer.INSTANCE.fromXml(xml, DoorConfigurationSet.class);
        } catch (StorageException e) {
            throw new ServiceException("Unable to load settings: " + doorIdentificationKey, e,
                    "service-exception.load.lock-id-data");
        }
    }

    /**
     * Null or empty MAC addresses are ignored. Data is saved only if a matching door was found.
     */
    public void clearDoorIdentificationForMac(String mac) {
        Logger.trace(() -> "About to clear Door Identification model in the system for mac address "
                              + mac);
        if (mac != null && !mac.isEmpty()) {
            SiteConfiguration configuration = this.loadDoorIdentification();
            if (SiteConfiguration.hasContent(configuration)) {
                DoorConfiguration door = findDoorByMacAddress(mac, configuration.getDoors());
                if (door != null) {
                    door.setMacAddress(null);
                    configuration.addDoor(door);
                    this.saveDoorIdentification(configuration);
                }
            }
        }
    }

    public void clearDoorIdentificationData() {
        try {
            Logger.trace(() -> "About to remove all door identification data");
            CryptoRepository.getInstance().remove(doorIdentificationKey);
            Logger.info(() -> "Removed all door identification data");
        } catch (IOException e) {
            Logger.error(e);
            throw new ServiceException("Failed to clear lock identification data",
                    clearConfigurationErrorKey, e);
        }
    }

    public DoorConfiguration findDoorByMacAddress(String mac,
                                                  Iterable<DoorConfiguration> doors) {
        if ((mac != null && !mac.isEmpty()) && doors != null) {
            for (DoorConfiguration configuration : doors) {
                if (mac.equals(configuration.getMacAddress())) {
                    return configuration;
                }
            }
        }
        return null;
    }

    /**
     * Site names are compared null-safely, so two null sites match.
     */
    DoorConfiguration findDoorByNumberAndSite(long number, CharSequence site,
                                              Iterable<DoorConfiguration> doors) {
        if (Objects.nonNull(doors)) {
            for (DoorConfiguration configuration : doors) {
                if (number == configuration.getNumber()
                        && StringUtils.equals(site, configuration.getSite())) {
                    return configuration;
                }
            }
        }
        return null;
    }

    public void saveLockBodyTypeData(LockBodyTypeData data) {
        try {
            String xml = XStreamSerializer.INSTANCE.toXml(data);
            Logger.trace(() -> "About to store Lock Body Type Data: " + xml);
            CryptoRepository.getInstance().put(lockBodyTypeKey, xml);
            Logger.info(() -> "Storing Lock Body Type Data: " + xml);
        } catch (IOException | StorageException e) {
            throw new ServiceException("Unable to store the lock body type data", e,
                    saveLockBodyTypeErrorKey);
        }
    }

    /**
     * An absent key gives an empty Optional, while a stored value that cannot be read throws an
     * exception.
     */
    public Optional<LockBodyTypeData> loadLockBodyTypeData() {
        if (!CryptoRepository.getInstance().containsKey(lockBodyTypeKey)) {
            return Optional.empty();
        }
        String xml = CryptoRepository.getInstance().get(lockBodyTypeKey);
        try {
            LockBodyTypeData data = XStreamSerializer.INSTANCE.fromXml(xml, LockBodyTypeData.class);
            Preconditions.requireNonNull(data,
                    () -> "The loaded lock body type data was null.");
            return Optional.of(data);
        } catch (IllegalArgumentException | StorageException e) {
            throw new ServiceException("Unable to load the lock body type data.", e,
                    loadLockBodyTypeErrorKey);
        }
    }

    private static String getDeviceExportValue(String name) {
        return CryptoRepository.getInstance().get(deviceExportKey(name));
    }

    private static String getFwUpgradeValue(String name) {
        return CryptoRepository.getInstance().get(fwUpgradeKey(name));
    }

    private static String deviceExportKey(String name){
        return updateDeviceExportKey+"_"+name;
    }

    private static String fwUpgradeKey(String name){
        return fwUpgradeConfKey+"_"+name;
    }

    public Optional<FeatureBundle> loadApplicationFeatureData() {
        if (!CryptoRepository.getInstance().containsKey(applicationFeatureKey)) {
            return Optional.empty();
        }
        String xml = CryptoRepository.getInstance().get(applicationFeatureKey);
        try {
            FeatureBundle bundle = XStreamSerializer.INSTANCE.fromXml(xml, FeatureBundle.class);
            Preconditions.requireNonNull(bundle,
                    () -> "The loaded application feature data was null.");
            return Optional.of(bundle);
        } catch (IllegalArgumentException | StorageException e) {
            throw new ServiceException("Unable to load the application feature data.", e,
                    loadApplicationFeatureErrorKey);
        }
    }

    public void saveApplicationFeatureData(FeatureBundle bundle) {
        try {
            String xml = XStreamSerializer.INSTANCE.toXml(bundle);
            Logger.trace(() -> "About storing application feature data: " + xml);
            CryptoRepository.getInstance().put(applicationFeatureKey, xml);
            Logger.info(() -> "Storing application feature data: " + xml);
        } catch (IOException | StorageException e) {
            throw new ServiceException("Unable to store the application feature data", e,
                    saveApplicationFeatureErrorKey);
        }
    }

    /**
     * Throws when no feature data is stored yet. Each incoming feature is added to the stored
     * bundle, and the merged bundle is saved.
     */
    public void synchronizeApplicationFeatureData(FeatureBundle bundle) {
        Logger.debug(() -> "Synchronizing application feature data: " + bundle.getDescription());
        Preconditions.requireNonNull(bundle, () -> "Application feature data "
                                                 + "to be synchronized can not be null");
        FeatureBundle current = loadApplicationFeatureData().orElseThrow(() ->
                new ServiceException("Unable to synchronize application feature data",
                                         synchronizeApplicationFeatureErrorKey));
        bundle.getFeatures().forEach(feature -> {
            if (current.containsFeature(feature)) {
                Logger.debug(() -> "Application feature " + feature
                                   + " already exist and will be replaced");
                current.removeFeature(feature);
            }
            current.addFeature(feature);
            Logger.debug(() -> "Application feature " + feature + " added");
        });
        this.saveApplicationFeatureData(current);
    }

    static class HandlerFactory {

        InstallationUpgrader createHandler(String name, String xml) {
            return new InstallationUpgrader(name, xml);
        }

        InstallationUpgrader createHandlerWithMap(String installationXml, String keysXml,
                                                  String doorXml, Map<String, String> deviceExports) {
            return new InstallationUpgrader(installationXml, keysXml, doorXml, deviceExports);
        }
    }
}
