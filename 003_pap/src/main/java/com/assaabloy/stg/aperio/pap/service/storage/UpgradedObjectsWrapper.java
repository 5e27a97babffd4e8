/*
 * Mutable holder that collects the results of upgrading a stored project: installation settings,
 * security keys, door identification data, the upgraded device configurations, the names of
 * removed configurations, and a flag showing that an upgrade took place. The single-value fields
 * are null until they are set. The lists start empty and only grow through the add methods.
 */
package com.assaabloy.stg.aperio.pap.service.storage;

import com.assaabloy.stg.aperio.pap.domain.InstallationSettings;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorIdentificationData;
import com.assaabloy.stg.aperio.pap.service.session.security.AperioSecurityKeysWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class UpgradedObjectsWrapper {

    private InstallationSettings installationSettings;
    private AperioSecurityKeysWrapper securityKeysWrapper;
    /**
     * Final and owned by this object. Outside code sees it only through an unmodifiable view, so
     * additions must go through addDeviceConfiguration.
     */
    private final List<DeviceConfiguration> deviceConfigurations = new ArrayList<DeviceConfiguration>();
    private final List<String> removedDeviceConfigurationNames = new ArrayList<String>();
    /**
     * Starts false and only ever turns true, through upgradeIsPerformed. Nothing here resets it.
     */
    private boolean upgradePerformed;
    private DoorIdentificationData doorIdentificationData;

    AperioSecurityKeysWrapper getSecurityKeysWrapper() {
        return this.securityKeysWrapper;
    }

    void setSecurityKeysWrapper(AperioSecurityKeysWrapper securityKeysWrapper) {
        this.securityKeysWrapper = securityKeysWrapper;
    }

    InstallationSettings getInstallationSettings() {
        return this.installationSettings;
    }

    void setInstallationSettings(InstallationSettings installationSettings) {
        this.installationSettings = installationSettings;
    }

    void addDeviceConfiguration(DeviceConfiguration deviceConfiguration) {
        deviceConfigurations.add(deviceConfiguration);
    }

    List<DeviceConfiguration> getDeviceConfigurations() {
        // Returns a read-only view rather than a copy, so it reflects configurations added later
        // and throws if a caller tries to change it.
        return Collections.unmodifiableList(deviceConfigurations);
    }

    List<String> getRemovedDeviceConfigurationNames() {
        return Collections.unmodifiableList(removedDeviceConfigurationNames);
    }

    void addRemovedDeviceConfiguration(String removed) {
        removedDeviceConfigurationNames.add(removed);
    }

    void upgradeIsPerformed() {
        upgradePerformed = true;
    }

    boolean isUpgradePerformed() {
        return upgradePerformed;
    }

    DoorIdentificationData getDoorIdentificationData() {
        return doorIdentificationData;
    }

    void setDoorIdentificationData(DoorIdentificationData doorIdentificationData) {
        this.doorIdentificationData = doorIdentificationData;
    }
}
