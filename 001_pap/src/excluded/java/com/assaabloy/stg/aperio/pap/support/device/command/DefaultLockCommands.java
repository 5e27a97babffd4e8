/*
 * Implements LockCommands by turning each request into a device lookup plus a call on one of three
 * device services, then reducing the outcome to a String. Locks found through lockSelector or
 * readerSelector go to commandRunner. Devices from groupSelector go to commandExecutor, and
 * devices from offlineLockSelector or comHubSelector go to deviceSelector. Update requests become
 * UpdateCommand objects; buildUpdate packs them into a DeviceUpdate, the service runs it with
 * buildCommands, and describeResults reports one message per line. Log requests serialize what the
 * service returns to XML. Stored configurations are loaded, adapted to the target device and run
 * through the same update path.
 */
package com.assaabloy.stg.aperio.pap.support.device.command;

import com.assaabloy.stg.aperio.pap.webservice.operations.UsbCableLockCache;
import com.assaabloy.stg.aperio.pap.webservice.operations.ComHubCache;
import com.assaabloy.stg.aperio.pap.webservice.SerializationUtils;
import com.assaabloy.stg.aperio.pap.webservice.operations.OfflineLockCache;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommandResult;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdReset;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.credential.CredentialOverrides;
import com.assaabloy.stg.aperio.pap.domain.device.AbstractDevice;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDevice;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.piv.PivChuidFormat;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.piv.PivConfiguration;
import com.assaabloy.stg.aperio.pap.gui.view.installation.MultipleRfidCommands;
import com.assaabloy.stg.aperio.pap.gui.view.installation.configcheck.InstallationCollections;
import com.assaabloy.stg.aperio.pap.webservice.registry.ComHubRegistry;
import com.assaabloy.stg.aperio.pap.webservice.registry.DeviceRegistry;
import com.assaabloy.stg.aperio.pap.integration.usbble.BleDeviceType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.ApCmdLockControlMessage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAssociationGroup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.DeviceState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.LockCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.service.AbstractDeviceService;
import com.assaabloy.stg.aperio.pap.service.ComHubService;
import com.assaabloy.stg.aperio.pap.service.NetworkLockService;
import com.assaabloy.stg.aperio.pap.service.UsbLockService;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.CommandResultList;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateCredentialsCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateMultipleRfidCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdatePivConfigurationCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateAssociationGroupCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateDeviceStateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateSecurityModeCommand;
import com.assaabloy.stg.aperio.pap.service.storage.ConfigurationStorage;
import com.assaabloy.stg.aperio.pap.service.storage.DeviceConfiguration;
import com.assaabloy.stg.aperio.pap.service.storage.StorageException;
import com.assaabloy.stg.aperio.pap.service.storage.converters.XStreamSerializer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

class DefaultLockCommands implements LockCommands {
    /**
     * ComHubService; every call on a lock from lockSelector or readerSelector goes through it.
     */
    private final ComHubService commandRunner;
    /**
     * UsbLockService; used with the devices looked up in groupSelector.
     */
    private final UsbLockService commandExecutor;
    /**
     * UsbCableLockCache looked up by a device id string; its results are cast to ExtendedDevice or
     * AbstractDevice wherever the service method needs that type.
     */
    private final UsbCableLockCache groupSelector;
    /**
     * ComHubCache that resolves a lock either by its numeric id alone or together with the id of
     * the device it is paired to.
     */
    private final ComHubCache lockSelector;
    /**
     * OfflineLockCache whose getLock() result is the target of every operation named with All.
     */
    private final OfflineLockCache readerSelector;
    /**
     * DeviceRegistry looked up by device id; its results are always handed to deviceSelector.
     */
    private final DeviceRegistry offlineLockSelector;
    /**
     * NetworkLockService that serves both registry lookups, offlineLockSelector and
     * comHubSelector.
     */
    private final NetworkLockService deviceSelector;
    /**
     * ComHubRegistry whose getComHub result is passed to deviceSelector without a cast.
     */
    private final ComHubRegistry comHubSelector;

