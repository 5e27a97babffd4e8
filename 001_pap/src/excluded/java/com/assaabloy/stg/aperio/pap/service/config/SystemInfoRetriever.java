/*
 * Collects a device's system information into a DeviceInfoReport by reading parameters through a
 * device session, as a command step whose subclasses decide which values to read. execute and
 * retrieveSystemInfo refresh the device and store the session. They then build a ProgressTask
 * sized by getProgressSteps and call the subclass's buildResult, which combines the read helpers
 * below. The session and progress are instance fields set on each call, so every helper needs
 * retrieveSystemInfo to have run first, and one instance serves one retrieval at a time. Each read
 * advances the progress bar, then an error policy decides whether a failure stores a fallback
 * value, stores nothing, or reaches the caller.
 */
package com.assaabloy.stg.aperio.pap.service.config;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdPcbId;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.common.LockTypes;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.firmware2.FirmwareInfo;
import com.assaabloy.stg.aperio.pap.domain.logs.deviceinfo.DeviceInfoReport;
import com.assaabloy.stg.aperio.pap.error.exception.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ComHubSelector;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdStatusConf;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdSingleU32Parameter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.BaseApCmdHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareVersionFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuFirmwareType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.ApCmdExtendedHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.BaseExtendedHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.BaseParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.ProgressTask;
import com.assaabloy.stg.aperio.pap.service.operation.CommandStep;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractDeviceSession;

import java.util.Arrays;
import java.util.List;

import org.tinylog.Logger;

public abstract class SystemInfoRetriever<D extends DeviceInfo, S extends AbstractDeviceSession<D>> implements CommandStep {

    private static final String failureMessage = "Failed to retrieve parameter: ";

    /**
     * PCB ids that, when found in a ComHub's main hardware version, make readMcuInfo also read the
     * per-channel retry counters for channels 24 to 26.
     */
    private static final List<ApCmdPcbId> hubTypes = Arrays.asList(
            ApCmdPcbId.APERIO_HUB_1,
            ApCmdPcbId.APERIO_HUB_1_WIEGAND,
            ApCmdPcbId.APERIO_HUB_2_WIEGAND,
            ApCmdPcbId.APERIO_HUB_3,
            ApCmdPcbId.APERIO_HUB_4);

    /**
     * Null until retrieveSystemInfo runs; every helper reads it, so calling a helper earlier
     * fails.
     */
    private S session;

    /**
     * Created fresh for each retrieval. Every read helper advances it, so it must exist before
     * buildResult runs.
     */
    private ProgressTask progress;


    public DeviceInfoReport<D> retrieveSystemInfo(S session, ComHubSelector comHubSelector) {
        // Refreshed before anything else, because createProgressTask reads the device's firmware
        // name and later helpers read its RF interface version.
        session.getDevice().refresh();
        Logger.trace(() -> "Retrieving device system information from " + session.getDevice());
        this.session = session;

        progress = createProgressTask(comHubSelector);
        return buildResult();
    }

    private ProgressTask createProgressTask(ComHubSelector comHubSelector) {
        return new ProgressTask(comHubSelector, getProgressSteps(), "progressbar-text.getting-device-info", session.getDevice().getFirmwareName());
    }

    /**
     * Must count every advance that buildResult triggers: one per parameter read, one for
     * setDeviceInfo, one for getFirmwareVersion, and one extra per retrieveLocked call on top of
     * the read it wraps. For example, readParamLocked on an extended device advances twice.
     */
    abstract int getProgressSteps();

    abstract DeviceInfoReport<D> buildResult();


    ReadAperioCommand readParameter(BaseParamId paramId) {
        // Advances before the read, so a failed read still counts as one step.
        progress.advance();
        return session.readParameter(paramId);
    }

    ReadAperioCommand readParameterOrFail(BaseParamId paramId, String message) {
        progress.advance();
        return session.readParameterOrFail(paramId, message);
    }

    /**
     * The factory turns the raw command into a typed value. Exceptions from the read or from the
     * factory pass to the caller, which applies its own error handling.
     */
    private void readParameterInto(DeviceInfoReport<D> result, BaseParamId paramId, CommandFactory factory) {
        ReadAperioCommand command = readParameter(paramId);
        result.putValue(paramId, factory.create(command));
    }

    S getSession() {
        return session;
    }

