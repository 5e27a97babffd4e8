package com.assaabloy.stg.aperio.pap.service.storage;

import com.assaabloy.stg.aperio.pap.domain.InstallationSettings;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorConfigurationSet;
import com.assaabloy.stg.aperio.pap.service.securesession.LockSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the installation settings, profile, device configurations and log entries of an installation.
 */
class InstallationContext {
    private InstallationSettings installationSettings;
    private LockSettings profile;
    /**
     * Device configurations and log entries only grow; callers get read-only views and must use
     * the add methods.
     */
    private final List<DeviceConfiguration> deviceConfigurations = new ArrayList<>();
    private final List<String> logEntries = new ArrayList<>();
    /**
     * Starts false and can only become true through markComplete; nothing resets it.
     */
    private boolean complete;
    /**
     * Null until set; the other reference fields also start null and the getters may return null.
     */
    private DoorConfigurationSet standaloneLockConfig;

    LockSettings getProfile() {
        return profile;
    }

    void setProfile(LockSettings profile) {
        this.profile = profile;
    }

    InstallationSettings getInstallationSettings() {
        return installationSettings;
    }

    void setInstallationSettings(InstallationSettings installationSettings) {
        this.installationSettings = installationSettings;
    }

    void addDeviceConfiguration(DeviceConfiguration configuration) {
        this.deviceConfigurations.add(configuration);
    }

    List<DeviceConfiguration> getDeviceConfigurations() {
        // The view reflects later additions, since it wraps the backing list and does not copy it.
        return Collections.unmodifiableList(deviceConfigurations);
    }

    /**
     * Returns an unmodifiable view of the log entries.
     *
     * @return unmodifiable list of log entries
     */
    List<String> getLogEntries() {
        return Collections.unmodifiableList(logEntries);
    }

    /**
     * Appends an entry to the log entries.
     *
     * @param logEntry to add
     */
    void addLogEntry(String logEntry) {
        logEntries.add(logEntry);
    }

    /**
     * Marks the installation process as completely made.
     */
    void markComplete() {
        complete = true;
    }

    boolean isComplete() {
        return complete;
    }

    DoorConfigurationSet getStandaloneLockConfig() {
        return standaloneLockConfig;
    }

    void setStandaloneLockConfig(DoorConfigurationSet standaloneLockConfig) {
        this.standaloneLockConfig = standaloneLockConfig;
    }
}
