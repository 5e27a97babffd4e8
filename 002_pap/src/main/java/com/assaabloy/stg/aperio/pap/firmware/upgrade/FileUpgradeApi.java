/*
 * Upgrade entry points keyed by BLE MAC, for devices and for hubs, each with or without a password
 * for the firmware file.
 */
package com.assaabloy.stg.aperio.pap.firmware.upgrade;

public interface FileUpgradeApi {

    void upgradeFirmware(String bleMac, String filePath, String password, int firmwareType);

    void upgradeFirmware(String bleMac, String filePath, int firmwareType);

    void upgradeHub(String bleMac, String filePath, String password, int firmwareType);

    void upgradeHub(String bleMac, String filePath, int firmwareType);
}
