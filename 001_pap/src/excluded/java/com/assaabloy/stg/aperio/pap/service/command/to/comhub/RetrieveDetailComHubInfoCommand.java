/*
 * Reads a ComHub's version, configuration and network parameters over a pairing session and
 * records each one as expected, retrieved or failed in a ComHubRequirements report. executeComHub
 * first runs the inherited version reads on the caller's session. It then installs a hub variant
 * chosen by ComHubFactory and wraps the session through ProxyFactory into
 * transformedComHubSession, through which every later read goes. Expected parameters are
 * registered using the same type, capability and firmware-feature tests that gate the reads. Most
 * reads log, mark failure and continue, but timeouts are rethrown and three steps raise
 * WarningException.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.comhub;

import com.assaabloy.stg.aperio.pap.common.LockTypes;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.ComHubFactory;
import com.assaabloy.stg.aperio.pap.domain.device.IpSettings;
import com.assaabloy.stg.aperio.pap.domain.firmware.compatibility.FirmwareCheckFactory;
import com.assaabloy.stg.aperio.pap.error.exception.ApplicationException;
import com.assaabloy.stg.aperio.pap.error.exception.TimeoutException;
import com.assaabloy.stg.aperio.pap.error.exception.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.error.exception.WarningException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfMifareAADPMessageSelection;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfMifareUidReverseByteOrder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamIdRemoteUnlockTimeToLive;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRemoteOpen;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CompatibilityMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ComHubEacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.HubCapability;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.PcbId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdACUIPAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdDefaultGateway;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdEnableDhcp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdEthMacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdIpAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdNetworkMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdTlsCipherList;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdTlsEnable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.TlsMinVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.wiegandkeypad.ApCmdWiegandKeypad;
import com.assaabloy.stg.aperio.pap.service.command.to.both.AbstractRetrieveDeviceDetailsCommand;
import com.assaabloy.stg.aperio.pap.service.pairing.PairingService;
import com.assaabloy.stg.aperio.pap.service.pairing.ProxyFactory;

import java.io.Serial;

import org.tinylog.Logger;

/**
 * parameterReport is the same object for the command's whole life, while transformedComHubSession
 * is replaced each time createFlavouredSession succeeds, so entries from a second executeComHub
 * call go into the report already filled by the first.
 */
public class RetrieveDetailComHubInfoCommand extends AbstractRetrieveDeviceDetailsCommand {
    
    /**
     * Fixed serialization id for this class; changing it makes instances serialized with the old
     * id unreadable.
     */
    @Serial
    private static final long serialVersionUID = -867136765240999844L;
    
    /**
     * Builds the wrapped session in createFlavouredSession; each command instance gets its own
     * from either constructor.
     */
    private final ProxyFactory deviceSessionTransformer;
    /**
     * Null until createFlavouredSession assigns it; every retrieve method and getUpdatedComHub
     * read through it, so executeComHub must create it before any parameter read.
     */
    private PairingService transformedComHubSession;
    /**
     * Collects expected, retrieved and failed entries throughout executeComHub; never null,
     * because both constructors guarantee an instance.
     */
    private final ComHubRequirements parameterReport;
    
    /**
     * Starts with a private, empty report for callers that only need the updated hub.
     */
    public RetrieveDetailComHubInfoCommand() {
        this.deviceSessionTransformer = new ProxyFactory();
        this.parameterReport = new ComHubRequirements();
    }
    
    /**
     * A null argument is replaced by a new report so later addExpected, addRetrieved and addFailed
     * calls never hit null; a supplied report is written to directly, so the caller can inspect
     * the outcome after execution.
     */
    public RetrieveDetailComHubInfoCommand(ComHubRequirements parameterReport) {
        this.deviceSessionTransformer = new ProxyFactory();
        this.parameterReport = (parameterReport == null) ? new ComHubRequirements() : parameterReport;
    }
    
    
    /**
     * Runs three stages in fixed order: inherited version reads on the caller's session, creation
     * of the wrapped session, then per-parameter reads on the hub that session holds. A failure in
     * the first stage is only recorded. One in the second throws WarningException before any
     * parameter read, and a TimeoutException or WarningException from the third propagates out of
     * this method.
     */
    @Override
    public void executeComHub(PairingService originalSession) {
        Logger.debug(() -> "Starting session initialization for ComHub");
        retrieveBasicDeviceInfo(originalSession);
        createFlavouredSession(originalSession);
        
        // The hub comes from the wrapped session, not from originalSession, so the values set
        // below land on the hub that getUpdatedComHub later reads back from the same session.
        final ComHub comHub = transformedComHubSession.getComHub();
        Logger.debug(() -> "Updating local hub device info for: " + comHub);
        retrieveParametersSafely(comHub);
    }
    
    /**
     * Treats the parent's executeComHub as one unit covering two parameters: both are marked
     * retrieved on success and both failed on any caught exception. This catch has no timeout
     * rethrow, unlike the per-parameter reads, so a failure here never prevents the session from
     * being wrapped.
     */
    private void retrieveBasicDeviceInfo(PairingService originalSession) {
        try {
            super.executeComHub(originalSession);
            Logger.debug(() -> "Successfully completed parent executeComHub (RFIF version and firmware version)");
            
            // These entries are added before registerExpectedParameters runs, so the report
            // receives them as retrieved or failed before they are listed as expected.
            parameterReport.addRetrieved(ParamId.APCMD_PARAMID_INFO_RFIFC_VERSION);
            parameterReport.addRetrieved(ParamId.APCMD_PARAMID_INFO_MAIN_FW_VERSION);
        } catch (ApplicationException | IllegalStateException | IllegalArgumentException e) {
            Logger.warn(e, "Error retrieving basic device information (RFIF/firmware version)");
            parameterReport.addFailed(ParamId.APCMD_PARAMID_INFO_RFIFC_VERSION);
            parameterReport.addFailed(ParamId.APCMD_PARAMID_INFO_MAIN_FW_VERSION);
        }
    }
    
