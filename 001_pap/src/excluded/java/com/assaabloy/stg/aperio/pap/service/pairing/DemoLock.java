/*
 * Stands in for a physical lock during a device session, answering reads and commands from
 * in-memory values instead of radio traffic. The constructor fills two maps, typed parameter
 * values and prebuilt read commands, and readParameter consults them in that order, encoding typed
 * values to bytes on each read. No method changes either map after construction: parameter updates
 * are only logged and handed to DeviceParamDefaults, so reads keep returning the construction-time
 * values. Other queries such as channel mask, location, status flags, firmware and logs return
 * fixed or freshly built values, and the reset and timing calls do nothing.
 */
package com.assaabloy.stg.aperio.pap.service.pairing;

import com.assaabloy.stg.aperio.pap.exception.service.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommandResult;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.searchorder.ApCmdRfidProtocol;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheStatic;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdStatusBits;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdKeypadMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdReset;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDeviceType;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;
import com.assaabloy.stg.aperio.pap.common.LogEntryFactory;
import com.assaabloy.stg.aperio.pap.domain.credential.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.domain.logs.AuditLog;
import com.assaabloy.stg.aperio.pap.domain.logs.EventLog;
import com.assaabloy.stg.aperio.pap.integration.AperioTransactionClient;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ComHubSelector;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCardReadDetectionSettings;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfEscapeAndReturnActivationIndication;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfEscapeAndReturnCancellationIndication;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfPrivacyMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfSensorEvents;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDeviceInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedConfEscapeAndReturnOnIngress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPhyLoc;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPollingInterval;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRfidDataConversion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdStatusConf;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.PowerModuleType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.SodaReadyState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.ConfCredCacheRandomUidCheck;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheDynamic;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheSize;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheStats;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn.ApCmdConfEscapeReturn;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareVersionInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.securehwversion.ApCmdExtendedSecureHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.EventLogCode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ApCmdParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.searchorder.ApCmdRfidSearchOrder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfPayload;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateCredentialsCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateSecurityModeCommand;
import com.assaabloy.stg.aperio.pap.service.securesession.LockSettings;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.tinylog.Logger;

public class DemoLock extends DeviceSession {

    public static final int CONFIG_VERSION = 2;

    /**
     * Typed values keyed by parameter id, serialised afresh by readParameter on every call. This
     * map is checked before fakedReadCommands, so an id present in both is answered from here.
     */
    private final Map<ApCmdParamId, ApCmdDataType> parameterValues = new HashMap<>();
    /**
     * Prebuilt read responses from DeviceParamDefaults; the same stored instance is returned on
     * every read of its id, with no re-encoding.
     */
    private final Map<ApCmdParamId, ReadAperioCommand> fakedReadCommands = new HashMap<>();

    public DemoLock(AperioTransactionClient transactionClient, OnlineLock lock, LockSettings settings,
                    TimeWrapper lockResponseDeadline, TimeWrapper pairingDeadline) {
        super(transactionClient, lock, settings, lockResponseDeadline, pairingDeadline);
        // Runs after super, when the field initializers have already created both maps. The two
        // init calls fill separate maps, so swapping them would not change what is stored.
        initParameterValues();
        initFakedReadCommands();
    }


    private void initFakedReadCommands() {
        DeviceParamDefaults.putDefaultReadCommands(fakedReadCommands);
    }