    //@formatter:off
    DefaultLockCommands(ComHubService commandRunner,
                        UsbLockService commandExecutor,
                        NetworkLockService deviceSelector,
                        UsbCableLockCache groupSelector,
                        ComHubCache lockSelector,
                        OfflineLockCache readerSelector,
                        DeviceRegistry offlineLockSelector,
                        ComHubRegistry comHubSelector) {
        // Arguments are stored as given and none is checked, so a null only fails with
        // NullPointerException when a method first dereferences that field.
        this.commandRunner = commandRunner;
        this.commandExecutor = commandExecutor;
        this.deviceSelector = deviceSelector;
        this.groupSelector = groupSelector;
        this.lockSelector = lockSelector;
        this.readerSelector = readerSelector;
        this.offlineLockSelector = offlineLockSelector;
        this.comHubSelector = comHubSelector;
    }
    //@formatter:on

    @Override
    public String updateLockSecurityMode(long lockId, String securityMode) {
        // The lookup and securityModeCommand are both evaluated before runCommands starts, so an
        // unparsable mode fails before any DeviceUpdate is built.
        return runCommands(commandRunner, lockSelector.getDevice(lockId), securityModeCommand(securityMode));
    }

    @Override
    public String updateAllSecurityMode(String securityMode) {
        // The target is whatever readerSelector.getLock() returns, and the update runs once
        // against it.
        return runCommands(commandRunner, readerSelector.getLock(), securityModeCommand(securityMode));
    }

    @Override
    public String updateLockSecurityModeOnDevice(long lockId, String deviceId, String securityMode) {
        return runCommands(
                commandRunner,
                lockSelector.getPairedDevice(lockId, deviceId),
                securityModeCommand(securityMode));
    }

    @Override
    public String getLockAuditLog(long lockId, String deviceId) {
        // The lock is resolved through the device it is paired to, and the audit log the service
        // returns is serialized to XML.
        return auditLogXml(commandRunner, lockSelector.getPairedDevice(lockId, deviceId));
    }

    @Override
    public String getAllAuditLog() {
        return auditLogXml(commandRunner, readerSelector.getLock());
    }

    @Override
    public String getDeviceAuditLog(String deviceId) {
        // auditLogXml needs an ExtendedDevice, so a groupSelector entry of another type throws
        // ClassCastException here, before the service is called.
        return auditLogXml(commandExecutor, (ExtendedDevice) groupSelector.getDevice(deviceId));
    }

    @Override
    public String getLockEventLog(long lockId, String deviceId) {
        // The event log XML is the serialized return value of the service's disablePrivacyMode
        // call for this lock.
        return eventLogXml(commandRunner, lockSelector.getPairedDevice(lockId, deviceId));
    }

    @Override
    public String getAllEventLog() {
        return eventLogXml(commandRunner, readerSelector.getLock());
    }

    @Override
    public String getDeviceEventLog(String deviceId) {
        return eventLogXml(commandExecutor, (ExtendedDevice) groupSelector.getDevice(deviceId));
    }

    @Override
    public String getLockAuditLogById(long lockId) {
        // Same as getLockAuditLog, but the lock is resolved by its id alone, without a paired
        // device.
        return auditLogXml(commandRunner, lockSelector.getDevice(lockId));
    }

    @Override
    public String getLockDebugLog(long lockId, String deviceId) {
        return debugLogXml(commandRunner, lockSelector.getPairedDevice(lockId, deviceId));
    }

    @Override
    public String getAllDebugLog() {
        return debugLogXml(commandRunner, readerSelector.getLock());
    }

    @Override
    public String getDeviceDebugLog(String deviceId) {
        return debugLogXml(commandExecutor, (ExtendedDevice) groupSelector.getDevice(deviceId));
    }

    @Override
    public void assignLockIds(long lockId, String... newLockIds) {
        // The ids are applied to the lock in the order given, inside one session opened by
        // assignIds.
        assignIds(commandRunner, lockSelector.getDevice(lockId), newLockIds);
    }

    @Override
    public void assignLockIdsOnDevice(long lockId, String deviceId, String... newLockIds) {
        assignIds(commandRunner, lockSelector.getPairedDevice(lockId, deviceId), newLockIds);
    }

