/*
 * Keys under which ConfigPanel stores upgrade settings in a ConfigMap.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.upgrade.config;

public enum ConfigKey {
    DEVICE_CONFIGURATION_NAME,
    RETRIEVE_ALL_LOGS_PATH,
    FW_CONFIGURATION_NAME
}