    void readMcuInfo(McuFirmwareType mcuFirmwareType, DeviceInfoReport<D> result) {
        // Only the GLU main MCU and the ComHub MCU are accepted; any other type fails here before
        // anything is read.
        Preconditions.requireCondition(
                mcuFirmwareType == McuFirmwareType.APCMD_FW_MCU_GLU_MAIN || mcuFirmwareType == McuFirmwareType.APCMD_FW_MCU_COMHUB,
                () -> "Unsupported MCU identifier " + mcuFirmwareType
        );
        readFirmwareInfo(mcuFirmwareType, result);
        // A ComHub with a known hub PCB gets six counters, including the retries on channels 24 to
        // 26. Every other device gets only the first three.
        if (hasMainHwVersion(result)) {
            readParams(result,
                       ParamId.APCMD_PARAMID_CNT_SYS_RESETS,
                       ParamId.APCMD_PARAMID_CNT_UHF_CHANNEL_CHANGES,
                       ParamId.APCMD_PARAMID_CNT_UPTIME,
                       ParamId.APCMD_PARAMID_CNT_UHF_RETRIES_CH_24,
                       ParamId.APCMD_PARAMID_CNT_UHF_RETRIES_CH_25,
                       ParamId.APCMD_PARAMID_CNT_UHF_RETRIES_CH_26);
        } else {
            readParams(result,
                       ParamId.APCMD_PARAMID_CNT_SYS_RESETS,
                       ParamId.APCMD_PARAMID_CNT_UHF_CHANNEL_CHANGES,
                       ParamId.APCMD_PARAMID_CNT_UPTIME);
        }
        // Two reads per known channel, one for its sends id and one for its receives id, each
        // stored as "" on failure.
        for (ApCmdChannel channel : ApCmdChannel.getKnownChannels()) {
            readParams(result, channel.getSendsParamId(), channel.getReceivesParamId());
        }
    }

    void readSystemStatus(DeviceInfoReport<D> result) {
        // Uses IGNORE_ALL_ERRORS, so a failed status read leaves no entry for this id in the
        // report.
        readParamIgnoringErrors(result, ParamId.APCMD_PARAMID_CONF_STATUS, ApCmdStatusConf::new);
    }

    void readTimeStamp(DeviceInfoReport<D> report, BaseParamId paramId) {
        readParamAll(report, paramId, ApCmdTimeStamp::new, "");
    }


    /**
     * Unlike the policy helpers, an unknown command is thrown on to the caller. Any other
     * ServiceException or IllegalArgumentException stores "" and is logged. The first catch clause
     * must stay ahead of the broader one so an unknown command reaches the caller instead of being
     * stored as an empty value.
     */
    public void readParam(DeviceInfoReport<D> result, BaseParamId paramId, CommandFactory factory) throws UnknownCommandException {
        try {
            readParameterInto(result, paramId, factory);

        } catch (UnknownCommandException unknownCommandException) {
            throw unknownCommandException;
        } catch (ServiceException | IllegalArgumentException e) {
            result.putValue(paramId, "");
            Logger.error(e, () -> failureMessage + paramId);
        }
    }

    void readParamIgnoringErrors(DeviceInfoReport<D> result, BaseParamId paramId, CommandFactory factory) {
        readParamWithPolicy(ErrorPolicy.IGNORE_ALL_ERRORS, result, paramId, factory, "");
    }

    void readParamIgnoringUnsupported(DeviceInfoReport<D> result, BaseParamId paramId, CommandFactory factory, String failureValue) {
        readParamWithPolicy(ErrorPolicy.IGNORE_NOT_SUPPORTED, result, paramId, factory, failureValue);
    }

    void readParamAll(DeviceInfoReport<D> result, BaseParamId paramId, CommandFactory factory, String failureValue) {
        readParamWithPolicy(ErrorPolicy.ALL, result, paramId, factory, failureValue);
    }

    /**
     * Catches only ServiceException and IllegalArgumentException; any other runtime exception
     * propagates. Under IGNORE_NOT_SUPPORTED an unknown command is logged at info level and
     * nothing is stored. Under IGNORE_ALL_ERRORS nothing is stored. Under ALL the failure value is
     * stored so the report still has an entry for the id.
     */
    private void readParamWithPolicy(ErrorPolicy errorPolicy, DeviceInfoReport<D> result, BaseParamId paramId, CommandFactory factory, String failureValue) {
        try {
            readParameterInto(result, paramId, factory);

        } catch (ServiceException | IllegalArgumentException e) {
            if (errorPolicy == ErrorPolicy.IGNORE_NOT_SUPPORTED && e instanceof UnknownCommandException) {
                Logger.info(() -> "Parameter not supported by the device: " + paramId + ", " + e.getMessage());
            } else {
                if (errorPolicy != ErrorPolicy.IGNORE_ALL_ERRORS) {
                    result.putValue(paramId, failureValue);
                }
                Logger.error(e, () -> failureMessage + paramId);
            }
        }
    }