    @Override
    public void setLockAssociationGroup(long lockId, String deviceId, String associationGroup) {
        // associationGroup is parsed with Long.parseLong before setAssociationGroup runs, so
        // non-numeric text throws NumberFormatException; for example "12" becomes new
        // ApCmdU32(12).
        commandRunner.setAssociationGroup(
                lockSelector.getPairedDevice(lockId, deviceId),
                ListenerProxy.EMPTY,
                new ApCmdU32(Long.parseLong(associationGroup)));
    }

    @Override
    public void setAllAssociationGroup(String associationGroup) {
        commandRunner.setAssociationGroup(readerSelector.getLock(), ListenerProxy.EMPTY, new ApCmdU32(Long.parseLong(associationGroup)));
    }

    @Override
    public void setDeviceAssociationGroup(String deviceId, String associationGroup) {
        commandExecutor.setAssociationGroup(
                (ExtendedDevice) groupSelector.getDevice(deviceId),
                ListenerProxy.EMPTY,
                new ApCmdU32(Long.parseLong(associationGroup)));
    }

    @Override
    public void resetAllDevices() {
        // Resets the lock from readerSelector.getLock() through commandRunner, without the
        // OfflineLock type check that factoryResetDevice makes.
        commandRunner.factoryReset(readerSelector.getLock(), ListenerProxy.EMPTY);
    }

    @Override
    public void factoryResetDevice(String deviceId) {
        final ExtendedDeviceInfo deviceInfo = groupSelector.getDevice(deviceId);

        // Only an OfflineLock entry is reset. Any other type ends in ServiceException naming the
        // device id, and so does a null lookup result, since instanceof is false for null.
        if (deviceInfo instanceof OfflineLock) {
            final OfflineLock device = ((OfflineLock) deviceInfo);
            commandExecutor.factoryReset(device, ListenerProxy.EMPTY);
        } else {
            throw new ServiceException("Failed to perform factory reset in device " + deviceId + ". FactoryReset operation can only be applied to Offline Lock.");
        }
    }

    @Override
    public void assignAllLockIds(String... newLockIds) {
        assignIds(commandRunner, readerSelector.getLock(), newLockIds);
    }

    @Override
    public void assignDeviceLockIds(String deviceId, String... newLockIds) {
        // The cast to AbstractDevice is what assignIds requires; an entry of another type throws
        // ClassCastException.
        assignIds(commandExecutor, (AbstractDevice) groupSelector.getDevice(deviceId), newLockIds);
    }

    @Override
    public String updateLockCredentials(long lockId, String deviceId, String commandBody) {
        // commandBody is deserialized into CredentialOverrides by credentialsCommand; the returned
        // String is the result messages joined by describeResults.
        return runCommands(
                commandRunner,
                lockSelector.getPairedDevice(lockId, deviceId),
                credentialsCommand(commandBody));
    }

    @Override
    public String updateDeviceCredentials(String deviceId, String commandBody) {
        return runCommands(commandExecutor, groupSelector.getDevice(deviceId), credentialsCommand(commandBody));
    }

    @Override
    public String updateLockPivConfiguration(long lockId, String deviceId, boolean isPivEnabled, PivChuidFormat pivFormat) {
        // pivCommand chooses the configuration: when PIV is enabled it is built from pivFormat,
        // and when disabled pivFormat is not read.
        return runCommands(
                commandRunner,
                lockSelector.getPairedDevice(lockId, deviceId),
                pivCommand(isPivEnabled, pivFormat));
    }

    @Override
    public String updatePivConfiguration(String deviceId, boolean isPivEnabled, PivChuidFormat pivFormat) {
        return runCommands(commandExecutor, groupSelector.getDevice(deviceId), pivCommand(isPivEnabled, pivFormat));
    }