    /**
     * Defaults go in first and the puts below replace any default with the same id, since
     * HashMap.put overwrites. Moving the defaults call after these puts would undo the
     * demo-specific values.
     */
    private void initParameterValues() {
        DeviceParamDefaults.putDefaultParams(parameterValues);

        // Main firmware version reported for this id, built from fixed constants.
        parameterValues.put(
            ParamId.APCMD_PARAMID_INFO_MAIN_FW_VERSION,
            new FirmwareVersion(
                new ApCmdU16(1),
                ApCmdU8.ONE,
                ApCmdU8.ZERO,
                new ApCmdU16(0xFFFF),
                ApCmdU8.ZERO
            )
        );

        parameterValues.put(
            ParamId.APCMD_PARAMID_INFO_DEVICE,
            ApCmdDeviceInfo.EMPTY.withType(ApCmdDeviceType.E100_WIRELESS_ONLINE)
        );

        parameterValues.put(
            ParamId.APCMD_PARAMID_CONF_ESCAPE_RETURN,
            ApCmdConfEscapeReturn.createDisabled()
        );

        parameterValues.put(
            ParamId.APCMD_PARAMID_CONF_ENABLE_SENSOR_EVENTS,
            ApCmdConfSensorEvents.DEFAULT_MODE
        );

        // Search order with the single protocol ISO 14443B. singletonList is immutable, so the
        // stored order cannot be changed through the list.
        parameterValues.put(
            ParamId.APCMD_PARAMID_CONF_RFID_SEARCH_ORDER,
            new ApCmdRfidSearchOrder(Collections.singletonList(ApCmdRfidProtocol.RFID_PROTOCOL_14443B))
        );

        parameterValues.put(
            ParamId.APCMD_PARAMID_CONF_KEY_PAD,
            ApCmdKeypadMode.APCMD_KEYPAD_DISABLED
        );

        parameterValues.put(
            ExtendedParamId.EXTENDED_RFID_DATA_CONVERSION,
            ApCmdRfidDataConversion.NO_CONVERSION
        );

        parameterValues.put(
            ParamId.APPAR_ID_CONF_UHF_POLL_INTERVAL,
            ApCmdPollingInterval.DEFAULT
        );

        parameterValues.put(
            ExtendedParamId.EXTENDED_CONF_PRIVACY_MODE,
            ApCmdConfPrivacyMode.DISABLED
        );

        parameterValues.put(
            ExtendedParamId.EXTENDED_CONF_ESCAPE_AND_RETURN_UI_ACTIVATION,
            ApCmdConfEscapeAndReturnActivationIndication.NO_INDICATION
        );

        parameterValues.put(
            ExtendedParamId.EXTENDED_CONF_ESCAPE_AND_RETURN_UI_CANCELLATION,
            ApCmdConfEscapeAndReturnCancellationIndication.NO_INDICATION
        );

        parameterValues.put(
            ExtendedParamId.EXTENDED_CONF_ESCAPE_AND_RETURN_ON_INGRESS,
            ApCmdExtendedConfEscapeAndReturnOnIngress.disabled()
        );

        parameterValues.put(
            ParamId.APCMD_PARAMID_CONF_STATUS,
            ApCmdStatusConf.DEFAULT
        );

        // Card read detection settings built from a 16-bit zero.
        parameterValues.put(
            ExtendedParamId.EXTENDED_CARD_READ_DETECTION,
            new ApCmdCardReadDetectionSettings(new ApCmdU16(0))
        );

        parameterValues.put(
            ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_STATIC,
            ApCmdConfCredentialCacheStatic.DISABLED
        );

        parameterValues.put(
            ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_STATE,
            ApCmdConfCredentialCacheState.INHIBITED
        );

        parameterValues.put(
            ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_SIZE,
            ApCmdConfCredentialCacheSize.DEFAULT_SIZE
        );

        parameterValues.put(
            ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_DYNAMIC,
            ApCmdConfCredentialCacheDynamic.DISABLED_CONFIG
        );

        parameterValues.put(
            ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_STATS,
            ApCmdConfCredentialCacheStats.createDefault()
        );

        parameterValues.put(
            ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_CONFIRM_RANDOM_UID,
            ConfCredCacheRandomUidCheck.DISABLED
        );
    }

    @Override
    public ReadAperioCommand readParameter(ApCmdParamId paramId) {
        // Lookup order is typed value, then prebuilt command, then failure. Example: reading
        // APCMD_PARAMID_CONF_KEY_PAD finds ApCmdKeypadMode.APCMD_KEYPAD_DISABLED here, converts it
        // with toApCmd, and returns its bytes wrapped in a UhfPayload.
        if (parameterValues.containsKey(paramId)) {
            ApCmdDataType value = parameterValues.get(paramId);
            return new ReadAperioCommand(new UhfPayload(value.toApCmd().getBytes()));
        } else if (fakedReadCommands.containsKey(paramId)) {
            return fakedReadCommands.get(paramId);
        } else {
            // The trace message comes from a supplier, so it is only built when trace logging is
            // enabled. The exception carries this session's device for the caller.
            Logger.trace(() -> "missing faked parameter " + paramId);
            throw new UnknownCommandException("Demo Lock", getDevice());
        }
    }

    @Override
    public ApCmdChannelMask getChannelMask() {
        // A default mask is returned on every call; the demo session keeps no channel state.
        return ApCmdChannelMask.defaultMask();
    }

    @Override
    public ApCmdPhyLoc getPhysicalLocation() {
        // Builds a new location object with the same fixed text on each call.
        return new ApCmdPhyLoc("DEMO Location");
    }