    /**
     * Chooses a hub variant, installs it on the caller's session, then wraps that session.
     * setComHub precedes transform so the session handed to ProxyFactory already carries the
     * selected variant. Expected parameters are registered only after a successful transform,
     * using the hub read back from the wrapped session.
     */
    private void createFlavouredSession(PairingService originalSession) {
        try {
            ComHub selectedComHubVariant = ComHubFactory.selectVariant(originalSession.getComHub());
            originalSession.setComHub(selectedComHubVariant);
            
            transformedComHubSession = deviceSessionTransformer.transform(originalSession);
            Logger.debug(() -> "Successfully created flavoured ComHub session");
            registerExpectedParameters(transformedComHubSession.getComHub());
        } catch (ApplicationException | IllegalArgumentException e) {
            Logger.error(e, "Error creating flavoured ComHub session - cannot continue with parameter retrieval");
            throw new WarningException("Failed to retrieve parameter", e, "handled-exception.retrieve-parameter-failed");
        }
    }
    
    /**
     * Groups the reads into basic, configuration and network/pairing stages, always in this order;
     * a TimeoutException or WarningException from an earlier stage skips every later one, and the
     * skipped parameters stay expected with neither a retrieved nor a failed entry.
     */
    private void retrieveParametersSafely(final ComHub comHub) {
        Logger.debug(() -> "Starting safe parameter retrieval for ComHub: " + comHub);
        retrieveBasicParameters(comHub);
        retrieveConfigurationParameters(comHub);
        retrieveNetworkAndPairingParameters(comHub);
        Logger.debug(() -> "Completed safe parameter retrieval for ComHub: " + comHub);
    }
    
    /**
     * Each read here has its own handler, so one failed value does not stop the next; only a
     * timeout ends the chain.
     */
    private void retrieveBasicParameters(final ComHub comHub) {
        retrieveGluRfifVersionParameters(comHub);
        retrieveUhfMacAddress(comHub);
        retrieveStatusBits(comHub);
        retrievePhysicalLocation(comHub);
        retrieveEacAddress(comHub);
    }
    
    /**
     * Checks whether the hub's firmware versions contain the GLU RFIF version entry and passes
     * that flag to the inherited updateGluRfifVersionCompatibleParameters on the wrapped session.
     * Success adds nothing to the report and leaves the entry made in retrieveBasicDeviceInfo; a
     * failure marks the RFIFC version parameter failed.
     */
    private void retrieveGluRfifVersionParameters(final ComHub comHub) {
        try {
            final boolean rfifVersionSupported = comHub.getFirmwareVersions().hasVersion(ApCmdVersion.APCMD_VERSION_GLU_RFIF_VER);
            updateGluRfifVersionCompatibleParameters(transformedComHubSession, rfifVersionSupported);
            Logger.debug(() -> "Successfully updated GLU RFIF version compatible parameters");
        } catch (ApplicationException ex) {
            // Timeouts are not absorbed: rethrowing ends the whole retrieval, since no caller in
            // this class catches it, and the remaining parameters are never attempted. Example: a
            // timeout while reading status bits means physical location, EAC address and all later
            // stages are skipped.
            if (ex instanceof TimeoutException) {
                throw ex;
            }
            Logger.error(ex, "Error updating GLU RFIF version compatible parameters for ComHub: " + comHub);
            parameterReport.addFailed(ParamId.APCMD_PARAMID_INFO_RFIFC_VERSION);
        } catch (IllegalArgumentException | IllegalStateException e) {
            Logger.error(e, "Error updating GLU RFIF version compatible parameters for ComHub: " + comHub);
            parameterReport.addFailed(ParamId.APCMD_PARAMID_INFO_RFIFC_VERSION);
        }
    }
    
    /**
     * Uses the wrapped session's dedicated getter instead of readParameter. The parameter is
     * marked retrieved only after the setter returns, so an exception from either the getter or
     * the setter records failure instead.
     */
    private void retrieveUhfMacAddress(final ComHub comHub) {
        try {
            comHub.setUhfMacAddress(transformedComHubSession.getUhfMacAddress());
            Logger.debug(() -> "Successfully retrieved UHF MAC address");
            parameterReport.addRetrieved(ParamId.APCMD_PARAMID_CONF_UHF_MACADDR);
        } catch (ApplicationException ex) {
            if (ex instanceof TimeoutException) {
                throw ex;
            }
            Logger.error(ex, "Failed to retrieve UHF MAC address from ComHub: " + comHub);
            parameterReport.addFailed(ParamId.APCMD_PARAMID_CONF_UHF_MACADDR);
        } catch (IllegalArgumentException | IllegalStateException e) {
            Logger.error(e, "Failed to retrieve UHF MAC address from ComHub: " + comHub);
            parameterReport.addFailed(ParamId.APCMD_PARAMID_CONF_UHF_MACADDR);
        }
    }
    
    /**
     * Status bits are copied straight from the session getter onto the hub without decoding here.
     */
    private void retrieveStatusBits(final ComHub comHub) {
        try {
            comHub.setStatusBits(transformedComHubSession.getStatusBits());
            Logger.debug(() -> "Successfully retrieved status bits");
            parameterReport.addRetrieved(ParamId.APCMD_PARAMID_STATUS);
        } catch (ApplicationException ex) {
            if (ex instanceof TimeoutException) {
                throw ex;
            }
            Logger.error(ex, "Failed to retrieve status bits from ComHub: " + comHub);
            parameterReport.addFailed(ParamId.APCMD_PARAMID_STATUS);
        } catch (IllegalArgumentException | IllegalStateException e) {
            Logger.error(e, "Failed to retrieve status bits from ComHub: " + comHub);
            parameterReport.addFailed(ParamId.APCMD_PARAMID_STATUS);
        }
    }
    
    /**
     * Same handling as the status bits, with the location recorded under its own parameter id.
     */
    private void retrievePhysicalLocation(final ComHub comHub) {
        try {
            comHub.setPhysicalLocation(transformedComHubSession.getPhysicalLocation());
            Logger.debug(() -> "Successfully retrieved physical location");
            parameterReport.addRetrieved(ParamId.APCMD_PARAMID_INFO_PHYSICAL_LOCATION);
        } catch (ApplicationException ex) {
            if (ex instanceof TimeoutException) {
                throw ex;
            }
            Logger.error(ex, "Failed to retrieve physical location from ComHub: " + comHub);
            parameterReport.addFailed(ParamId.APCMD_PARAMID_INFO_PHYSICAL_LOCATION);
        } catch (IllegalArgumentException | IllegalStateException e) {
            Logger.error(e, "Failed to retrieve physical location from ComHub: " + comHub);
            parameterReport.addFailed(ParamId.APCMD_PARAMID_INFO_PHYSICAL_LOCATION);
        }
    }
    
