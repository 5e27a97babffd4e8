/*
 * Gives GUI code one shared entry point to stored installation settings, security keys and saved
 * device configurations. Each method fetches ConfigurationStorage.getInstance() at call time and
 * passes its arguments straight through, so results and failures are those of the storage.
 */
package com.assaabloy.stg.aperio.pap.gui.control;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.domain.InstallationSettings;
import com.assaabloy.stg.aperio.pap.service.security.session.SecurityKeys;
import com.assaabloy.stg.aperio.pap.service.storage.ConfigurationStorage;
import com.assaabloy.stg.aperio.pap.service.storage.DeviceConfiguration;

import java.io.File;
import java.util.List;

public class SettingsFacade {

    public static final SettingsFacade INSTANCE = new SettingsFacade();

    private SettingsFacade() {
        // singleton
    }

    public InstallationSettings getInstallationSettings() {
        return ConfigurationStorage.getInstance().getInstallationSettings();
    }

    public void saveInstallationSettings(InstallationSettings model) {
        // Rejects null with an IllegalArgumentException before anything reaches storage; the other
        // methods do no checks of their own.
        Validate.notNull(model, "Model was null");
        ConfigurationStorage.getInstance().saveInstallationSettings(model);
    }

    public SecurityKeys getDeviceMetadata() {
        return ConfigurationStorage.getInstance().getSecurityKeys();
    }

    public void saveConfiguration(DeviceConfiguration configuration) {
        // The fixed string is handed to storage along with the configuration as a message key for
        // this save.
        ConfigurationStorage.getInstance().saveConfiguration(configuration, "service-exception.save.configuration");
    }

    public DeviceConfiguration loadConfiguration(String id) {
        return ConfigurationStorage.getInstance().loadConfiguration(id);
    }

    public List<String> listConfigurations() {
        return ConfigurationStorage.getInstance().listConfigurations();
    }

    public void deleteConfiguration(String id) {
        ConfigurationStorage.getInstance().deleteConfiguration(id);
    }

    public void importFile(String id, File file, String password) {
        ConfigurationStorage.getInstance().importFile(id, file, password);
    }

    /**
     * Argument order differs from importFile: the file comes first here and the id second.
     */
    public void exportFile(File file, String id, boolean isImporting) {
        ConfigurationStorage.getInstance().exportFile(file, id, isImporting);
    }
}