    @Override
    public SodaReadyState checkAllKcv() {
        // Reports READY without performing any check.
        return SodaReadyState.READY;
    }

    @Override
    public Set<ApCmdStatusBits> getStatusFlags() {
        // Returns the immutable empty set, so callers see no flags and cannot add any.
        return Collections.emptySet();
    }

    @Override
    public UpdateCommandResult buildUpdateCommand(UpdateCommand updateCommand) {
        // Only commands that apply to the device and are neither security-mode nor credential
        // updates are applied to this session. Whatever applyTo calls here, no public method of
        // this class alters the two maps, so later reads are unaffected.
        if (updateCommand.appliesToDevice()) {
            if (!(updateCommand instanceof UpdateSecurityModeCommand) && !(updateCommand instanceof UpdateCredentialsCommand)) {
                updateCommand.applyTo(this);
            }
        }
        // The result comes from DeviceParamDefaults for every command, whether it was applied or
        // skipped above.
        return DeviceParamDefaults.forUpdateCommand(updateCommand);
    }

    @Override
    public void updateParameter(ApCmdParamId apCmdBaseParamId, ApCmdDataType value) {
        // Only logs the change. The map is left untouched, so a later readParameter for the same
        // id still returns the construction-time value.
        Logger.trace(() -> "Updating " + apCmdBaseParamId + " to " + value + " in " + getDevice());
        DeviceParamDefaults.logSetParam(apCmdBaseParamId, value, getDevice());
    }

    @Override
    public void updateParameterQuietly(ApCmdParamId apCmdBaseParamId, ApCmdDataType value) {
        // Unlike updateParameter, the trace line leaves out the value, though logSetParam still
        // receives it.
        Logger.trace(() -> "Updating " + apCmdBaseParamId + " in " + getDevice());
        DeviceParamDefaults.logSetParam(apCmdBaseParamId, value, getDevice());
    }

    @Override
    public EventLog readLogsToCache(ComHubSelector channelSelector) {
        // The channel selector is ignored. A new log holding an entry for every event code is
        // built on each call.
        return resolveSecurityMode(getDevice());
    }

    @Override
    public AuditLog createLog(CredentialFormatter credentialFormatter, ComHubSelector channelSelector) {
        // Always yields an access-denied entry for this session's device; the formatter and
        // selector are not used.
        return LogEntryFactory.createAccessDeniedEntry(getDevice());
    }

    @Override
    public FirmwareVersionInfo getFirmwareVersion(ApCmdFwMcuIdentifier mainMcu) {
        // Which version is returned depends only on the MCU identifier, as chosen by
        // DeviceParamDefaults.
        return DeviceParamDefaults.selectFirmwareVersion(mainMcu);
    }

    @Override
    public FirmwareVersionInfo getExtendedSioAssemblyVersion() {
        // The same default firmware info is used here for every call.
        return DeviceParamDefaults.defaultFirmwareVersion();
    }

    @Override
    public void setActiveTime(ApCmdU32 activeTime) {

    }

    @Override
    public void resetSystem(ApCmdReset targetAddress) {

    }

    @Override
    public void shouldRetrieveRfIfcVersion() {

    }

    @Override
    public PowerModuleType getPowerModuleType() {
        // Reports the default battery type from DeviceParamDefaults.
        return DeviceParamDefaults.defaultBatteryType();
    }

    @Override
    public ApCmdExtendedSecureHwVersion getExtendedSecureHwVersion() {
        // Delegates to DeviceParamDefaults for a fixed secure hardware version.
        return DeviceParamDefaults.secureHwVersionCommand();
    }

    // Builds an event log with one entry per event log code, all stamped with the current time.
    private static EventLog resolveSecurityMode(DeviceInfo deviceInfo) {
        EventLog logs = new EventLog(deviceInfo);
        // Entries are added in the declaration order of EventLogCode, one per constant.
        for (EventLogCode eventLogCode : EventLogCode.values()) {
            // Each payload is getCode29's value converted to command form, followed by the 16-bit
            // constant 2. The timestamp is taken on each pass, so entries can differ by the time
            // the loop takes.
            logs.addEntry(new ReadAperioCommand(new UhfPayload(
                    ConvertToApCmd.create(eventLogCode.getCode29())
                        .add(new ApCmdU16(2))
                        .toApCmd()
            )),new ApCmdTimeStamp(ApCmdTimeStamp.now()));
        }
        return logs;
    }

}