    /**
     * Only non-IP hubs have the EAC address read, matching the non-IP test in
     * registerExpectedParameters; on an IP hub nothing is read or recorded. The raw parameter is
     * wrapped in ComHubEacAddress before being stored.
     */
    private void retrieveEacAddress(final ComHub comHub) {
        if (!LockTypes.isIpHub(comHub)) {
            try {
                comHub.setEacAddress(new ComHubEacAddress(transformedComHubSession.readParameter(ParamId.APCMD_PARAMID_CONF_EAC_ADDRESS)));
                Logger.debug(() -> "Successfully retrieved EAC address");
                parameterReport.addRetrieved(ParamId.APCMD_PARAMID_CONF_EAC_ADDRESS);
            } catch (ApplicationException ex) {
                if (ex instanceof TimeoutException) {
                    throw ex;
                }
                Logger.error(ex, "Failed to retrieve EAC address from ComHub: " + comHub);
                parameterReport.addFailed(ParamId.APCMD_PARAMID_CONF_EAC_ADDRESS);
            }
        }
    }
    
    /**
     * Remote access, then Mifare, then hardware. The Mifare and hardware groups each contain a
     * read that throws WarningException on any ApplicationException, which ends the run before the
     * network stage.
     */
    private void retrieveConfigurationParameters(final ComHub comHub) {
        retrieveRemoteAccessParameters(comHub);
        retrieveMifareParameters(comHub);
        retrieveHardwareParameters(comHub);
    }
    
    private void retrieveRemoteAccessParameters(final ComHub comHub) {
        retrieveRemoteOpen(comHub);
        retrieveRemoteUnlockTimeToLive(comHub);
        retrieveWiegandKeypad(comHub);
    }
    
    /**
     * Decodes the raw parameter into ApCmdRemoteOpen. UnknownCommandException is caught ahead of
     * the general handler, so a hub that rejects the command is logged at info rather than error
     * level; the parameter is still marked failed because it was registered as expected
     * unconditionally.
     */
    private void retrieveRemoteOpen(final ComHub comHub) {
        try {
            comHub.setRemoteOpen(new ApCmdRemoteOpen(transformedComHubSession.readParameter(ParamId.APCMD_PARAMID_CONF_REMOTE_OPEN)));
            Logger.debug(() -> "Successfully retrieved remote open configuration");
            parameterReport.addRetrieved(ParamId.APCMD_PARAMID_CONF_REMOTE_OPEN);
        } catch (UnknownCommandException ex) {
            Logger.info(ex, "Hub does not seem to support remote open");
            parameterReport.addFailed(ParamId.APCMD_PARAMID_CONF_REMOTE_OPEN);
        } catch (ApplicationException ex) {
            if (ex instanceof TimeoutException) {
                throw ex;
            }
            Logger.error(ex, "Failed to retrieve remote open from ComHub: " + comHub);
            parameterReport.addFailed(ParamId.APCMD_PARAMID_CONF_REMOTE_OPEN);
        }
    }
    
    /**
     * Same handling as remote open: an unsupported command is logged at info and recorded as
     * failed, and any other non-timeout failure is logged at error.
     */
    private void retrieveRemoteUnlockTimeToLive(final ComHub comHub) {
        try {
            comHub.setRemoteUnlockTimeToLive(new ApCmdParamIdRemoteUnlockTimeToLive(transformedComHubSession.readParameter(ParamId.APCMD_PARAMID_CONF_REMOTE_UNLOCK_TIME_TO_LIVE)));
            Logger.debug(() -> "Successfully retrieved remote unlock TTL");
            parameterReport.addRetrieved(ParamId.APCMD_PARAMID_CONF_REMOTE_UNLOCK_TIME_TO_LIVE);
        } catch (UnknownCommandException ex) {
            Logger.info(ex, "Hub does not seem to support remote unlock TTL");
            parameterReport.addFailed(ParamId.APCMD_PARAMID_CONF_REMOTE_UNLOCK_TIME_TO_LIVE);
        } catch (ApplicationException ex) {
            if (ex instanceof TimeoutException) {
                throw ex;
            }
            Logger.error(ex, "Failed to retrieve remote unlock TTL from ComHub: " + comHub);
            parameterReport.addFailed(ParamId.APCMD_PARAMID_CONF_REMOTE_UNLOCK_TIME_TO_LIVE);
        }
    }
    
    /**
     * Read only when the hub reports the Wiegand capability, the same supportsWiegand test
     * registerExpectedParameters uses, so a hub without it gets no entry of any kind for the
     * keypad.
     */
    private void retrieveWiegandKeypad(final ComHub comHub) {
        if (supportsWiegand(comHub)) {
            try {
                comHub.setWiegandKeypad(new ApCmdWiegandKeypad(transformedComHubSession.readParameter(ParamId.APCMD_PARAMID_CONF_WIEGAND_KEYPAD)));
                Logger.debug(() -> "Successfully retrieved Wiegand keypad configuration");
                parameterReport.addRetrieved(ParamId.APCMD_PARAMID_CONF_WIEGAND_KEYPAD);
            } catch (UnknownCommandException ex) {
                Logger.info(ex, "Wiegand hub does not seem to support PIN over Wiegand");
                parameterReport.addFailed(ParamId.APCMD_PARAMID_CONF_WIEGAND_KEYPAD);
            } catch (ApplicationException ex) {
                if (ex instanceof TimeoutException) {
                    throw ex;
                }
                Logger.error(ex, "Failed to retrieve Wiegand keypad from ComHub: " + comHub);
                parameterReport.addFailed(ParamId.APCMD_PARAMID_CONF_WIEGAND_KEYPAD);
            }
        }
    }
    
    /**
     * Each Mifare-group read checks its own firmware feature, so on older firmware all three can
     * be skipped without any report entry.
     */
    private void retrieveMifareParameters(final ComHub comHub) {
        retrieveMifareUidReverseByteOrder(comHub);
        retrieveMifareAadpMessageSelection(comHub);
        retrieveMaxAssociatedDevices(comHub);
    }
    