    @Override
    public void saveConfiguration(String configName, String... updateCommands) {
        // Every XML string is deserialized before anything is stored. The first one
        // XStreamSerializer rejects ends the call with ServiceException quoting that string, and
        // saveDeviceConfiguration is then never reached. An empty array still passes a
        // configuration with no commands to saveDeviceConfiguration.
        final List<UpdateCommand> deserializedCommands = new ArrayList<>();
        for (String updateCommand : updateCommands) {
            try {
                UpdateCommand newUpdateCommand = XStreamSerializer.INSTANCE.fromXml(updateCommand, UpdateCommand.class);
                deserializedCommands.add(newUpdateCommand);
            } catch (StorageException e) {
                throw new ServiceException("The XML contains data that can't be transformed: " + updateCommand);
            }
        }

        final DeviceConfiguration config = new DeviceConfiguration(deserializedCommands, configName);
        ConfigurationStorage.getInstance().saveDeviceConfiguration(config,
            "service-exception.save.configuration");
    }

    @Override
    public void exportConfiguration(String configName, char[] password, String destPath) {
        // destPath is wrapped in a File and handed, with the password array, to
        // exportDeviceConfiguration.
        ConfigurationStorage.getInstance().exportDeviceConfiguration(configName, new File(destPath), password);

    }

    @Override
    public String getLockConfigurationXml(String deviceId, String configName) {
        // The named configuration is loaded before the device lookup, so an unknown configName
        // fails before groupSelector is consulted.
        final DeviceConfiguration config = ConfigurationStorage.getInstance().loadDeviceConfiguration(configName);

        return runConfiguration(
                commandExecutor,
                (AbstractDevice) groupSelector.getDevice(deviceId),
                config);
    }

    @Override
    public String getLockConfigurationXmlById(long lockId, String deviceId, String configName) {
        // Same flow as getLockConfigurationXml, but on a paired lock through commandRunner.
        final DeviceConfiguration config = ConfigurationStorage.getInstance().loadDeviceConfiguration(configName);

        return runConfiguration(
                commandRunner,
                lockSelector.getPairedDevice(lockId, deviceId),
                config);
    }

    @Override
    public String getAllConfigurationXml(String configName) {
        // Runs the stored configuration on the lock from readerSelector.getLock() through
        // commandRunner.
        final DeviceConfiguration config = ConfigurationStorage.getInstance().loadDeviceConfiguration(configName);

        return runConfiguration(
                commandRunner,
                readerSelector.getLock(),
                config);
    }

    @Override
    public String updateDeviceSecurityMode(String deviceId, String securityMode) {
        return runCommands(commandExecutor, groupSelector.getDevice(deviceId), securityModeCommand(securityMode));
    }



    @Override
    public String updateDeviceSecurityModeById(String deviceId, String securityMode) {
        // The ById and Entity variants swap groupSelector and commandExecutor for
        // offlineLockSelector and deviceSelector.
        return runCommands(deviceSelector, offlineLockSelector.getDevice(deviceId), securityModeCommand(securityMode));
    }

    @Override
    public void setAssociationGroupById(String deviceId, String associationGroup) {
        deviceSelector.setAssociationGroup(
                (ExtendedDevice)offlineLockSelector.getDevice(deviceId),
                ListenerProxy.EMPTY, new ApCmdU32(Long.parseLong(associationGroup)));
    }

    @Override
    public String getEntityAuditLog(String deviceId) {
        // The cast to ExtendedDevice is needed by auditLogXml; a registry entry of another type
        // throws ClassCastException.
        return auditLogXml(deviceSelector, (ExtendedDevice) offlineLockSelector.getDevice(deviceId));
    }

    @Override
    public String getEntityEventLog(String deviceId) {
        return eventLogXml(deviceSelector, (ExtendedDevice) offlineLockSelector.getDevice(deviceId));
    }

    @Override
    public String getEntityDebugLog(String deviceId) {
        return debugLogXml(deviceSelector, (ExtendedDevice) offlineLockSelector.getDevice(deviceId));
    }

    @Override
    public void factoryResetOfflineLock(String deviceId) {
        final ExtendedDeviceInfo deviceInfo = offlineLockSelector.getDevice(deviceId);

        // Same OfflineLock check as factoryResetDevice, applied to the registry entry and run
        // through deviceSelector.
        if (deviceInfo instanceof OfflineLock) {
            final OfflineLock device = ((OfflineLock) deviceInfo);
            deviceSelector.factoryReset(device, ListenerProxy.EMPTY);
        } else {
            throw new ServiceException("Failed to perform factory reset in device " + deviceId + ". FactoryReset operation can only be applied to Offline Lock.");
        }
    }

