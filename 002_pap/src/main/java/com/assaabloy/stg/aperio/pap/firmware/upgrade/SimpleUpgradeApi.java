/*
 * Upgrade entry points keyed by MAC address, with or without a password.
 */
package com.assaabloy.stg.aperio.pap.firmware.upgrade;

public interface SimpleUpgradeApi {

    void upgradeFirmware(String macAddress, String filePath, String password, int fwType);

    void upgradeFirmware(String macAddress, String filePath, int fwType);
}