    /**
     * Gated by the UID_REVERSE_BYTE_ORDER feature on the hub's firmware versions; when that
     * feature is unsupported nothing is read or recorded, matching the expected list.
     */
    private void retrieveMifareUidReverseByteOrder(final ComHub comHub) {
        if (FirmwareFeature.UID_REVERSE_BYTE_ORDER.isSupportedBy(comHub.getFirmwareVersions())) {
            try {
                comHub.setMifareUidReverseByteOrder(new ApCmdConfMifareUidReverseByteOrder(transformedComHubSession.readParameter(ParamId.APCMD_PARAMID_CONF_MIFARE_UID_BYTE_ORDER)));
                Logger.debug(() -> "Successfully retrieved Mifare UID reverse byte order");
                parameterReport.addRetrieved(ParamId.APCMD_PARAMID_CONF_MIFARE_UID_BYTE_ORDER);
            } catch (ApplicationException ex) {
                if (ex instanceof TimeoutException) {
                    throw ex;
                }
                Logger.error(ex, "Failed to retrieve Mifare UID byte order from ComHub: " + comHub);
                parameterReport.addFailed(ParamId.APCMD_PARAMID_CONF_MIFARE_UID_BYTE_ORDER);
            }
        }
    }
    
    private void retrieveMifareAadpMessageSelection(final ComHub comHub) {
        // Mifare AADP message selection is only retrieved from non-IP hubs
        if (!LockTypes.isIpHub(comHub)) {
            // Uses the same UID_REVERSE_BYTE_ORDER test as the byte-order read, and
            // registerExpectedParameters nests the AADP entry under that same test and the same
            // non-IP condition.
            if (FirmwareFeature.UID_REVERSE_BYTE_ORDER.isSupportedBy(comHub.getFirmwareVersions())) {
                try {
                    comHub.setMifareAadpMessageSelection(new ApCmdConfMifareAADPMessageSelection(transformedComHubSession.readParameter(ParamId.APCMD_PARAMID_CONF_MIFARE_AADP_MESSAGE_SELECTION)));
                    Logger.debug(() -> "Successfully retrieved Mifare AADP message selection");
                    parameterReport.addRetrieved(ParamId.APCMD_PARAMID_CONF_MIFARE_AADP_MESSAGE_SELECTION);
                } catch (ApplicationException ex) {
                    if (ex instanceof TimeoutException) {
                        throw ex;
                    }
                    Logger.error(ex, "Failed to retrieve Mifare AADP message selection from ComHub: " + comHub);
                    parameterReport.addFailed(ParamId.APCMD_PARAMID_CONF_MIFARE_AADP_MESSAGE_SELECTION);
                }
            }
        }
    }
    
    /**
     * Stores the raw parameter's value directly instead of decoding it into a command object. Any
     * ApplicationException, a timeout included, is logged and replaced by a WarningException with
     * a message key, so the report gets no failed entry and the hardware, compatibility, IP and
     * paired-lock reads are skipped.
     */
    private void retrieveMaxAssociatedDevices(final ComHub comHub) throws ApplicationException {
        if (FirmwareFeature.MAX_NO_PERMANENTLY_ASSOCIATED_DEVICES.isSupportedBy(comHub.getFirmwareVersions())) {
            try {
                Logger.debug(() -> "Retrieving max number of associated devices");
                
                comHub.setMaxNoPermanentlyAssociatedDevices(transformedComHubSession.readParameter(ParamId.APCMD_PARAMID_MAX_NO_PERMANENTLY_ASSOCIATED_DEVICES).getValue());
                Logger.debug(() -> "Successfully retrieved max number of associated devices");
                parameterReport.addRetrieved(ParamId.APCMD_PARAMID_MAX_NO_PERMANENTLY_ASSOCIATED_DEVICES);
            } catch (ApplicationException e) {
                Logger.error(e, "Failed to retrieve max number of associated devices from ComHub: " + comHub);
                throw new WarningException("Failed to retrieve parameter", "handled-exception.retrieve-parameter-failed");
            }
        }
    }

    /**
     * Main hardware version is read before compatibility mode; because its failure throws,
     * compatibility mode is then never attempted.
     */
    private void retrieveHardwareParameters(final ComHub comHub) {
        retrieveMainHardwareVersion(comHub);
        retrieveDeviceCompatibilityMode(comHub);
    }
    
    /**
     * The hardware version is stored on the hub before the PCB id is examined, so it is kept even
     * when the id is undefined. A defined id selects a firmware check through FirmwareCheckFactory
     * and counts as retrieved. PCB_ID_UNDEFINED leaves the firmware check unset and marks the
     * parameter failed even though the read itself succeeded.
     */
    private void retrieveMainHardwareVersion(final ComHub comHub) {
        try {
            Logger.debug(() -> "Retrieving main hardware version");
            ApCmdHwVersion properties = new ApCmdHwVersion(transformedComHubSession.readParameter(ParamId.APCMD_PARAMID_INFO_MAIN_HW_VERSION));
            comHub.putVersion(ParamId.APCMD_PARAMID_INFO_MAIN_HW_VERSION, properties);
            final PcbId pcbId = properties.getPcbId();
            if (PcbId.PCB_ID_UNDEFINED != pcbId) {
                comHub.setFirmwareCheck(FirmwareCheckFactory.create(pcbId));
                Logger.debug(() -> "Successfully retrieved hardware version and PCB ID");
                parameterReport.addRetrieved(ParamId.APCMD_PARAMID_INFO_MAIN_HW_VERSION);
            } else {
                Logger.error(() -> "The hardware version pcbId is undefined - firmware upgrade of this device will not be possible");
                parameterReport.addFailed(ParamId.APCMD_PARAMID_INFO_MAIN_HW_VERSION);
            }
        } catch (ApplicationException ex) {
            // Any ApplicationException here, a timeout included, is logged at debug level only and
            // becomes a WarningException that skips compatibility mode, the network stage and
            // paired locks.
            Logger.debug(ex, "Failed to retrieve main hardware version");
            throw new WarningException("Failed to retrieve parameter", "handled-exception.retrieve-parameter-failed");
        }
    }
    