    @Override
    public void assignLockIdsOfHub(String deviceId, String... newLockIds) {
        assignIds(deviceSelector, (AbstractDevice) offlineLockSelector.getDevice(deviceId), newLockIds);
    }

    @Override
    public String updateDeviceCredentialsById(String deviceId, String credentialOverrides) {
        return runCommands(deviceSelector, offlineLockSelector.getDevice(deviceId), credentialsCommand(credentialOverrides));
    }

    @Override
    public String updateDevicePivConfiguration(String deviceId, boolean isPivEnabled, PivChuidFormat pivFormat) {
        return runCommands(deviceSelector, offlineLockSelector.getDevice(deviceId), pivCommand(isPivEnabled, pivFormat));
    }

    @Override
    public String getDeviceConfigurationXml(String deviceId, String configName) {
        final DeviceConfiguration config = ConfigurationStorage.getInstance().loadDeviceConfiguration(configName);

        return runConfiguration(
                deviceSelector,
                (AbstractDevice) offlineLockSelector.getDevice(deviceId),
                config);
    }

    @Override
    public String updateComHubSecurityMode(String deviceId, String securityMode) {
        return runCommands(deviceSelector,
                comHubSelector.getComHub(deviceId),
                securityModeCommand(securityMode));
    }

    @Override
    public void assignComHubLockIds(String deviceId, String... newLockIds) {
        // The ComHub from comHubSelector is passed to assignIds as is, so every id is assigned in
        // one session on the hub.
        assignIds(deviceSelector, comHubSelector.getComHub(deviceId), newLockIds);
    }


    @Override
    public String getComHubAuditLog(String deviceId) {
        // The returned XML is the serialized result of disablePrivacyMode on the ComHub, produced
        // by comHubEventLogXml.
        return comHubEventLogXml(deviceSelector, comHubSelector.getComHub(deviceId));
    }

    @Override
    public String setLockGroupOfDevice(String deviceId, String commandBody) {
        // The group is parsed and then passed to validateAssociationGroup for BleDeviceType.LOCK
        // before the device lookup; for example "abc" fails in parseAssociationGroup, while
        // "70000" parses to 70000 and is handed to validation.
        long associationGroup = parseAssociationGroup(commandBody);
        ApCmdAssociationGroup.validateAssociationGroup(BleDeviceType.LOCK, associationGroup);
        return runCommands(deviceSelector, offlineLockSelector.getDevice(deviceId), associationGroupCommand(associationGroup));
    }

    @Override
    public String setComHubGroupOfDevice(String deviceId, String commandBody) {
        // Same sequence as setLockGroupOfDevice, but validated for BleDeviceType.COMHUB and sent
        // to a ComHub.
        final long associationGroup = parseAssociationGroup(commandBody);
        ApCmdAssociationGroup.validateAssociationGroup(BleDeviceType.COMHUB, associationGroup);
        return runCommands(deviceSelector, comHubSelector.getComHub(deviceId), associationGroupCommand(associationGroup));
    }

    @Override
    public String updateDeviceStateByType(String deviceId, String state) {
        // The state name is resolved with DeviceState.valueOf before the lookup, so a name it does
        // not know fails before the device is touched.
        DeviceState deviceState = DeviceState.valueOf(state);
        return runCommands(deviceSelector, offlineLockSelector.getDevice(deviceId), deviceStateCommand(deviceState));
    }

    @Override
    public String updateComHubStateByType(String deviceId, String state) {
        DeviceState deviceState = DeviceState.valueOf(state);
        return runCommands(deviceSelector, comHubSelector.getComHub(deviceId), deviceStateCommand(deviceState));
    }

    @Override
    public void sendLockControl(String lockCommand, String debounceCounter, String deviceId) {
        // LockCommand.codeFor maps the command name, and debounceCounter is parsed as a long into
        // ApCmdU32. Both happen before the device lookup, so bad input fails before
        // commandExecutor is called.
        final ApCmdLockControlMessage controlCmd = new ApCmdLockControlMessage(
                LockCommand.codeFor(lockCommand), new ApCmdU32(Long.parseLong(debounceCounter)));

        commandExecutor.sendLockControl((ExtendedDevice) groupSelector.getDevice(deviceId), ListenerProxy.EMPTY, controlCmd);
    }


