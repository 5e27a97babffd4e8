/*
 * Upgrade entry points addressed by PAN id, by PAN id with an EUI, or by no address at all; each
 * kind has one variant with a password for the file and one without.
 */
package com.assaabloy.stg.aperio.pap.firmware.upgrade;

public interface LockUpgradeApi {


    /**
     * @param password password string.
     */
    void upgradeLockFirmware(long panId, String filePath, String password, int firmwareType);

    /**
     * @param password password string.
     */
    void upgradeLockFirmware(long panId, String filePath, String password, int firmwareType, String eui);

    /**
     * @param password password string.
     */
    void upgradeFirmware(String filePath, String password, int firmwareType);

    void upgradeLockFirmware(long panId, String filePath, int firmwareType);

    void upgradeLockFirmware(long panId, String filePath, int firmwareType, String eui);

    void upgradeHubFirmware(String filePath, int firmwareType);
}