    /**
     * Gated on DEVICE_COMPATIBILITY_MODE; the raw parameter is decoded by CompatibilityMode.read.
     * An unsupported command is logged at info and recorded as failed, like remote open.
     */
    private void retrieveDeviceCompatibilityMode(final ComHub comHub) {
        if (FirmwareFeature.DEVICE_COMPATIBILITY_MODE.isSupportedBy(comHub.getFirmwareVersions())) {
            try {
                comHub.setCompatibilityMode(CompatibilityMode.read(transformedComHubSession.readParameter(ParamId.APCMD_PARAMID_CONF_DEVICE_COMPATIBILITY_MODE)));
                Logger.debug(() -> "Successfully retrieved device compatibility mode");
                parameterReport.addRetrieved(ParamId.APCMD_PARAMID_CONF_DEVICE_COMPATIBILITY_MODE);
            } catch (UnknownCommandException ex) {
                Logger.info(ex, "Hub does not seem to support device compatibility mode");
                parameterReport.addFailed(ParamId.APCMD_PARAMID_CONF_DEVICE_COMPATIBILITY_MODE);
            } catch (ApplicationException ex) {
                if (ex instanceof TimeoutException) {
                    throw ex;
                }
                Logger.error(ex, "Failed to retrieve device compatibility mode from ComHub: " + comHub);
                parameterReport.addFailed(ParamId.APCMD_PARAMID_CONF_DEVICE_COMPATIBILITY_MODE);
            }
        }
    }
    
    /**
     * IP network settings come before paired locks; on a non-IP hub only the paired-lock read runs
     * in this stage.
     */
    private void retrieveNetworkAndPairingParameters(final ComHub comHub) {
        retrieveIpHubNetworkConfiguration(comHub);
        retrievePairedLocks(comHub);
    }
    
    /**
     * Only for IP hubs: the hub is viewed as IpSettings through LockTypes.asIpHub and each setting
     * is read in its own try block. Example: with TLS_CIPHER_LIST and IP_HUB_DHCP_ENABLE
     * unsupported but ETHERNET_MAC_ADDRESS supported, six reads run: IP address, mask, gateway,
     * ACU IP address, TLS enable and Ethernet MAC.
     */
    private void retrieveIpHubNetworkConfiguration(final ComHub comHub) {
        if (LockTypes.isIpHub(comHub)) {
            final IpSettings ipSettings = LockTypes.asIpHub(comHub);
            Logger.debug(() -> "Starting IP Hub network configuration retrieval");
            
            retrieveIpAddress(ipSettings);
            retrieveNetworkMask(ipSettings);
            retrieveDefaultGateway(ipSettings);
            retrieveAcuIpAddress(ipSettings);
            retrieveTlsEnable(ipSettings);
            retrieveTlsSettings(ipSettings);
            retrieveDhcpSettings(ipSettings);
            retrieveEthMacAddress(ipSettings);
            
            Logger.debug(() -> "Completed IP Hub network configuration retrieval");
        }
    }
    
    /**
     * Decodes the configured address into ApCmdIpAddress; the same type is reused later for the
     * DHCP-assigned address.
     */
    private void retrieveIpAddress(final IpSettings ipSettings) {
        try {
            ipSettings.setIpAddress(new ApCmdIpAddress(transformedComHubSession.readParameter(ParamId.APCMD_PARAMID_CONF_IP_ADDRESS)));
            Logger.debug(() -> "Successfully retrieved IP address");
            parameterReport.addRetrieved(ParamId.APCMD_PARAMID_CONF_IP_ADDRESS);
        } catch (ApplicationException ex) {
            if (ex instanceof TimeoutException) {
                throw ex;
            }
            Logger.error(ex, "Failed to retrieve IP address from IP Hub: " + ipSettings);
            parameterReport.addFailed(ParamId.APCMD_PARAMID_CONF_IP_ADDRESS);
        } catch (IllegalArgumentException | IllegalStateException e) {
            Logger.error(e, "Failed to retrieve IP address from IP Hub: " + ipSettings);
            parameterReport.addFailed(ParamId.APCMD_PARAMID_CONF_IP_ADDRESS);
        }
    }
    
    /**
     * ApCmdNetworkMask also decodes the DHCP-assigned mask in retrieveDhcpNetworkMask.
     */
    private void retrieveNetworkMask(final IpSettings ipSettings) {
        try {
            ipSettings.setNetworkMask(new ApCmdNetworkMask(transformedComHubSession.readParameter(ParamId.APCMD_PARAMID_CONF_NET_MASK)));
            Logger.debug(() -> "Successfully retrieved network mask");
            parameterReport.addRetrieved(ParamId.APCMD_PARAMID_CONF_NET_MASK);
        } catch (ApplicationException ex) {
            if (ex instanceof TimeoutException) {
                throw ex;
            }
            Logger.error(ex, "Failed to retrieve network mask from IP Hub: " + ipSettings);
            parameterReport.addFailed(ParamId.APCMD_PARAMID_CONF_NET_MASK);
        } catch (IllegalArgumentException | IllegalStateException e) {
            Logger.error(e, "Failed to retrieve network mask from IP Hub: " + ipSettings);
            parameterReport.addFailed(ParamId.APCMD_PARAMID_CONF_NET_MASK);
        }
    }
    
    /**
     * ApCmdDefaultGateway is shared with the DHCP gateway read in retrieveDhcpDefaultGateway.
     */
    private void retrieveDefaultGateway(final IpSettings ipSettings) {
        try {
            ipSettings.setDefaultGateway(new ApCmdDefaultGateway(transformedComHubSession.readParameter(ParamId.APCMD_PARAMID_CONF_DEFAULT_GATEWAY)));
            Logger.debug(() -> "Successfully retrieved default gateway");
            parameterReport.addRetrieved(ParamId.APCMD_PARAMID_CONF_DEFAULT_GATEWAY);
        } catch (ApplicationException ex) {
            if (ex instanceof TimeoutException) {
                throw ex;
            }
            Logger.error(ex, "Failed to retrieve default gateway from IP Hub: " + ipSettings);
            parameterReport.addFailed(ParamId.APCMD_PARAMID_CONF_DEFAULT_GATEWAY);
        } catch (IllegalArgumentException | IllegalStateException e) {
            Logger.error(e, "Failed to retrieve default gateway from IP Hub: " + ipSettings);
            parameterReport.addFailed(ParamId.APCMD_PARAMID_CONF_DEFAULT_GATEWAY);
        }
    }
    
