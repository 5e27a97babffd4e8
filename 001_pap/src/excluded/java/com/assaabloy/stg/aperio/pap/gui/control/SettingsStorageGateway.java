/*
 * Singleton gateway that gives the GUI one access point to stored installation settings, lock
 * security keys and named device configurations. Each method looks up
 * ConfigurationStorage.getInstance() at call time and passes its arguments on unchanged, so the
 * gateway holds no state of its own. Apart from the null check on installation settings, failures
 * come from ConfigurationStorage itself.
 */
package com.assaabloy.stg.aperio.pap.gui.control;

import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.domain.InstallationSettings;
import com.assaabloy.stg.aperio.pap.service.securesession.LockSettings;
import com.assaabloy.stg.aperio.pap.service.storage.ConfigurationStorage;
import com.assaabloy.stg.aperio.pap.service.storage.DeviceConfiguration;

import java.io.File;
import java.util.List;

public class SettingsStorageGateway {
    public static final SettingsStorageGateway INSTANCE = new SettingsStorageGateway();

    private SettingsStorageGateway() {
    }

    public InstallationSettings getInstallationSettings() {
        return ConfigurationStorage.getInstance().getInstallationSettings();
    }

    public void saveInstallationSettings(InstallationSettings model) {
        // Rejects a null model before storage is touched, so nothing partial is written.
        Preconditions.requireNonNull(model, () -> "Model was null");

        ConfigurationStorage.getInstance().saveInstallationSettings(model);
    }

    public LockSettings getStoredConfig() {
        return ConfigurationStorage.getInstance().loadSecurityKeys();
    }

    public void saveDeviceConfiguration(DeviceConfiguration config) {
        // The fixed string passed with the configuration is a message key, not a configuration
        // name.
        ConfigurationStorage.getInstance()
                .saveDeviceConfiguration(config, "service-exception.save.configuration");
    }

    public DeviceConfiguration loadDeviceConfiguration(String name) {
        return ConfigurationStorage.getInstance().loadDeviceConfiguration(name);
    }

    public List<String> listConfigurationNames() {
        return ConfigurationStorage.getInstance().listDeviceConfigurationNames();
    }

    public void deleteConfiguration(String name) {
        ConfigurationStorage.getInstance().deleteDeviceConfiguration(name);
    }

    /**
     * The password array is handed over as is and is neither copied nor cleared here.
     */
    public void exportConfiguration(String selectedName, File file, char[] password) {
        ConfigurationStorage.getInstance().exportDeviceConfiguration(selectedName, file, password);
    }

    /**
     * When replaceExistingKeys is true the storage layer is told to overwrite keys it already
     * holds with those in the file.
     */
    public void importConfiguration(File file, char[] password, boolean replaceExistingKeys) {
        ConfigurationStorage.getInstance().importDeviceConfiguration(file, password, replaceExistingKeys);
    }
}