    /**
     * Each id is decoded with ApCmdSingleU32Parameter and stored as "" on failure. Called with no
     * ids, it reads nothing.
     */
    void readParams(DeviceInfoReport<D> result, BaseParamId... paramIds) {
        for (BaseParamId paramId : paramIds) {
            readParamAll(result, paramId, ApCmdSingleU32Parameter::new, "");
        }
    }

    /**
     * A failed firmware read is only logged: the radio info stays unset, and readFirmwareInfo
     * still goes on to the hardware version.
     */
    private void readMcuVersion(McuFirmwareType mcuFirmwareType, DeviceInfoReport<D> result) {
        try {
            FirmwareInfo fwInfo = getFirmwareVersion(mcuFirmwareType);
            result.setRadioInfo(fwInfo);
        } catch (ServiceException | IllegalArgumentException exception) {
            Logger.error(exception, () -> "Failed to retrieve " + mcuFirmwareType);
        }
    }

    /**
     * Runs in a fixed order: device type, then MCU firmware, then main hardware version. That is
     * at least three progress steps.
     */
    void readFirmwareInfo(McuFirmwareType mcuFirmwareType, DeviceInfoReport<D> result) {
        setDeviceInfo(result);
        readMcuVersion(mcuFirmwareType, result);
        readHwVersion(result);
    }

    void readParamLocked(DeviceInfoReport<D> result, BaseParamId paramId, CommandFactory factory, String failureValue) {
        // Reads only on extended devices. Failures are handled by readParamAll, so the failure
        // value is stored under the id.
        retrieveLockedIfExtended(() -> readParamAll(result, paramId, factory, failureValue), paramId.toString());
    }

    private void setDeviceInfo(DeviceInfoReport<D> result) {
        result.setDeviceType(session.getDeviceInfo());
        progress.advance();
    }

    FirmwareInfo getFirmwareVersion(McuFirmwareType mcuFirmwareType) {
        progress.advance();
        return session.getFirmwareInfo(mcuFirmwareType);
    }

    public void readHwVersion(DeviceInfoReport<D> result) {
        // The report id depends on the device: extended devices use
        // ExtendedParamId.EXTENDED_INFO_MAIN_HW_VERSION, while ComHubs and legacy devices use
        // ParamId.APCMD_PARAMID_INFO_MAIN_HW_VERSION.
        if (usesExtendedHwVersion()) {
            readParamAll(result, ExtendedParamId.EXTENDED_INFO_MAIN_HW_VERSION, ApCmdExtendedHwVersion::new, "");
            // Anything other than a BaseExtendedHwVersion stored under this id, for example the
            // failure string stored by readParamAll, is logged as null.
            logExtendedHwVersion(result.getDevice(), result.getParam(ExtendedParamId.EXTENDED_INFO_MAIN_HW_VERSION) instanceof BaseExtendedHwVersion ? (BaseExtendedHwVersion) result.getParam(ExtendedParamId.EXTENDED_INFO_MAIN_HW_VERSION) : null, ExtendedParamId.EXTENDED_INFO_MAIN_HW_VERSION);
        } else {
            readParamAll(result, ParamId.APCMD_PARAMID_INFO_MAIN_HW_VERSION, ApCmdHwVersion::new, "");
            // Same pattern as the extended branch: if the read failed, the stored failure string
            // is logged as null.
            logHwVersion(result.getDevice(), result.getParam(ParamId.APCMD_PARAMID_INFO_MAIN_HW_VERSION) instanceof BaseApCmdHwVersion ? (BaseApCmdHwVersion) result.getParam(ParamId.APCMD_PARAMID_INFO_MAIN_HW_VERSION) : null, ParamId.APCMD_PARAMID_INFO_MAIN_HW_VERSION);
        }
    }


    private boolean isFeatureSupported(FirmwareFeature firmwareFeature) {
        // Asks the feature whether the device's RF interface version supports it. supportsVersion
        // asks the version instead, with a FirmwareVersionFeature.
        return firmwareFeature.isSupportedBy(session.getDevice().getRfIfcVersion());
    }


    boolean usesExtendedHwVersion() {
        DeviceInfo device = session.getDevice();
        // ComHubs never use the extended id, whatever their RF interface version. Other devices
        // use it unless their RF interface version is legacy.
        return !LockTypes.isComHub(device) && !device.getRfIfcVersion().isLegacy();
    }

    boolean hasRfIfcVersion() {
        return supportsVersion(FirmwareVersionFeature.APCMD_VERSION_GLU_RFIF_VER);
    }

    private boolean supportsVersion(FirmwareVersionFeature firmwareFeature) {
        return session.getDevice().getRfIfcVersion().supports(firmwareFeature);
    }