    /**
     * The ACU IP address is decoded by its own type, ApCmdACUIPAddress, not by the ApCmdIpAddress
     * used for the hub's address.
     */
    private void retrieveAcuIpAddress(final IpSettings ipSettings) {
        try {
            ipSettings.setAcuIpAddress(new ApCmdACUIPAddress(transformedComHubSession.readParameter(ParamId.APCMD_PARAMID_CONF_ACU_IP_ADDRESS)));
            Logger.debug(() -> "Successfully retrieved ACU IP address");
            parameterReport.addRetrieved(ParamId.APCMD_PARAMID_CONF_ACU_IP_ADDRESS);
        } catch (ApplicationException ex) {
            if (ex instanceof TimeoutException) {
                throw ex;
            }
            Logger.error(ex, "Failed to retrieve ACU IP address from IP Hub: " + ipSettings);
            parameterReport.addFailed(ParamId.APCMD_PARAMID_CONF_ACU_IP_ADDRESS);
        } catch (IllegalArgumentException | IllegalStateException e) {
            Logger.error(e, "Failed to retrieve ACU IP address from IP Hub: " + ipSettings);
            parameterReport.addFailed(ParamId.APCMD_PARAMID_CONF_ACU_IP_ADDRESS);
        }
    }
    
    /**
     * TLS enable is read on every IP hub, independent of the cipher-list feature test that
     * follows.
     */
    private void retrieveTlsEnable(final IpSettings ipSettings) {
        try {
            ipSettings.setTlsEnable(new ApCmdTlsEnable(transformedComHubSession.readParameter(ParamId.APCMD_PARAMID_CONF_TLS_ENABLE)));
            Logger.debug(() -> "Successfully retrieved TLS enable setting");
            parameterReport.addRetrieved(ParamId.APCMD_PARAMID_CONF_TLS_ENABLE);
        } catch (ApplicationException ex) {
            if (ex instanceof TimeoutException) {
                throw ex;
            }
            Logger.error(ex, "Failed to retrieve TLS enable setting from IP Hub: " + ipSettings);
            parameterReport.addFailed(ParamId.APCMD_PARAMID_CONF_TLS_ENABLE);
        } catch (IllegalArgumentException | IllegalStateException e) {
            Logger.error(e, "Failed to retrieve TLS enable setting from IP Hub: " + ipSettings);
            parameterReport.addFailed(ParamId.APCMD_PARAMID_CONF_TLS_ENABLE);
        }
    }
    
    /**
     * The cipher list and the minimum TLS version share the single TLS_CIPHER_LIST feature test;
     * when it fails neither is read nor recorded.
     */
    private void retrieveTlsSettings(final IpSettings ipSettings) {
        if (FirmwareFeature.TLS_CIPHER_LIST.isSupportedBy(ipSettings.getFirmwareVersions())) {
            retrieveTlsCipherList(ipSettings);
            retrieveTlsMinVersion(ipSettings);
        }
    }
    
    private void retrieveTlsCipherList(final IpSettings ipSettings) {
        try {
            ipSettings.setTlsCipherList(new ApCmdTlsCipherList(transformedComHubSession.readParameter(ParamId.APCMD_PARAMID_CONF_TLS_CIPHER_LIST)));
            Logger.debug(() -> "Successfully retrieved TLS cipher list");
            parameterReport.addRetrieved(ParamId.APCMD_PARAMID_CONF_TLS_CIPHER_LIST);
        } catch (ApplicationException ex) {
            if (ex instanceof TimeoutException) {
                throw ex;
            }
            Logger.error(ex, "Failed to retrieve TLS cipher list from IP Hub: " + ipSettings);
            parameterReport.addFailed(ParamId.APCMD_PARAMID_CONF_TLS_CIPHER_LIST);
        } catch (IllegalArgumentException | IllegalStateException e) {
            Logger.error(e, "Failed to retrieve TLS cipher list from IP Hub: " + ipSettings);
            parameterReport.addFailed(ParamId.APCMD_PARAMID_CONF_TLS_CIPHER_LIST);
        }
    }
    
    /**
     * TlsMinVersion.read decodes the raw parameter, as CompatibilityMode.read does for
     * compatibility mode.
     */
    private void retrieveTlsMinVersion(final IpSettings ipSettings) {
        try {
            ipSettings.setTlsMinVersion(TlsMinVersion.read(transformedComHubSession.readParameter(ParamId.APCMD_PARAMID_CONF_TLS_MIN_VERSION)));
            Logger.debug(() -> "Successfully retrieved TLS minimum version");
            parameterReport.addRetrieved(ParamId.APCMD_PARAMID_CONF_TLS_MIN_VERSION);
        } catch (ApplicationException ex) {
            if (ex instanceof TimeoutException) {
                throw ex;
            }
            Logger.error(ex, "Failed to retrieve TLS minimum version from IP Hub: " + ipSettings);
            parameterReport.addFailed(ParamId.APCMD_PARAMID_CONF_TLS_MIN_VERSION);
        } catch (IllegalArgumentException | IllegalStateException e) {
            Logger.error(e, "Failed to retrieve TLS minimum version from IP Hub: " + ipSettings);
            parameterReport.addFailed(ParamId.APCMD_PARAMID_CONF_TLS_MIN_VERSION);
        }
    }
    
    /**
     * The DHCP flag and the three DHCP-assigned values share one feature test, IP_HUB_DHCP_ENABLE.
     * Each has its own try block, so the address, mask and gateway are still attempted when
     * reading the enable flag fails.
     */
    private void retrieveDhcpSettings(final IpSettings ipSettings) {
        if (FirmwareFeature.IP_HUB_DHCP_ENABLE.isSupportedBy(ipSettings.getFirmwareVersions())) {
            retrieveDhcpEnable(ipSettings);
            retrieveDhcpAddress(ipSettings);
            retrieveDhcpNetworkMask(ipSettings);
            retrieveDhcpDefaultGateway(ipSettings);
        }
    }
    
