package com.assaabloy.stg.aperio.pap.firmware.upgrade;

/**
 * Firmware upgrade service interface.
 */
public interface FirmwareUpgradeService {

    /**
     * Sets new firmware for the selected mcu type.
     * @param lockId  Id of lock to upgrade
     * @param filePath Path to firmware file
     * @param password Password to open firmware file
     * @param typeId firmware type
     */
    void upgradeLockWithKey(String lockId, String filePath, String password, int typeId);

    /**
     * Sets new firmware for the selected mcu type.
     * @param lockId  Id of lock to upgrade
     * @param filePath Path to firmware file
     * @param typeId firmware type
     */
    void upgradeLock(String lockId, String filePath, int typeId);

    /**
     * Sets new firmware for the selected mcu types.
     * @param lockId  Id of lock to upgrade
     * @param filePath Path to firmware package
     * @param password Password to open firmware package
     * @param typeIds Firmware types to upgrade
     */
    void upgradeLockWithKeyVersions(String lockId, String filePath, String password, String... typeIds);

    /**
     * Sets new firmware for the selected mcu types.
     * @param lockId  Id of lock to upgrade
     * @param filePath Path to firmware package
     * @param typeIds Firmware types to upgrade
     */
    void upgradeLockVersions(String lockId, String filePath, String... typeIds);

    /**
     * Sets new firmware for the selected mcu type without checking the file type.
     * @param lockId  Id of lock to upgrade
     * @param filePath Path to firmware file
     * @param password Password to open firmware file
     * @param typeId firmware type
     */
    void upgradeLockWithKeyViaService(String lockId, String filePath, String password, int typeId);

    /**
     * Sets new firmware for the selected mcu type without checking the file type.
     * @param lockId  Id of lock to upgrade
     * @param filePath Path to firmware file
     * @param typeId firmware type
     */
    void upgradeLockViaService(String lockId, String filePath, int typeId);

    /**
     * Sets new firmware for the selected mcu types without checking the file type.
     * @param lockId  Id of lock to upgrade
     * @param filePath Path to firmware package
     * @param password Password to open firmware package
     * @param typeIds Firmware types to upgrade
     */
    void upgradeLockWithKeyVersionsViaService(String lockId, String filePath, String password, String... typeIds);

    /**
     * Sets new firmware for the selected mcu types without checking the file type.
     * @param lockId  Id of lock to upgrade
     * @param filePath Path to firmware package
     * @param typeIds Firmware types to upgrade
     */
    void upgradeLockVersionsViaService(String lockId, String filePath, String... typeIds);
}