    /**
     * Two gates apply: the feature must be supported, and readParamLocked reads only on extended
     * devices. When either gate fails, nothing is stored and progress does not advance.
     */
    void readParamIfSupported(DeviceInfoReport<D> result, BaseParamId paramId, CommandFactory factory, FirmwareFeature firmwareFeature, String failureValue) {
        if (isFeatureSupported(firmwareFeature)) {
            readParamLocked(result, paramId, factory, failureValue);
        }
    }

    /**
     * The inverse of readParamIfSupported on the feature check. The extended-device gate in
     * readParamLocked still applies.
     */
    void readParamIfUnsupported(DeviceInfoReport<D> result, BaseParamId paramId, CommandFactory factory, FirmwareFeature firmwareFeature, String failureValue) {
        if (!isFeatureSupported(firmwareFeature)) {
            readParamLocked(result, paramId, factory, failureValue);
        }
    }

    /**
     * Same two gates as readParamIfSupported, but the first checks a FirmwareVersionFeature
     * through the RF interface version.
     */
    void readParamIfVersion(DeviceInfoReport<D> result, BaseParamId paramId, CommandFactory factory, FirmwareVersionFeature firmwareFeature, String failureValue) {
        if (supportsVersion(firmwareFeature)) {
            readParamLocked(result, paramId, factory, failureValue);
        }
    }

    void readParamLockedSimple(DeviceInfoReport<D> result, BaseParamId paramId, CommandFactory factory) {
        // Uses IGNORE_ALL_ERRORS, so unlike readParamLocked a failure stores no entry for the id.
        retrieveLockedIfExtended(() -> readParamIgnoringErrors(result, paramId, factory), paramId.toString());
    }


    void retrieveLocked(Retriever retriever, String field) {
        try {
            // Counts one step for the locked retrieval in addition to the step advanced by the
            // read the retriever performs.
            progress.advance();
            retriever.retrieve();
        } catch (ServiceException | IllegalArgumentException e) {
            Logger.error(e, () -> "Lock parameter not supported: " + field);
        }
    }

    void retrieveLockedIfExtended(Retriever retriever, String field) {
        if (usesExtendedHwVersion()) {
            retrieveLocked(retriever, field);
        }
    }

    // True only for a ComHub whose main hardware version reports one of the known hub PCBs
    private boolean hasMainHwVersion(DeviceInfoReport<D> result) {
        if (LockTypes.isComHub(result.getDevice())) {
            // Reads the hardware version from the device object, not from the report. The cast
            // assumes any value stored there is an ApCmdHwVersion; a null value gives false.
            ApCmdHwVersion obj = getHwVersion((ComHub) result.getDevice());
            if (obj != null) {
                return isHubType(obj.getPcbId());
            }
        }
        return false;
    }

    private boolean isHubType(ApCmdPcbId pcbId) {
        return hubTypes.contains(pcbId);
    }

    private ApCmdHwVersion getHwVersion(ComHub device) {
        return (ApCmdHwVersion) device.getParam(ParamId.APCMD_PARAMID_INFO_MAIN_HW_VERSION);
    }


    protected void logExtendedHwVersion(DeviceInfo deviceInfo, BaseExtendedHwVersion param, ExtendedParamId paramId) {
        Logger.trace(() -> "RawPcbId when retrieving SystemInformation parameter " + paramId + " for device : " + deviceInfo.getHardwareName() + " " + param);
    }


    protected void logHwVersion(DeviceInfo deviceInfo, BaseApCmdHwVersion param, ParamId paramId) {
        Logger.trace(() -> "RawPcbId when retrieving SystemInformation parameter " + paramId + " for device : " + deviceInfo.getHardwareName() + " " + param);
    }

    @Override
    public Object execute(AbstractDeviceSession session, ComHubSelector comHubSelector) {
        // The cast to S is unchecked; the caller must pass a session of the type the subclass
        // expects.
        return retrieveSystemInfo((S)session, comHubSelector);
    }

    @FunctionalInterface
    interface CommandFactory {
        Object create(ReadAperioCommand command);
    }

    @FunctionalInterface
    interface Retriever {
        void retrieve();
    }

    /**
     * Chosen by the wrapper that is called: readParamAll uses ALL, readParamIgnoringErrors uses
     * IGNORE_ALL_ERRORS, and readParamIgnoringUnsupported uses IGNORE_NOT_SUPPORTED.
     */
    private enum ErrorPolicy {
        /**
         * Every retrieval error puts the failure value in the report
         * and is logged on error level
         */
        ALL,
        /**
         * all exceptions are logged but not put in report
         */
        IGNORE_ALL_ERRORS,
        /**
         * Unsupported parameters are only logged on info level;
         * other errors put the failure value in the report and are logged on error level
         */
        IGNORE_NOT_SUPPORTED
    }
}