    private void retrieveDhcpEnable(final IpSettings ipSettings) {
        try {
            ipSettings.setDhcpEnable(new ApCmdEnableDhcp(transformedComHubSession.readParameter(ParamId.APCMD_PARAMID_CONF_DHCP_ENABLE)));
            Logger.debug(() -> "Successfully retrieved DHCP enable setting");
            parameterReport.addRetrieved(ParamId.APCMD_PARAMID_CONF_DHCP_ENABLE);
        } catch (ApplicationException ex) {
            if (ex instanceof TimeoutException) {
                throw ex;
            }
            Logger.error(ex, "Failed to retrieve DHCP enable setting from IP Hub: " + ipSettings);
            parameterReport.addFailed(ParamId.APCMD_PARAMID_CONF_DHCP_ENABLE);
        } catch (IllegalArgumentException | IllegalStateException e) {
            Logger.error(e, "Failed to retrieve DHCP enable setting from IP Hub: " + ipSettings);
            parameterReport.addFailed(ParamId.APCMD_PARAMID_CONF_DHCP_ENABLE);
        }
    }
    
    /**
     * Stored through setDhcpAddress, separately from the configured address set in
     * retrieveIpAddress.
     */
    private void retrieveDhcpAddress(final IpSettings ipSettings) {
        try {
            ipSettings.setDhcpAddress(new ApCmdIpAddress(transformedComHubSession.readParameter(ParamId.APCMD_PARAMID_CONF_DHCP_ADDRESS)));
            Logger.debug(() -> "Successfully retrieved DHCP address");
            parameterReport.addRetrieved(ParamId.APCMD_PARAMID_CONF_DHCP_ADDRESS);
        } catch (ApplicationException ex) {
            if (ex instanceof TimeoutException) {
                throw ex;
            }
            Logger.error(ex, "Failed to retrieve DHCP address from IP Hub: " + ipSettings);
            parameterReport.addFailed(ParamId.APCMD_PARAMID_CONF_DHCP_ADDRESS);
        } catch (IllegalArgumentException | IllegalStateException e) {
            Logger.error(e, "Failed to retrieve DHCP address from IP Hub: " + ipSettings);
            parameterReport.addFailed(ParamId.APCMD_PARAMID_CONF_DHCP_ADDRESS);
        }
    }
    
    private void retrieveDhcpNetworkMask(final IpSettings ipSettings) {
        try {
            ipSettings.setDhcpNetworkMask(new ApCmdNetworkMask(transformedComHubSession.readParameter(ParamId.APCMD_PARAMID_CONF_DHCP_NET_MASK)));
            Logger.debug(() -> "Successfully retrieved DHCP network mask");
            parameterReport.addRetrieved(ParamId.APCMD_PARAMID_CONF_DHCP_NET_MASK);
        } catch (ApplicationException ex) {
            if (ex instanceof TimeoutException) {
                throw ex;
            }
            Logger.error(ex, "Failed to retrieve DHCP network mask from IP Hub: " + ipSettings);
            parameterReport.addFailed(ParamId.APCMD_PARAMID_CONF_DHCP_NET_MASK);
        } catch (IllegalArgumentException | IllegalStateException e) {
            Logger.error(e, "Failed to retrieve DHCP network mask from IP Hub: " + ipSettings);
            parameterReport.addFailed(ParamId.APCMD_PARAMID_CONF_DHCP_NET_MASK);
        }
    }
    
    private void retrieveDhcpDefaultGateway(final IpSettings ipSettings) {
        try {
            ipSettings.setDhcpDefaultGateway(new ApCmdDefaultGateway(transformedComHubSession.readParameter(ParamId.APCMD_PARAMID_CONF_DHCP_DEFAULT_GATEWAY)));
            Logger.debug(() -> "Successfully retrieved DHCP default gateway");
            parameterReport.addRetrieved(ParamId.APCMD_PARAMID_CONF_DHCP_DEFAULT_GATEWAY);
        } catch (ApplicationException ex) {
            if (ex instanceof TimeoutException) {
                throw ex;
            }
            Logger.error(ex, "Failed to retrieve DHCP default gateway from IP Hub: " + ipSettings);
            parameterReport.addFailed(ParamId.APCMD_PARAMID_CONF_DHCP_DEFAULT_GATEWAY);
        } catch (IllegalArgumentException | IllegalStateException e) {
            Logger.error(e, "Failed to retrieve DHCP default gateway from IP Hub: " + ipSettings);
            parameterReport.addFailed(ParamId.APCMD_PARAMID_CONF_DHCP_DEFAULT_GATEWAY);
        }
    }
    
    /**
     * Gated separately from the other IP settings, on ETHERNET_MAC_ADDRESS.
     */
    private void retrieveEthMacAddress(final IpSettings ipSettings) {
        if (FirmwareFeature.ETHERNET_MAC_ADDRESS.isSupportedBy(ipSettings.getFirmwareVersions())) {
            try {
                ipSettings.setEthMacAddress(new ApCmdEthMacAddress(transformedComHubSession.readParameter(ParamId.APCMD_PARAMID_CONF_ETH_MAC_ADDRESS)));
                Logger.debug(() -> "Successfully retrieved Ethernet MAC address");
                parameterReport.addRetrieved(ParamId.APCMD_PARAMID_CONF_ETH_MAC_ADDRESS);
            } catch (ApplicationException ex) {
                if (ex instanceof TimeoutException) {
                    throw ex;
                }
                Logger.error(ex, "Failed to retrieve Ethernet MAC address from IP Hub: " + ipSettings);
                parameterReport.addFailed(ParamId.APCMD_PARAMID_CONF_ETH_MAC_ADDRESS);
            } catch (IllegalArgumentException | IllegalStateException e) {
                Logger.error(e, "Failed to retrieve Ethernet MAC address from IP Hub: " + ipSettings);
                parameterReport.addFailed(ParamId.APCMD_PARAMID_CONF_ETH_MAC_ADDRESS);
            }
        }
    }
    
    /**
     * Nothing is returned or set on comHub here; the wrapped session performs the fetch, and the
     * outcome is recorded under ComHubInfoType.PAIRED_LOCKS, which the report accepts alongside
     * ParamId entries.
     */
    private void retrievePairedLocks(final ComHub comHub) {
        try {
            Logger.debug(() -> "Starting paired locks retrieval for ComHub: " + comHub);
            transformedComHubSession.retrievePairedLocks();
            Logger.debug(() -> "Successfully retrieved paired locks for ComHub: " + comHub);
            parameterReport.addRetrieved(ComHubInfoType.PAIRED_LOCKS);
        } catch (ApplicationException ex) {
            if (ex instanceof TimeoutException) {
                throw ex;
            }
            Logger.error(ex, "Failed to retrieve paired locks from ComHub: " + comHub);
            parameterReport.addFailed(ComHubInfoType.PAIRED_LOCKS);
        } catch (IllegalArgumentException | IllegalStateException e) {
            Logger.error(e, "Failed to retrieve paired locks from ComHub: " + comHub);
            parameterReport.addFailed(ComHubInfoType.PAIRED_LOCKS);
        }
    }
    
