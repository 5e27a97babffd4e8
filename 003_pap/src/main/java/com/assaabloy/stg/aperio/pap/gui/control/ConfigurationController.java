package com.assaabloy.stg.aperio.pap.gui.control;

import com.assaabloy.stg.aperio.pap.domain.InstallationSettings;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.session.security.AperioSecurityKeysWrapper;
import com.assaabloy.stg.aperio.pap.service.storage.DeviceConfiguration;
import com.assaabloy.stg.aperio.pap.service.storage.StorageService;

import java.io.File;
import java.util.List;

import org.apache.commons.lang.Validate;

public class ConfigurationController {
	/**
	 * Created eagerly at class load; all methods delegate to the StorageService singleton and hold
	 * no state.
	 */
	public static final ConfigurationController INSTANCE = new ConfigurationController();

	private ConfigurationController() {
		//private constructor for controller.
	}

	public InstallationSettings getInstallationSettings() {
		return StorageService.getInstance().getInstallationSettings();
	}

	public void saveInstallationSettings(InstallationSettings installationSettings) throws ServiceException {
		// Rejected here with an IllegalArgumentException before it reaches storage.
		Validate.notNull(installationSettings, "Model was null");
		StorageService.getInstance().saveInstallationSettings(installationSettings);
	}

	public AperioSecurityKeysWrapper getCustomerEncryptionKeys() throws ServiceException {
		return StorageService.getInstance().getCustomerSecurityKeys();
	}

	/**
	 * Save a configuration for a device
	 *
	 * @param deviceConfiguration The configuration to save
	 * @throws ServiceException saving the configuration fails
	 */
	public void saveDeviceConfiguration(DeviceConfiguration deviceConfiguration) throws ServiceException {
		// The key passed on tells storage which user message to show if saving fails.
		StorageService.getInstance().saveDeviceConfiguration(deviceConfiguration, "service-exception.save.configuration");
	}

	/**
	 * Load a stored device configuration by name
	 *
	 * @param exportName the name of the configuration to load
	 * @return the loaded device configuration
	 */
	public DeviceConfiguration loadDeviceConfiguration(String exportName) throws ServiceException {
		return StorageService.getInstance().loadDeviceConfiguration(exportName);
	}

	/**
	 * Get all device configurations names
	 *
	 * @return a list of all names for the stores device configurations
	 */
	public List<String> getAllDeviceConfigurationNames() {
		return StorageService.getInstance().getAllDeviceConfigurationNames();
	}

	/**
	 * Delete a device configuration based on name
	 *
	 * @param exportName the name of the configuration to delete
	 */
	public void deleteDeviceConfiguration(String exportName) throws ServiceException {
		StorageService.getInstance().deleteDeviceConfiguration(exportName);
	}

	public void exportDeviceConfigurationToFile(String selection, File exportFile, String password) throws ServiceException {
		StorageService.getInstance().exportDeviceConfigurationToFile(selection, exportFile, password);
	}

	public void importDeviceConfigurationFromFile(File file, String password, boolean forceUpdate) throws ServiceException {
		// forceUpdate is passed through unchanged; what it does with an existing configuration is
		// decided in storage.
		StorageService.getInstance().importDeviceConfigurationFromFile(file, password, forceUpdate);
	}
}
