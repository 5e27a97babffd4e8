/*
 * Runs a ComHub session in demo mode, where no command reaches any hardware. The constructor fills
 * an in-memory parameter map, and readParameter answers from that map. Parameter writes go only to
 * a trace log and to DemoData.logSetParam, so they never change the map, and a later read still
 * returns the seeded value. Firmware versions come from DemoData, and readLogsToCache builds an
 * event log from the LogRecordType values, with the current time as each response. The log format
 * depends on whether the device's RF interface version supports FULL_EVENT_LOG.
 */
package com.assaabloy.stg.aperio.pap.service.pairing;

import com.assaabloy.stg.aperio.pap.exception.service.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommandResult;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.Version;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdReset;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.logs.EventLog;
import com.assaabloy.stg.aperio.pap.integration.AperioTransactionClient;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ComHubSelector;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDipSwitchValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEacAddressingMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdLockAccessDecisionTimeOut;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdOfflineDetection;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdOfflineDetectionTimeout;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamIdRemoteUnlockTimeToLive;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPhyLoc;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRemoteOpen;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityModeRec;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdStatusConf;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ComHubEacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.LogRecordType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId2;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfPayload;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.securesession.LockSettings;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.tinylog.Logger;

/**
 * ComHubSession for demo mode. It sends nothing to hardware: parameters come from an in-memory
 * map, writes are only logged, and the firmware versions and event logs are generated.
 */
public class DemoPairingService extends ComHubSession {
    /**
     * Holds the only parameters readParameter can answer; any id missing from this map makes
     * readParameter throw.
     */
    private final Map<ParamId2, ApCmdDataType> parameters = new HashMap<>();

    public DemoPairingService(AperioTransactionClient client, ComHub device, LockSettings settings, TimeWrapper connectDeadline, TimeWrapper sessionTime) {
        super(client, device, settings, connectDeadline, sessionTime);
        // Runs after super(...) has returned, so getDevice() and the rest of the base state are
        // already set when any later override reads the map.
        initDemoParameters();
    }

    /**
     * Seeds nine parameter ids. DIP switch and EAC address hold ApCmdU8.UNKNOWN; the other entries
     * use the type's DEFAULT constant, or ENABLED for offline detection.
     */
    private void initDemoParameters() {
        parameters.put(ParamId.APCMD_PARAMID_CONF_STATUS, ApCmdStatusConf.DEFAULT);
        parameters.put(ParamId.APCMD_PARAMID_CONF_EAC_ADDRESSING_MODE, ApCmdEacAddressingMode.DEFAULT);
        parameters.put(ParamId.APCMD_PARAMID_DIP_SWITCH_VALUE, new ApCmdDipSwitchValue(ApCmdU8.UNKNOWN));
        parameters.put(ParamId.APCMD_PARAMID_CONF_LOCK_ACCESS_DECISION_TMO, ApCmdLockAccessDecisionTimeOut.DEFAULT);
        parameters.put(ParamId.APCMD_PARAMID_CONF_REMOTE_OPEN, ApCmdRemoteOpen.DEFAULT);
        parameters.put(ParamId.APCMD_PARAMID_CONF_EAC_ADDRESS, new ComHubEacAddress(ApCmdU8.UNKNOWN));
        parameters.put(ParamId.APCMD_PARAMID_CONF_REMOTE_UNLOCK_TIME_TO_LIVE, ApCmdParamIdRemoteUnlockTimeToLive.DEFAULT);
        parameters.put(ParamId.APCMD_PARAMID_CONF_OFFLINE_DETECTION_ENABLE, ApCmdOfflineDetection.ENABLED);
        parameters.put(ParamId.APCMD_PARAMID_CONF_OFFLINE_DETECTION_TIMEOUT, ApCmdOfflineDetectionTimeout.DEFAULT);
    }

    @Override
    public UpdateCommandResult buildUpdateCommand(UpdateCommand updateDto) {
        // Applies the command only when it targets this session's device.
        if (updateDto.appliesTo(getDevice())) {
            updateDto.applyTo(this);
        }
        // Reports success whether or not the command applied, unlike PairingService, which returns
        // unknownCommand in that case.
        return UpdateCommandResult.success(updateDto);
    }

    @Override
    public void updateParameter(ParamId2 paramId, ApCmdDataType data) {
        Logger.trace(() -> "Updating " + paramId + " to " + data + " in " + getDevice());
        // Records the write without storing it in the parameters map.
        DemoData.logSetParam(paramId, data, getDevice());
    }