    /**
     * Returns the hub held by the wrapped session once executeComHub has created it. The result is
     * null when the session was never created, for instance when createFlavouredSession threw, so
     * callers must handle null.
     */
    public ComHub getUpdatedComHub() {
        if (transformedComHubSession == null) {
            Logger.warn(() -> "getUpdatedComHub() called but transformedComHubSession is null - session may have failed during initialization");
            return null;
        }
        return transformedComHubSession.getComHub();
    }
    
    /**
     * The key is constant and does not depend on which parameters were retrieved or failed.
     */
    @Override
    public String getMessageKey() {
        return "text.empty";
    }
    
    /**
     * Single capability test shared by the Wiegand read and the expected list, so both always
     * decide alike.
     */
    private boolean supportsWiegand(final ComHub comHub) {
        return comHub.hasCapability(HubCapability.APCMD_HUB_CAPABILITY_WIEGAND);
    }
    
    // Registers every parameter this hub is expected to report, based on its type and firmware features
    private void registerExpectedParameters(final ComHub comHub) {
        // The two version entries were already marked retrieved or failed in
        // retrieveBasicDeviceInfo before this method runs.
        parameterReport.addExpected(ParamId.APCMD_PARAMID_INFO_RFIFC_VERSION);
        parameterReport.addExpected(ParamId.APCMD_PARAMID_INFO_MAIN_FW_VERSION);
        parameterReport.addExpected(ParamId.APCMD_PARAMID_CONF_UHF_MACADDR);
        parameterReport.addExpected(ParamId.APCMD_PARAMID_STATUS);
        parameterReport.addExpected(ParamId.APCMD_PARAMID_INFO_PHYSICAL_LOCATION);
        if (!LockTypes.isIpHub(comHub)) {
            parameterReport.addExpected(ParamId.APCMD_PARAMID_CONF_EAC_ADDRESS);
        }
        parameterReport.addExpected(ParamId.APCMD_PARAMID_CONF_REMOTE_OPEN);
        parameterReport.addExpected(ParamId.APCMD_PARAMID_CONF_REMOTE_UNLOCK_TIME_TO_LIVE);
        if (supportsWiegand(comHub)) {
            parameterReport.addExpected(ParamId.APCMD_PARAMID_CONF_WIEGAND_KEYPAD);
        }
        if (FirmwareFeature.UID_REVERSE_BYTE_ORDER.isSupportedBy(comHub.getFirmwareVersions())) {
            parameterReport.addExpected(ParamId.APCMD_PARAMID_CONF_MIFARE_UID_BYTE_ORDER);
            // AADP selection is nested under the UID feature and excluded for IP hubs, as in
            // retrieveMifareAadpMessageSelection.
            if (!LockTypes.isIpHub(comHub)) {
                parameterReport.addExpected(ParamId.APCMD_PARAMID_CONF_MIFARE_AADP_MESSAGE_SELECTION);
            }
        }
        if (FirmwareFeature.MAX_NO_PERMANENTLY_ASSOCIATED_DEVICES.isSupportedBy(comHub.getFirmwareVersions())) {
            parameterReport.addExpected(ParamId.APCMD_PARAMID_MAX_NO_PERMANENTLY_ASSOCIATED_DEVICES);
        }
        // Expected on every hub, because retrieveMainHardwareVersion has no feature test.
        parameterReport.addExpected(ParamId.APCMD_PARAMID_INFO_MAIN_HW_VERSION);
        if (FirmwareFeature.DEVICE_COMPATIBILITY_MODE.isSupportedBy(comHub.getFirmwareVersions())) {
            parameterReport.addExpected(ParamId.APCMD_PARAMID_CONF_DEVICE_COMPATIBILITY_MODE);
        }
        // IP-only block: five settings without a feature test, plus TLS (2), DHCP (4) and Ethernet
        // MAC (1) entries by feature, up to 12 in all.
        if (LockTypes.isIpHub(comHub)) {
            parameterReport.addExpected(ParamId.APCMD_PARAMID_CONF_IP_ADDRESS);
            parameterReport.addExpected(ParamId.APCMD_PARAMID_CONF_NET_MASK);
            parameterReport.addExpected(ParamId.APCMD_PARAMID_CONF_DEFAULT_GATEWAY);
            parameterReport.addExpected(ParamId.APCMD_PARAMID_CONF_ACU_IP_ADDRESS);
            parameterReport.addExpected(ParamId.APCMD_PARAMID_CONF_TLS_ENABLE);
            if (FirmwareFeature.TLS_CIPHER_LIST.isSupportedBy(comHub.getFirmwareVersions())) {
                parameterReport.addExpected(ParamId.APCMD_PARAMID_CONF_TLS_CIPHER_LIST);
                parameterReport.addExpected(ParamId.APCMD_PARAMID_CONF_TLS_MIN_VERSION);
            }
            if (FirmwareFeature.IP_HUB_DHCP_ENABLE.isSupportedBy(comHub.getFirmwareVersions())) {
                parameterReport.addExpected(ParamId.APCMD_PARAMID_CONF_DHCP_ENABLE);
                parameterReport.addExpected(ParamId.APCMD_PARAMID_CONF_DHCP_ADDRESS);
                parameterReport.addExpected(ParamId.APCMD_PARAMID_CONF_DHCP_NET_MASK);
                parameterReport.addExpected(ParamId.APCMD_PARAMID_CONF_DHCP_DEFAULT_GATEWAY);
            }
            if (FirmwareFeature.ETHERNET_MAC_ADDRESS.isSupportedBy(comHub.getFirmwareVersions())) {
                parameterReport.addExpected(ParamId.APCMD_PARAMID_CONF_ETH_MAC_ADDRESS);
            }
        }
        // Paired locks are expected for every hub type, matching retrievePairedLocks, which has no
        // condition.
        parameterReport.addExpected(ComHubInfoType.PAIRED_LOCKS);
    }
    
}
