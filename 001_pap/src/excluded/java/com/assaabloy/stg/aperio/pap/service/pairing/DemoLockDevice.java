/*
 * Simulates an offline lock session: parameter reads, updates, logs and version queries are
 * answered locally instead of through a real lock. Each instance fills its own map of fixed
 * parameter values and its own map of prepared read commands once, at construction. Writes, update
 * results and firmware versions go to the static DemoLockStore, so a write does not change this
 * instance's fakedParameters map. readParameter checks the faked values first, then the prepared
 * commands, and throws for any other id; several maintenance calls do nothing or return fixed
 * empty values.
 */
package com.assaabloy.stg.aperio.pap.service.pairing;

import com.assaabloy.stg.aperio.pap.exception.service.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommandResult;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.Version;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdReset;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;
import com.assaabloy.stg.aperio.pap.common.LogEntryFactory;
import com.assaabloy.stg.aperio.pap.domain.credential.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.domain.logs.AuditLog;
import com.assaabloy.stg.aperio.pap.domain.logs.EventLog;
import com.assaabloy.stg.aperio.pap.domain.logs.debug.CrcResult;
import com.assaabloy.stg.aperio.pap.domain.logs.debug.DeviceDebugLog;
import com.assaabloy.stg.aperio.pap.domain.logs.debug.DeviceDebugLogCrc;
import com.assaabloy.stg.aperio.pap.domain.logs.debug.DeviceDebugLogEntry;
import com.assaabloy.stg.aperio.pap.integration.AperioTransactionClient;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ComHubSelector;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedLockOpenTime;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPhyLoc;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.EventLogCode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId2;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedDaylightSaving;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedSoaaDoorId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedSoaaDoorInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdPermanentToggleMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdSiteCode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdTimeZone;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdUTCTime;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfPayload;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateCredentialsCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateSecurityModeCommand;
import com.assaabloy.stg.aperio.pap.service.securesession.LockSettings;

import java.util.HashMap;
import java.util.Map;

import org.tinylog.Logger;

public class DemoLockDevice extends LockSession {
    private static final int RETRY_LIMIT = 2;
    /**
     * Lock-open time served for the extended lock open time parameter; it is wrapped in an
     * ApCmdU16 during initialisation.
     */
    public static final int LOCK_OPEN_TIME = 10000;
    /**
     * Per-session parameter values, checked first by readParameter and encoded into a new payload
     * on every read.
     */
    private final Map<ParamId2, ApCmdDataType> fakedParameters;
    /**
     * Prepared read responses from DemoLockStore; readParameter returns these objects as they are,
     * so repeated reads of one id yield the same instance.
     */
    private final Map<ParamId2, ReadAperioCommand> readCommands;

    public DemoLockDevice(AperioTransactionClient aperioClient, OfflineLock requestedDevice, LockSettings safeBoxSettings,
            TimeWrapper sessionActiveTimeout, TimeWrapper sessionTimeout) {
        // Both maps are created before the init calls because those calls fill them in place.
        super(aperioClient, requestedDevice, safeBoxSettings, sessionActiveTimeout, sessionTimeout);
        this.fakedParameters = new HashMap<>();
        this.readCommands = new HashMap<>();

        // If an id ends up in both maps, readParameter answers from fakedParameters because it
        // checks that map first.
        this.initFakedParameters();
        this.initReadCommands();
    }

    private void initReadCommands() {
        DemoLockStore.addReadCommands(this.readCommands);
    }

    private void initFakedParameters() {
        // Store defaults go in first, so the put calls below replace any store entry with the same
        // id, since HashMap.put overwrites.
        DemoLockStore.addParameters(this.fakedParameters);

        this.fakedParameters.put(ExtendedParamId.APPAR_ID_EXTENDED_SOAA_DOOR_ID, ApCmdExtendedSoaaDoorId.UNKNOWN);
        this.fakedParameters.put(ParamId.APCMD_PARAMID_SITE_CODE, ApCmdSiteCode.DEFAULT);
        this.fakedParameters.put(ParamId.APCMD_PARAMID_PARMANENT_TOGGLE_MODE, ApCmdPermanentToggleMode.DISABLED);
        // The UTC time is captured once here, so later reads return the construction time rather
        // than the current time.
        this.fakedParameters.put(ParamId.APCMD_PARAMID_UTCTIME, ApCmdUTCTime.now());
        this.fakedParameters.put(ParamId.APCMD_PARAMID_TIMEZONE, ApCmdTimeZone.DEFAULT);
        this.fakedParameters.put(ExtendedParamId.EXTENDED_DAYLIGHT_SAVING, ApCmdExtendedDaylightSaving.EMPTY);
        this.fakedParameters.put(ParamId.APCMD_PARAMID_CONF_UHF_CHANNELMASK, ApCmdChannelMask.defaultMask());
        this.fakedParameters.put(ParamId.APCMD_PARAMID_INFO_PHYSICAL_LOCATION, new ApCmdPhyLoc("DEMO Location"));
        this.fakedParameters.put(ParamId.APCMD_PARAMID_STATUS, ApCmdU8.DEFAULT_STATUS);
        this.fakedParameters.put(ParamId.APCMD_PARAMID_EXTENDED_LOCK_OPEN_TIME, new ApCmdExtendedLockOpenTime(new ApCmdU16(LOCK_OPEN_TIME)));
    }

