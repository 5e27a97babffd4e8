/*
 * Mutable holder for one installation run: settings, security keys, lock configuration, the device
 * configurations and messages collected so far, and a finished flag. Nothing is validated, setters
 * accept null, and markFinished cannot be undone.
 */
package com.assaabloy.stg.aperio.pap.service.storage;

import com.assaabloy.stg.aperio.pap.domain.InstallationSettings;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorConfigurationSet;
import com.assaabloy.stg.aperio.pap.service.security.session.SecurityKeys;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class InstallationState {

    private InstallationSettings settings;
    private SecurityKeys source;
    private final List<DeviceConfiguration> deviceConfigurations = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();
    private boolean finished;

    private DoorConfigurationSet lockConfig;

    SecurityKeys getSource() {
        return source;
    }

    void setSource(SecurityKeys source) {
        this.source = source;
    }

    InstallationSettings getSettings() {
        return settings;
    }

    void setSettings(InstallationSettings settings) {
        this.settings = settings;
    }

    void addDeviceConfiguration(DeviceConfiguration configuration) {
        this.deviceConfigurations.add(configuration);
    }

    /**
     * Returns a read-only view, not a copy: callers cannot add through it but do see later calls
     * to addDeviceConfiguration. getMessages behaves the same way.
     */
    List<DeviceConfiguration> getDeviceConfigurations() {
        return Collections.unmodifiableList(deviceConfigurations);
    }

    List<String> getMessages() {
        return Collections.unmodifiableList(messages);
    }

    void addMessage(String message) {
        this.messages.add(message);
    }

    void markFinished() {
        this.finished = true;
    }

    boolean isFinished() {
        return finished;
    }

    DoorConfigurationSet getLockConfig() {
        return lockConfig;
    }

    void setLockConfig(DoorConfigurationSet lockConfig) {
        this.lockConfig = lockConfig;
    }
}