    @Override
    public void updateParameterQuietly(ParamId2 paramId, ApCmdDataType parameterData) {
        Logger.trace(() -> "Updating " + paramId + " in " + getDevice());
        DemoData.logSetParam(paramId, parameterData, getDevice());
    }

    /**
     * Accepts the security mode request and does nothing with it.
     */
    @Override
    public void setSecurityMode(ApCmdSecurityModeRec request) {
        // nothing to do here
    }

    @Override
    public ApCmdPhyLoc getPhysicalLocation() {
        // Always reports the same fixed location text.
        return new ApCmdPhyLoc("Demo Location");
    }

    @Override
    public void resetSystem(ApCmdReset deviceAddress) {
        // nothing to do here
    }

    @Override
    public ReadAperioCommand readParameter(ParamId2 paramId) {
        // The stored value is passed through toApCmd twice to build the payload bytes. Any id
        // other than the nine seeded ones throws UnknownCommandException tagged "DEMO MODE".
        if (parameters.containsKey(paramId))
            return new ReadAperioCommand(new UhfPayload(parameters.get(paramId).toApCmd().toApCmd()));
        else throw new UnknownCommandException("DEMO MODE" , getDevice());
    }

    @Override
    public EventLog readLogsToCache(ComHubSelector request) {
        // Ignores the selector and builds a new log each call, so timestamps differ between reads.
        return createEventLog(getDevice());
    }

    //<editor-fold desc="Suppressed demo-mode actions">
    @Override
    public void shouldRetrieveRfIfcVersion() {}

    @Override
    public void buildResult() {}

    /**
     * These overrides replace the base class steps with empty bodies, so demo sessions send no
     * pairing-mode commands and read no paired locks.
     */
    @Override
    public void retrieveRfIfcVersion() {}
    //</editor-fold>


    //<editor-fold desc="Fake data">
    @Override
    public Version getFirmwareVersion(ApCmdFwMcuIdentifier type) {
        // Returns a generated version for the requested MCU instead of querying a device.
        return DemoData.selectFirmwareVersion(type);
    }

    @Override
    public Version getExtendedSioAssemblyVersion() {
        return DemoData.defaultFirmwareVersion();
    }

    /**
     * Picks the log layout from the device's RF interface version: the full layout when
     * FULL_EVENT_LOG is supported, the basic one otherwise.
     */
    private static EventLog createEventLog(DeviceInfo deviceInfo) {
        var result = new EventLog(deviceInfo);
        if(AperioFeature.FULL_EVENT_LOG.isSupportedBy(deviceInfo.getRfIfcVersion())) {
            addFullLogs(result);
        } else {
            addBasicLogs(result);
        }
        return result;
    }

    /**
     * Adds one entry per LogRecordType, in the enum's declaration order.
     */
    private static void addBasicLogs(EventLog result) {
        for(LogRecordType type : LogRecordType.values()) {
            // The command payload is the record type's value written twice, with no body.
            var command = new ReadAperioCommand(new UhfPayload(ConvertToApCmd.create(type.getValue()).add(type.getValue()).toApCmd()));
            // Every entry gets the time at which it was built, as its response.
            var response = new ApCmdTimeStamp(ApCmdTimeStamp.now());
            result.addEntry(command, response);
        }
    }

    /**
     * Like addBasicLogs, but each command also carries a length-prefixed body, and the same body
     * is used for every record type.
     */
    private static void addFullLogs(EventLog result) {
        // A fixed ASCII text is encoded as UTF-8 once, and the result is shared by all entries.
        var revCodeCSR = "RCC_CSR=0x00000000".getBytes(StandardCharsets.UTF_8);
        var command = ApCmdHelper.toByteArray(revCodeCSR);
        for(LogRecordType type : LogRecordType.values()) {
            // Layout: type value, type value again, body length as a 16-bit value, then the body
            // bytes. The length is taken from the converted array, so it matches the bytes
            // actually added.
            var bytesToCommand =
                    ConvertToApCmd.create(type.getValue())
                    .add(type.getValue())
                    .add(new ApCmdU16(command.length))
                    .add(command)
                    .toApCmd();
            // Wraps the bytes as if they had been read from the device, so EventLog treats them
            // like real records.
            var uhfBytesCommand = new ReadAperioCommand(new UhfPayload(bytesToCommand));
            var uhfBytesResponse = new ApCmdTimeStamp(ApCmdTimeStamp.now());
            result.addEntry(uhfBytesCommand, uhfBytesResponse);
        }
    }

    //</editor-fold>

}