    @Override
    public ReadAperioCommand readParameter(ParamId2 paramId) {
        if (this.fakedParameters.containsKey(paramId)) {
            // The stored value is converted with toApCmd, that result is converted again, and the
            // bytes are wrapped in a UhfPayload.
            return new ReadAperioCommand(new UhfPayload(this.fakedParameters.get(paramId).toApCmd().toApCmd()));
        }

        if (this.readCommands.containsKey(paramId)) {
            return this.readCommands.get(paramId);
        }

        // Ids found in neither map are logged at trace level and then rejected with
        // UnknownCommandException for this device.
        Logger.trace(() -> "missing faked parameter " + paramId);
        throw new UnknownCommandException("Demo Lock", this.getDeviceInfo());
    }

    @Override
    public UpdateCommandResult buildUpdateCommand(UpdateCommand command) {
        // Security mode and credential updates are not applied to the demo lock itself
        if (command.updatesParameters() && !(command instanceof UpdateSecurityModeCommand)
                && !(command instanceof UpdateCredentialsCommand)) {
            // The command receives this session, so any parameter writes it makes through the
            // session reach the overridden update methods below and end up in DemoLockStore.
            command.applyTo(this);
        }
        // The returned result always comes from DemoLockStore.apply, including for security mode
        // and credential commands that were not applied to this session.
        return DemoLockStore.apply(command);
    }

    @Override
    public void updateParameter(ParamId2 paramId, ApCmdDataType apCmdParam) {
        // Logs the new value as well as the id; the quiet variant below omits the value but
        // performs the same store write.
        Logger.trace(() -> "Updating " + paramId + " to " + apCmdParam + " in " + this.getDeviceInfo());
        DemoLockStore.updateParameter(paramId, apCmdParam, this.getDeviceInfo());
    }

    @Override
    public void updateParameterQuietly(ParamId2 paramId, ApCmdDataType apCmdParam) {
        Logger.trace(() -> "Updating " + paramId + " in " + this.getDeviceInfo());
        // Apart from the log text, this behaves the same as updateParameter.
        DemoLockStore.updateParameter(paramId, apCmdParam, this.getDeviceInfo());
    }

    @Override
    public EventLog readLogsToCache(ComHubSelector comHubSelector) {
        // The selector is ignored and a new synthetic event log is built on every call; nothing is
        // cached in this session.
        return buildEventLog(this.getDeviceInfo());
    }

    @Override
    public AuditLog createLog(CredentialFormatter credentialFormatter, ComHubSelector comHubSelector) {
        // Every call returns an access-denied entry for this device, whatever formatter or
        // selector is passed.
        return LogEntryFactory.createAccessDeniedEntry(this.getDeviceInfo());
    }

    @Override
    public DeviceDebugLog buildDebugLog(ComHubSelector comHubSelector) {
        // Returns a fixed debug log: one entry with value 0 and a successful CRC result, and a CRC
        // object built from 1 and 1.
        DeviceDebugLog deviceDebugLog = new DeviceDebugLog();
        deviceDebugLog.addEntry(new DeviceDebugLogEntry(0L, CrcResult.SUCCESS));
        deviceDebugLog.setCrc(new DeviceDebugLogCrc(1, 1));

        return deviceDebugLog;
    }

    @Override
    public Version getFirmwareVersion(ApCmdFwMcuIdentifier mcuFirmwareType) {
        return DemoLockStore.getFirmwareVersion(mcuFirmwareType);
    }

    @Override
    public Version getExtendedSioAssemblyVersion() {
        return DemoLockStore.getExtendedSioAssemblyVersion();
    }

    @Override
    public ApCmdExtendedSoaaDoorInfo getExtendedSoaaDoorInfo() {
        // No door info is simulated, so the empty constant is returned.
        return ApCmdExtendedSoaaDoorInfo.EMPTY;
    }

    @Override
    public void setActiveTime(ApCmdU32 groupMask) {

    }

    @Override
    public ApCmdExtendedSoaaDoorId retrieveRfIfcVersion() {
        // Always reports the unknown door id constant instead of querying a radio interface.
        return ApCmdExtendedSoaaDoorId.UNKNOWN;
    }

    @Override
    public void shouldRetrieveRfIfcVersion() {

    }

    @Override
    public void resetSystem(ApCmdReset SN) {

    }

    /**
     * Produces one entry per EventLogCode constant, so the log length equals the number of
     * constants in that enum.
     */
    private static EventLog buildEventLog(DeviceInfo deviceInfo) {
        EventLog eventLog = new EventLog(deviceInfo);

        for (EventLogCode logCode : EventLogCode.values()) {
            ReadAperioCommand cmd = new ReadAperioCommand(
                    new UhfPayload(ConvertToApCmd.create(logCode.getCode29())
                                                            .add(new ApCmdU16(2L)).toApCmd()));

            // The timestamp is taken separately for each entry, so entries in one log can differ
            // slightly in time.
            eventLog.addEntry(cmd, new ApCmdTimeStamp(ApCmdTimeStamp.currentTime()));
        }
        return eventLog;
    }
}
