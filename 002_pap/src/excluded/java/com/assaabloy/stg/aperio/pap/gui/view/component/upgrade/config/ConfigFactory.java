/*
 * Builds ConfigPanel instances for the upgrade configuration dialog with chosen sets of option
 * items. Every variant has the name field; the items decide which extra settings appear and which
 * keys collectConfig fills.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.upgrade.config;

import java.util.List;

/**
 * Factory for constructing {@link ConfigPanel} instances
 * with a selection of configuration options.
 */
public final class ConfigFactory {

    private ConfigFactory() {
        // Empty
    }

    public static ConfigPanel createBasic(List<String> existingNames) {
        return new ConfigPanel(existingNames);
    }

    static ConfigPanel createWithDeviceConfig(List<String> existingNames, List<String> configNames) {
        ConfigItem item = DeviceConfigItem.create(configNames);
        return new ConfigPanel(existingNames, item);
    }

    public static ConfigPanel createWithDeviceConfigAndLogs(List<String> existingNames, List<String> configNames) {
        ConfigItem deviceConfig = DeviceConfigItem.create(configNames);
        ConfigItem retrieveAllLogs = RetrieveAllLogsConfigItem.create();
        // Items are passed in this order, so the device configuration row is laid out above the
        // log retrieval row.
        return new ConfigPanel(existingNames, deviceConfig, retrieveAllLogs);
    }

    public static ConfigPanel createWithLogs(List<String> existingNames) {
        ConfigItem item = RetrieveAllLogsConfigItem.create();
        return new ConfigPanel(existingNames, item);
    }
}
