/*
 * Declares the device operations that DefaultLockCommands implements: security mode, credential,
 * PIV, association group, state and lock ID updates, log retrieval, factory resets, and saving,
 * exporting and applying stored configurations. In that implementation, the String results are
 * either joined update result messages or log XML.
 */
package com.assaabloy.stg.aperio.pap.support.device.command;

import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.piv.PivChuidFormat;

/**
 * Operations for updating locks, ComHubs and other devices and for retrieving their logs.
 */
public interface LockCommands {
    /**
     * securityMode is a code in text form, converted to an ApCmdSecurityMode before the update is
     * sent.
     */
    String updateLockSecurityMode(long lockId, String securityMode);

    String updateLockSecurityModeOnDevice(long lockId, String deviceId, String securityMode);

    String updateAllSecurityMode(String securityMode);

    String updateDeviceSecurityMode(String deviceId, String securityMode);

    /**
     * Returns the audit log of the lock paired to deviceId, serialized as XML.
     */
    String getLockAuditLog(long lockId, String deviceId);

    String getAllAuditLog();

    String getDeviceAuditLog(String deviceId);

    String getLockEventLog(long lockId, String deviceId);

    String getAllEventLog();

    String getDeviceEventLog(String deviceId);

    String getLockAuditLogById(long lockId);

    String getLockDebugLog(long lockId, String deviceId);

    String getAllDebugLog();

    String getDeviceDebugLog(String deviceId);

    /**
     * Assigns new lock IDs to the lock with the given ID.
     *
     * @param lockId     the lock to update
     * @param newLockIds the lock IDs to assign
     */
    void assignLockIds(long lockId, String... newLockIds);

    /**
     * Assigns new lock IDs to a lock paired to the given device.
     *
     * @param lockId     the lock to update
     * @param deviceId   device to which the lock is paired
     * @param newLockIds the lock IDs to assign
     */
    void assignLockIdsOnDevice(long lockId, String deviceId, String... newLockIds);

    /**
     * Applies the ids to the lock that the lookup for all locks returns.
     */
    void assignAllLockIds(String... newLockIds);

    void assignDeviceLockIds(String deviceId, String... newLockIds);

    /**
     * associationGroup must be numeric text; it is parsed as a long before the command is sent.
     */
    void setLockAssociationGroup(long lockId, String deviceId, String associationGroup);

    void setAllAssociationGroup(String associationGroup);

    void setDeviceAssociationGroup(String deviceId, String associationGroup);

    void resetAllDevices();

    /**
     * Only an OfflineLock can be reset; any other device causes ServiceException.
     */
    void factoryResetDevice(String deviceId);

    /**
     * credentialOverrides is the serialized form of a CredentialOverrides object.
     */
    String updateLockCredentials(long lockId, String deviceId, String credentialOverrides);

    String updateDeviceCredentials(String deviceId, String credentialOverrides);

    String updateLockPivConfiguration(long lockId, String deviceId, boolean isPivEnabled, PivChuidFormat pivFormat);

    String updatePivConfiguration(String deviceId, boolean isPivEnabled, PivChuidFormat pivFormat);

    /**
     * Each updateCommands entry is the XML of one UpdateCommand, and all of them are stored under
     * configName.
     */
    void saveConfiguration(String configName, String... updateCommands);

    void exportConfiguration(String name, char[] password, String destPath);

    String getLockConfigurationXml(String deviceId, String configName);

    String getLockConfigurationXmlById(long lockId, String deviceId, String configName);

    String getAllConfigurationXml(String configName);

    String updateDeviceSecurityModeById(String deviceId, String securityMode);

    String getEntityAuditLog(String deviceId);

    String getEntityEventLog(String deviceId);

    String getEntityDebugLog(String deviceId);

    void assignLockIdsOfHub(String deviceId, String... newLockIds);

    String updateDeviceCredentialsById(String deviceId, String credentialOverrides);

    void factoryResetOfflineLock(String deviceId);

    String updateDevicePivConfiguration(String deviceId, boolean isPivEnabled, PivChuidFormat pivFormat);

    String getDeviceConfigurationXml(String deviceId, String configName);

    String updateComHubSecurityMode(String deviceId, String securityMode);

    void assignComHubLockIds(String deviceId, String... newLockIds);

    String getComHubAuditLog(String deviceId);

    /**
     * commandBody holds the association group as decimal text; it is validated for a lock before
     * it is sent.
     */
    String setLockGroupOfDevice(String deviceId, String commandBody);

    String setComHubGroupOfDevice(String deviceId, String commandBody);

    /**
     * state must be the name of a DeviceState constant.
     */
    String updateDeviceStateByType(String deviceId, String state);

    String updateComHubStateByType(String deviceId, String state);

    /**
     * lockCommand must be a name that LockCommand.codeFor accepts, and debounceCounter must be
     * numeric text.
     */
    void sendLockControl(String lockCommand, String debounceCounter, String deviceId);

    void setAssociationGroupById(String deviceId, String associationGroup);
}