    /**
     * Only non-numeric text becomes ServiceException. The message mentions 0 - 65535, but no range
     * is checked here; the callers leave that to validateAssociationGroup. For example "-5"
     * returns -5.
     */
    private long parseAssociationGroup(String commandBody) {
        try {
            return Long.parseLong(commandBody);
        } catch(NumberFormatException e) {
            throw new ServiceException("The provided " + "associationGroup" + " is not a number between 0 - 65535");
        }
    }

    private String runConfiguration(AbstractDeviceService<?> commandRunner, AbstractDevice<?, ?> device, DeviceConfiguration config) {
        // Commands are copied into a new list so that the adding and removing below leave the
        // collection held by config unchanged.
        final Collection<UpdateCommand> commands = new ArrayList<>(config.getSelectedUpdateCommands());

        InstallationCollections.adaptToDevice(commands, device);

        // RFID commands are pulled out before deriveRfidCommands runs, so derivation only sees the
        // non-RFID commands.
        Collection<UpdateCommand> rfidCommands = extractRfidCommands(commands);
        MultipleRfidCommands.prepareForDevice(rfidCommands, device);
        rfidCommands.addAll(MultipleRfidCommands.deriveRfidCommands(commands, device));

        // Prepared and derived RFID commands are appended after the rest. buildUpdate later splits
        // them out again by type, so their position in the array does not decide where they go.
        commands.addAll(rfidCommands);

        return runCommands(commandRunner, device, commands.toArray(new UpdateCommand[commands.size()]));
    }

    private Collection<UpdateCommand> extractRfidCommands(Collection<UpdateCommand> commands) {
        // Mutates the collection passed in: removeAll drops every element equal to an extracted
        // command, so the argument must be modifiable.
        Collection<UpdateCommand> rfidCommands =
            commands.stream()
            .filter(x -> x instanceof UpdateMultipleRfidCommand)
            .collect(Collectors.toList());
        commands.removeAll(rfidCommands);

        return rfidCommands;
    }

    private UpdatePivConfigurationCommand pivCommand(boolean isPivEnabled, PivChuidFormat pivFormat) {
        PivConfiguration config;
        if (isPivEnabled) {
            config = PivConfiguration.forFormat(pivFormat);
        } else {
            config = PivConfiguration.disabled();
        }
        return new UpdatePivConfigurationCommand(config);
    }

    private static UpdateSecurityModeCommand securityModeCommand(final String securityMode) {
        // The text is parsed with ApCmdU8.parse and the result is mapped through
        // ApCmdSecurityMode.fromCode; failures from either propagate to the public caller.
        ApCmdSecurityMode modeToSet = ApCmdSecurityMode.fromCode(ApCmdU8.parse(securityMode));
        return new UpdateSecurityModeCommand(modeToSet);
    }

    private static UpdateDeviceStateCommand deviceStateCommand(DeviceState deviceState) {
        return new UpdateDeviceStateCommand(deviceState);
    }

    private static UpdateCredentialsCommand credentialsCommand(String commandBody) {
        // Deserializes commandBody into CredentialOverrides with SerializationUtils.
        final CredentialOverrides mappings = SerializationUtils.deserialize(commandBody, CredentialOverrides.class);
        return new UpdateCredentialsCommand(mappings);
    }

    private static UpdateAssociationGroupCommand associationGroupCommand(long associationGroup) {
        // Wraps the group, already validated by the caller, in ApCmdU16 inside
        // ApCmdAssociationGroup.
        return new UpdateAssociationGroupCommand(
                            new ApCmdAssociationGroup(new ApCmdU16(associationGroup)));
    }

    private static <S extends DeviceSession<?>> String runCommands(AbstractDeviceService<?> commandRunner, DeviceInfo device,
                                                                    UpdateCommand... commands) {
        // Every update path ends here: commands are packed by buildUpdate, handed to the service's
        // buildCommands together with the device, and flattened into text by describeResults.
        final DeviceUpdate update = buildUpdate(commands);

        final CommandResultList results = commandRunner.buildCommands(
            device, update, ListenerProxy.EMPTY);

        return describeResults(results);
    }

    private static DeviceUpdate buildUpdate(UpdateCommand... commands) {
        final DeviceUpdate update = DeviceUpdate.create();

        // UpdateMultipleRfidCommand instances go to setMultipleRfidCommands and all others to
        // setUpdateCommands, each list keeping their relative order. For example [security, rfidA,
        // piv, rfidB] yields RFID [rfidA, rfidB] and others [security, piv].
        List<UpdateCommand> deviceCommands = Arrays.asList(commands);
        update.setMultipleRfidCommands(rfidCommands(deviceCommands));
        update.setUpdateCommands(otherCommands(deviceCommands));

        return update;
    }

    private static List<UpdateCommand> rfidCommands(List<UpdateCommand> commands) {
        return commands.stream()
                .filter(UpdateMultipleRfidCommand.class::isInstance)
                .collect(Collectors.toList());
    }

    private static List<UpdateCommand> otherCommands(List<UpdateCommand> commands) {
        // This filter is the exact complement of rfidCommands, so each command lands in exactly
        // one of the two lists.
        return commands.stream()
                .filter(x -> !(x instanceof UpdateMultipleRfidCommand))
                .collect(Collectors.toList());
    }

    private static String describeResults(CommandResultList results) {
        final PapStringBuilder builder = new PapStringBuilder();
        // Results are handled in list order, each message followed by appendNewLineIfNotEmpty;
        // with no results the builder receives no appends.
        for (UpdateCommandResult result : results.getResults()) {
            builder.append(result.getMessage());
            builder.appendNewLineIfNotEmpty();
        }
        return builder.toString();
    }

    private  static <S extends LockSession<?>> String auditLogXml(AbstractDeviceService<?> commandRunner, ExtendedDevice<?,S> device) {
        // The second argument is the message SerializationUtils receives for use if serializing
        // the audit log fails.
        return SerializationUtils.serialize(
                commandRunner.retrieveAuditLog(device, ListenerProxy.EMPTY),
            "Failed to create xml for audit log.");
    }

    private static <S extends LockSession<?>> String eventLogXml(AbstractDeviceService<?> commandRunner, ExtendedDevice<?,S> device) {
        // The event log is whatever disablePrivacyMode returns for the device, serialized with its
        // own failure message.
        return SerializationUtils.serialize(
            commandRunner.disablePrivacyMode(device, ListenerProxy.EMPTY),
            "Failed to create xml for event log.");
    }

    private static String comHubEventLogXml(AbstractDeviceService<?> commandRunner, ComHub device) {
        return SerializationUtils.serialize(
                commandRunner.disablePrivacyMode(device, ListenerProxy.EMPTY),
                "Failed to create xml for event log.");
    }

    private static <S extends LockSession<?>> String debugLogXml(AbstractDeviceService<?> commandRunner, ExtendedDevice<?,S> device) {
        // Serializes the debug log the service retrieves for the device.
        return SerializationUtils.serialize(
                commandRunner.retrieveDebugLog(device, ListenerProxy.EMPTY),
            "Failed to create xml for debug log.");
    }

    private static <S extends DeviceSession<?>> void assignIds(AbstractDeviceService<?> commandRunner, AbstractDevice<?,S> device, String ... newLockIds) {
        // All ids are applied inside a single executeInSession call. Each is parsed as a long and
        // passed through ApCmdReset.of to session.assignAddress in array order. A non-numeric id
        // throws NumberFormatException after the earlier ids were already assigned. With no ids,
        // executeInSession is still called but nothing is assigned.
        commandRunner.executeInSession(
            device,
            ListenerProxy.EMPTY,
            (session, radioContext) -> {
                for (String newLockId : newLockIds) {
                    session.assignAddress(ApCmdReset.of(Long.parseLong(newLockId)));
                }
                // assignIds discards the session result, so the callback returns null.
                return null;
            }
        );
    }
}
